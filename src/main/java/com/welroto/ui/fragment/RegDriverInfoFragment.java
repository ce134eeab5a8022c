/*
 * Runs the registration step that collects the driver's name, surname, email and profile photo
 * before moving on to RegDriverDocumentsFragment. onViewCreated fills the fields from the shared
 * driver entity, shows a buffered photo if one exists and sets the Next button. Every text change
 * and every finished image pick then recompute whether Next is enabled.
 */
package com.welroto.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welroto.photo.AppUtils;
import com.welroto.util.ViewUtils;
import com.welroto.view.image.BitmapUtils;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.persistence.preferences.PreferencesManager;
import com.netfi.delivery.courier.R;

public class RegDriverInfoFragment extends AbstractRegDriverFragment {


    @BindView(R.id.edittext_reg_driver_info_name)
    EditText vEditTxtInfoName;
    @BindView(R.id.edittext_reg_driver_info_surname)
    EditText vEditTxtInfoSurname;
    @BindView(R.id.edittext_reg_driver_info_email)
    EditText vEditTxtInfoEmail;

    @BindView(R.id.imgview_reg_driver_info_photo)
    ImageView vImgInfoPhoto;
    @BindView(R.id.button_reg_driver_info_next)
    Button vBtnNext;
    @BindView(R.id.textview_reg_driver_info_phone)
    TextView vTxtInfoPhone;

    /**
     * Stays true until loadPhoto finds the buffered profile file; nothing sets it back to true.
     */
    private boolean photoMissing = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg_driver_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setTextIfNotNull(vTxtInfoPhone, getDriverEntity().getPhone());
        ViewUtils.setTextIfNotNull(vEditTxtInfoName, getDriverEntity().getName());
        ViewUtils.setTextIfNotNull(vEditTxtInfoSurname, getDriverEntity().getSurname());
        ViewUtils.setTextIfNotNull(vEditTxtInfoEmail, getDriverEntity().getEmail());
        loadPhoto();
        updateNextButton();
    }

    /**
     * Next needs a non-empty name and surname plus a photo, while the email is checked only on
     * click. For example, name Ann, surname Lee, an empty email and a present photo give an
     * enabled button. The finally block sets the state even if a check throws.
     */
    private void updateNextButton() {
        boolean infoFilledComplete = false;

        try {
            if(!ViewUtils.isTextEmpty(vEditTxtInfoName) && !ViewUtils.isTextEmpty(vEditTxtInfoSurname)
                    && !photoMissing) {
                infoFilledComplete = true;
            }
        } finally {
            vBtnNext.setEnabled(infoFilledComplete);
        }
    }

    @OnTextChanged(value = {R.id.edittext_reg_driver_info_name,
            R.id.edittext_reg_driver_info_surname, R.id.edittext_reg_driver_info_email})
    void OnTextChanged(Editable editable) {
        updateNextButton();
    }

    @OnClick(R.id.button_reg_driver_info_next)
    void onvBtnNextClick() {
        // save to user back
        getDriverEntity().setName(ViewUtils.getTrimmedText(vEditTxtInfoName));
        // Name and surname are stored on the entity even when the email is rejected below, but
        // they reach preferences only together with a valid email.
        getDriverEntity().setSurname(ViewUtils.getTrimmedText(vEditTxtInfoSurname));
        if (ViewUtils.isInvalidEmail(vEditTxtInfoEmail)) {
            DialogHelper.showIncorrectEmailError(getActivity());
        } else {
            getDriverEntity().setEmail(ViewUtils.getTrimmedText(vEditTxtInfoEmail));
            PreferencesManager.getInstance().saveUserInfo(
                    getDriverEntity().getEmail(),
                    getDriverEntity().getName(),
                    getDriverEntity().getSurname(),
                    getDriverEntity().getPhone()
            );
            // Preferences receive the trimmed values just stored on the entity before the
            // documents screen replaces this one.
            replaceFragment(RegDriverDocumentsFragment.class);
        }

    }

    @OnClick({ R.id.imgview_reg_driver_info_photo, R.id.imgbutton_reg_driver_info_photo})
    public void onClickInfoPhoto() {
        vEditTxtInfoName.clearFocus();
        vEditTxtInfoSurname.clearFocus();
        vEditTxtInfoEmail.clearFocus();
        // This buffer name must match the one loadPhoto checks and the one
        // RegDriverDocumentsFragment uploads as the profile photo.
        setImageUploadOptions("bufProfileIglow.jpg", true);
    }

    private void loadPhoto() {
        // The existence of the buffered file alone decides photoMissing.
        if (AppUtils.fileExists("bufProfileIglow.jpg")) {
            BitmapUtils.setThumbnail("bufProfileIglow.jpg", vImgInfoPhoto);
            photoMissing = false;
        }
    }

    @Override
    protected void onImageReady() {
        // loadPhoto runs before updateNextButton because the button state depends on the
        // photoMissing value it sets.
        super.onImageReady();
        loadPhoto();
        updateNextButton();
    }
}
