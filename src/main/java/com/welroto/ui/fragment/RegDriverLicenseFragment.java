/*
 * Collects a driver's license number, date and photo during registration, uploads them, then
 * reloads the driver profile. Edits to either field and the photo state feed
 * updateNextButtonState, which enables Next only when the number field is non-empty and a saved
 * photo file was found. Next copies the fields into the shared driver entity and posts it with the
 * photo file. A successful update is merged with the local values, saved, and followed by an
 * authorization request, whose success stores the license photo name and leaves the screen.
 * Failures at either step show a message chosen by status.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.model.entity.DriverEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.netcore.http.RequestBuilderPost;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.dialog.SelectDateDialog;
import com.welroto.util.ViewUtils;
import com.welroto.view.image.BitmapUtils;
import com.netfi.delivery.courier.R;

import java.io.File;

public class RegDriverLicenseFragment extends AbstractRegDriverFragment implements SelectDateDialog.DateListener, RequestBuilder.RequestCallback {
    private RequestBuilderPost mUploadRequestGroup;
    @BindView(R.id.imgview_reg_driver_license_photo)
    ImageView vImgLicensePhoto;
    @BindView(R.id.imgbutton_reg_driver_license_photo)
    ImageButton vImgBtnLicensePhoto;
    @BindView(R.id.button_reg_driver_license_next)
    Button vBtnNext;
    @BindView(R.id.edittext_reg_driver_license_number)
    EditText vEditTxtLicenseNumber;
    @BindView(R.id.edittext_reg_driver_license_date)
    EditText vEditTxtLicenseDate;
    @BindView(R.id.textview_reg_driver_license_descr)
    TextView vTxtDescr;

    /**
     * Starts true and is set false only by loadSavedPhoto when one of the two photo files exists;
     * no shown code sets it back to true.
     */
    boolean photoRequired = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg_driver_license;
    }

    @OnClick({R.id.imgview_reg_driver_license_photo, R.id.imgbutton_reg_driver_license_photo})
    void onClickLicensePhoto() {
        // The picked image is stored under this name, which loadSavedPhoto checks first and
        // sendLicensePhoto uploads.
        setImageUploadOptions("buflicenceIglow.jpg", false);
    }

    @OnClick(R.id.button_reg_driver_license_next)
    void onvBtnNextClick() {
        // The entity is filled before the upload so that sendRegistration sends these values and
        // onAnswerGetSucceeded can merge them into the parsed response. The number text is also
        // stored as the registration address, which onViewCreated reads back into the number
        // field.
        getDriverEntity().setLicenseNumber(ViewUtils.getTrimmedText(vEditTxtLicenseNumber));
        getDriverEntity().setLicenseDate(ViewUtils.getTrimmedText(vEditTxtLicenseDate));
        getDriverEntity().setRegistrationAddress(ViewUtils.getTrimmedText(vEditTxtLicenseNumber));
        sendLicensePhoto();

    }

    @OnClick(R.id.edittext_reg_driver_license_date)
    void onvEditTxtLicenseDateClick() {
        // Focus is cleared and the keyboard hidden so the date dialog does not open over the
        // number field's keyboard.
        vEditTxtLicenseNumber.clearFocus();
        ViewUtils.hideKeyboard(getActivity());
        showDatePicker();
    }

    @OnTextChanged(value = {R.id.edittext_reg_driver_license_number, R.id.edittext_reg_driver_license_date})
    void OnTextChanged(Editable text) {
        updateNextButtonState();
    }


    @Override
    public void onDateSelected(String date) {
        super.onDateSelected(date);
        // Setting the text fires the date field's watcher, so the Next state is recomputed after a
        // date is picked.
        ViewUtils.setTextIfNotNull(vEditTxtLicenseDate, date);
    }

    @Override
    protected void onImageReady() {
        super.onImageReady();
        // The photo is reloaded first so photoRequired can turn false before the button state is
        // recomputed; in the reverse order the old flag would be used.
        loadSavedPhoto();
        updateNextButtonState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The number field is prefilled from the registration address, the value onvBtnNextClick
        // copies from it; the date field is not prefilled.
        ViewUtils.setTextIfNotNull(vEditTxtLicenseNumber, getDriverEntity().getRegistrationAddress());
        loadSavedPhoto();
        updateNextButtonState();
    }

    private void loadSavedPhoto() {
        // The buffered file wins; licenceIglow.jpg is shown only when the buffered one is absent.
        // If neither exists, nothing changes and photoRequired keeps its value.
        if (AppUtils.fileExists("buflicenceIglow.jpg")) {
            BitmapUtils.setThumbnail("buflicenceIglow.jpg", vImgLicensePhoto);
            photoRequired = false;
            vImgBtnLicensePhoto.setVisibility(View.GONE);
            vTxtDescr.setText(R.string.reg_driver_license_descr_loaded);
        } else if (AppUtils.fileExists("licenceIglow.jpg")) {
            BitmapUtils.setThumbnail("licenceIglow.jpg", vImgLicensePhoto);
            photoRequired = false;
            vImgBtnLicensePhoto.setVisibility(View.GONE);
            vTxtDescr.setText(R.string.reg_driver_license_descr_loaded);
        }
    }

    private void updateNextButtonState() {
        // The date field is not checked. Example: number "AB123" with no photo file found gives
        // false, because photoRequired is still true; once a file is found, the same text enables
        // Next.
        boolean textEnteredCorrect = !(ViewUtils.isTextEmpty(vEditTxtLicenseNumber));

        if (photoRequired == true)
            textEnteredCorrect = false;

        vBtnNext.setEnabled(textEnteredCorrect);
    }

    @Override
    public void onDestroy() {
        // Null until Next is first pressed. When set, the upload is stopped and unregistered
        // before super.onDestroy() runs.
        if (mUploadRequestGroup != null) {
            mUploadRequestGroup.stopObserverWork();
            mUploadRequestGroup.unregisterRequestBuilder();
        }
        super.onDestroy();
    }

    private void sendLicensePhoto() {
        // Each press replaces the previous builder, and only the latest one is stopped in onDestroy.
        mUploadRequestGroup = new RequestBuilderPost(this, false, RequestType.SEND_TYPE_UPDATE_DATA);

        Context context = getContext();
        if (context != null) {
            File filesDir = context.getFilesDir();
            // The path always uses the buffered name in the app files directory. If getContext()
            // returns null, the builder is created but nothing is sent.
            File photoFile = new File(filesDir.getAbsolutePath(), "buflicenceIglow.jpg");
            mUploadRequestGroup.sendRegistration(getDriverEntity(), photoFile);
        }
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        // The dialog shown here is dismissed by the failure path or by the authorization success
        // branch.
        showProgressDialog();
    }


    @Override
    public void onAnswerGetFailed(RequestType requestType, int validationStatus) {
        // Every failure while attached ends with the progress dialog dismissed. Statuses other
        // than 4, 3 and 0 show the generic server error.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Although default is listed first, Java still matches 4, 3 and 0 to their own cases; its
        // position does not change which branch runs.
        switch (validationStatus) {
            default:
                Toast.makeText(activity, R.string.toast_server_internal_error, Toast.LENGTH_LONG).show();
                break;
            case 4:
                ConnectionDialogHelper.getInstance().reconnect(activity);
                Toast.makeText(activity, R.string.dialog_content_block_user, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                ConnectionDialogHelper.getInstance().showDialog(activity);
                break;
            case 0:
                Toast.makeText(activity, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT).show();
                break;
        }
        dismissProgressDialog();
    }

    @Override
    public void onAnswerGetSucceeded(String jsonString, RequestType requestType) {

        // Two-step chain: the update response starts an authorization request with this fragment
        // as callback, and that response comes back here as SEND_TYPE_AUTHORIZATION. Other request
        // types are ignored.
        if (requestType.equals(RequestType.SEND_TYPE_UPDATE_DATA)) {
            ApiResponseParser parser = new ApiResponseParser();
            DriverEntity driverEntity = parser.parseDriver(jsonString, getActivity());

            // Local values override the parsed ones only when present. Number and date are copied
            // as a pair: number "AB123" with a null date copies neither.
            if (this.getDriverEntity().getRegistrationAddress() != null) {
                driverEntity.setRegistrationAddress(this.getDriverEntity().getRegistrationAddress());
            }

            if (this.getDriverEntity().getLicenseNumber() != null && this.getDriverEntity().getLicenseDate() != null) {
                driverEntity.setLicenseNumber(this.getDriverEntity().getLicenseNumber());
                driverEntity.setLicenseDate(this.getDriverEntity().getLicenseDate());
            }

            // Temp license files are cleared only after the merged entity is saved; the
            // authorization request then uses the stored user token.
            PreferencesManager.getInstance().saveDriverRegistration(driverEntity);
            AppUtils.clearLicenseTempFiles();
            RequestBuilder authRequestBuilder = new RequestBuilder(this);
            authRequestBuilder.buildAuthorizationByLanguage(PreferencesManager.getInstance().getUserToken());

        } else if (requestType.equals(RequestType.SEND_TYPE_AUTHORIZATION)) {
            ApiResponseParser parser = new ApiResponseParser();
            DriverEntity driverEntity = parser.parseDriverUser(jsonString);

            // The update branch never dismisses the progress dialog, so on success it stays up
            // until this step.
            PreferencesManager.getInstance().setLicensePhoto(driverEntity.getNameLicense());

            FragmentActivity activity = getActivity();
            // With no activity attached, the dialog is not dismissed and the screen is not left.
            if (activity != null) {
                dismissProgressDialog();
                activity.onBackPressed();
            }
        }
    }
}
