/*
 * Holds the driver profile form for subclasses: it reads the bound views into a DriverEntity,
 * persists profile data, and runs the photo flow from picker choice to cropping. A choice from
 * ChoosePhotoOrFileDialog arrives in startCamera or openGallery, which turn the dialog's type into
 * request codes. Camera capture stores a CameraImagePicker, its image path and imageUri, and
 * registers an ExifOrientationHandler; once that handler reports an orientation, onRotationChanged
 * sends the stored imageUri to CropperActivity. imageUri is shared state between those steps, so
 * capture has to come before the rotation callback.
 */
package com.welroto.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.welroto.photo.AppUtils;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.contract.ExifOrientationHandler;
import com.welroto.util.PermissionSettings;
import com.welroto.util.PhoneUtils;
import com.welroto.model.entity.DriverEntity;
import com.welroto.ui.dialog.ChoosePhotoOrFileDialog;
import com.welroto.ui.dialog.SelectDateDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.netfi.delivery.courier.R;
import com.kbeanie.multipicker.api.CameraImagePicker;

abstract public class UserDataHandlerActivity extends BaseAutoAssignActivity
        implements ChoosePhotoOrFileDialog.ChoosePhotoOrFileListener, SelectDateDialog.DateListener, ExifOrientationHandler.RotationCallback {

    @BindView(R.id.textview_select_currency_settings)
    TextView vTxtLabelCurrency;
    @BindView(R.id.textview_label_profile_name)
    TextView vTxtLabelProfileName;
    @BindView(R.id.edittext_registration_name)
    AppCompatEditText vEditTxtName;
    @BindView(R.id.txtedit_profile_content_surname)
    AppCompatEditText vEditTxtSurname;
    @BindView(R.id.textview_profile_phone)
    TextView vTxtProfilePhone;
    @BindView(R.id.textview_label_profile_email)
    TextView vTxtLabelProfileEmail;
    @BindView(R.id.txtedit_profile_content_email)
    AppCompatEditText vEditTxtEmail;
    @BindView(R.id.textview_licence_number)
    AppCompatTextView vTxtLicenseNumber;
    @BindView(R.id.textview_taxi_licence_number)
    AppCompatTextView vTxtLicenseTaxiNumber;
    @BindView(R.id.textview_licence_date)
    AppCompatTextView vTxtLicenseDate;
    @BindView(R.id.txtview_taxi_licence_date)
    AppCompatTextView vTxtLicenseTaxiDate;
    @BindView(R.id.edittext_car_number)
    AppCompatTextView vTxtCarNumber;
    @BindView(R.id.edittext_car_model)
    AppCompatTextView vTxtCarModel;
    @BindView(R.id.edittext_car_brand)
    AppCompatTextView vTxtCarBrand;
    @BindView(R.id.textview_car_year)
    TextView vTxtCarYear;
    @BindView(R.id.textview_car_color)
    TextView vTxtCarColor;
    @BindView(R.id.img_license_show)
    ImageView vLicensePhoto;
    @BindView(R.id.img_taxi_license_show)
    ImageView vTaxiLicensePhoto;

    @BindView(R.id.scroller_update_activity_driver)
    ScrollView vScViewContainer;
    @BindView(R.id.container_set_locale)
    TextView vTxtLocale;
    @BindView(R.id.textview_languages)
    TextView vTxtDriverLanguages;
    @BindView(R.id.textview_label_baby_car_seat)
    TextView mTvCarSeat;
    @BindView(R.id.radio_group_allow_push_about_requests_clients)
    RadioGroup vRadioGroupPushAboutRequestsClients;
    @BindView(R.id.radio_all_passenger)
    RadioButton vRadioAllPassenger;
    @BindView(R.id.radio_my_passenger)
    RadioButton vRadioMyPassenger;

    /**
     * Created on the first showImageProgress call and reused after that; it stays null until then,
     * which is why hideImageProgress checks it.
     */
    SimpleProgressDialog progressDialog;
    protected CameraImagePicker photoPicker;

    protected Bitmap licenseBitmap;
    protected Bitmap taxiLicenseBitmap;
    protected Bitmap pendingBitmap;
    int pendingPhotoType = -1;
    /**
     * Set by startPhotoCapture from the picker's return value; imageUri below is parsed from it
     * and later read by onRotationChanged.
     */
    String imagePath;
    protected Uri imageUri;

    @Override
    public void onDateSelected(String date) {

    }

    @Override
    public void onCancelled() {

    }

    /**
     * Maps the dialog's type to a capture code: 0 gives 3, 1 gives 4, and any other value, such as
     * 5, gives 2. The startPhotoCapture in this class acts only on 2.
     */
    @Override
    public void startCamera(int type) {
        if (type == 0){
            startPhotoCapture(3);
        }else if (type == 1){
            startPhotoCapture(4);
        }else {
            startPhotoCapture(2);
        }
    }

    /**
     * The same kind of mapping for the gallery: 0 gives 5, 1 gives 6, and anything else gives 1.
     * That code is passed to PermissionSettings.pickFromGallery together with this activity.
     */
    @Override
    public void openGallery(int type) {
        if (type == 0){
            PermissionSettings.pickFromGallery(5,this);
        }else if (type == 1){
            PermissionSettings.pickFromGallery(6,this);
        }else {
            PermissionSettings.pickFromGallery(1,this);
        }
    }

    /**
     * requestCode is not read here; the crop source is always the imageUri stored by the latest
     * startPhotoCapture.
     */
    @Override
    public void onRotationChanged(int requestCode, int orientation) {
        startCropper(imageUri, orientation);
        hideImageProgress();
    }

    /**
     * Builds a new entity from the current text of the form each time it is called. Languages and
     * the child-seat setting come from preferences rather than from views. The push mode comes
     * from whichever radio button is checked.
     */
    protected DriverEntity buildDriverEntity(){
        DriverEntity entity = new DriverEntity();
        entity.setName(vEditTxtName.getText().toString());
        entity.setSurname(vEditTxtSurname.getText().toString());
        entity.setPhone(PhoneUtils.normalizePhone(vTxtProfilePhone.getText().toString()));
        entity.setEmail(vEditTxtEmail.getText().toString());
        entity.setLicenseNumber(vTxtLicenseNumber.getText().toString());
        entity.setLicenseDate(vTxtLicenseDate.getText().toString());
        entity.setTaxiLicenseNumber(vTxtLicenseTaxiNumber.getText().toString());
        entity.setTaxiLicenseDate(vTxtLicenseTaxiDate.getText().toString());
        // Assumes a new DriverEntity already holds a car object; if getDriverCar returned null
        // this would throw.
        entity.getDriverCar().setCarBrand(vTxtCarBrand.getText().toString());
        entity.getDriverCar().setCarModel(vTxtCarModel.getText().toString());
        entity.getDriverCar().setCarNumber(vTxtCarNumber.getText().toString());
        entity.setLanguages(PreferencesManager.getInstance().getDriverLanguages());
        entity.setDriverChildSeat(PreferencesManager.getInstance().getChildSeat());
        entity.setAllowPushRequestClients(getPushRequestMode(vRadioGroupPushAboutRequestsClients.getCheckedRadioButtonId()));
        return entity;
    }

    /**
     * The callback is registered before pickImage so that the orientation handler receives the
     * capture result. The handler is given the photo type and this activity as its
     * RotationCallback.
     */
    protected void startPhotoCapture(int photoType){
        if (photoType == 2) {
            photoPicker = new CameraImagePicker(this);
            photoPicker.setImagePickerCallback(new ExifOrientationHandler(photoType, this));
            imagePath = photoPicker.pickImage();
            imageUri = Uri.parse(imagePath);
        }
    }

    protected void hideImageProgress(){
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    protected boolean isValidEmail(String email){
        if (!email.isEmpty()) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        return true;
    }

    /**
     * A null bitmap is skipped, so only photos that were actually set are written to file.
     */
    protected void saveBitmap(Bitmap bitmap, String fileKey){
        if (bitmap != null)
            AppUtils.saveBitmapToFile(bitmap, fileKey, false);
    }

    /**
     * Photos go to files first, then the avatar name, the contact data and the tariffs go to
     * preferences. The phone is normalized again here because the entity may not have come from
     * buildDriverEntity.
     */
    public void saveDriverData(DriverEntity driverEntity){
        saveBitmap(licenseBitmap, "licenceIglow.jpg");
        saveBitmap(taxiLicenseBitmap, "licenceTaxiIglow.jpg");
        PreferencesManager.getInstance().setAvatar(driverEntity.getImageName());
        PreferencesManager.getInstance().saveUserInfo(driverEntity.getEmail(), driverEntity.getName(), driverEntity.getSurname(), PhoneUtils.normalizePhone(driverEntity.getPhone()));
        PreferencesManager.getInstance().saveDriverTariffs(driverEntity);
    }

    /**
     * One listener serves all six views, so it has to tell them apart by the View it receives.
     */
    protected void setClickListeners(View.OnClickListener listener){
        vTxtLocale.setOnClickListener(listener);
        vTxtLicenseDate.setOnClickListener(listener);
        vTxtLicenseTaxiDate.setOnClickListener(listener);
        vTaxiLicensePhoto.setOnClickListener(listener);
        vLicensePhoto.setOnClickListener(listener);
        mTvCarSeat.setOnClickListener(listener);
    }

    protected void setContainerVisibility(int vis) {
        vScViewContainer.setVisibility(vis);
    }

    /**
     * Repeated calls show the same dialog instance rather than stacking new ones.
     */
    protected void showImageProgress() {
        if (progressDialog == null)
            progressDialog = new SimpleProgressDialog(this, getString(R.string.dialog_handle_image));
        progressDialog.show();
    }

    /**
     * The crop result returns to onActivityResult with request code 7; the extra keys "img_uri"
     * and "img_orientation" must match what CropperActivity reads.
     */
    protected void startCropper(Uri destination, int orientation) {
        Intent cropperIntent = new Intent(this, CropperActivity.class);
        cropperIntent.putExtra("img_uri", destination);
        cropperIntent.putExtra("img_orientation", orientation);
        startActivityForResult(cropperIntent, 7);
    }

    /**
     * Turns a checked radio id into the mode string sent with the entity. For example,
     * radio_my_passenger gives "favorite", and the -1 that RadioGroup returns when nothing is
     * checked gives "none".
     */
    protected String getPushRequestMode(int checkedId) {
        String mode;
        switch (checkedId) {
            case R.id.radio_all_passenger:
                mode = "all";
                break;
            case R.id.radio_my_passenger:
                mode = "favorite";
                break;
            default:
                mode = "none";
                break;
        }
        return mode;
    }

}
