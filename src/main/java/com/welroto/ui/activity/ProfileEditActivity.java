/*
 * Screen that shows the stored driver profile, lets the driver pick a profile photo and set
 * orientation and push-request options, and then submits the update. onCreate and onResume fill
 * the views from PreferencesManager and local image files, and picked photos come back through
 * onActivityResult, where request code 7 loads the buffer file bufProfileIglow.jpg. Submitting
 * checks the name, surname and email, saves the orientation choice and posts the driver entity
 * with that buffer file. onRequestSendStarted and the two answer callbacks toggle submitEnabled,
 * the progress fragment and the container. On success the buffer file becomes profileIglow.jpg and
 * the screen finishes with RESULT_OK.
 */
package com.welroto.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.Picker;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.ui.contract.ExifOrientationHandler;
import com.welroto.messaging.NotificationIntents;
import com.welroto.model.entity.DriverEntity;
import com.welroto.model.entity.car.CarColorEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.netcore.http.RequestBuilderPost;
import com.welroto.persistence.database.SelectedCarColor;
import com.welroto.persistence.database.SelectedCurrency;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.model.enums.RequestType;
import com.welroto.ui.adapter.CarPhotosAdapter;
import com.welroto.ui.dialog.ChoosePhotoOrFileDialog;
import com.welroto.ui.dialog.ShowImageFullScreenDialog;
import com.welroto.ui.fragment.ProgressBarFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.LocaleUtils;
import com.welroto.util.PermissionHelper;
import com.welroto.util.StringUtils;
import com.welroto.util.ThemeUtils;
import com.welroto.util.ViewUtils;
import com.welroto.view.image.BitmapUtils;
import com.netfi.delivery.courier.R;

import java.io.File;

public class ProfileEditActivity extends UserDataHandlerActivity implements  RequestBuilder.RequestCallback, PermissionHelper.PermissionCallback, Toolbar.OnMenuItemClickListener {

    /**
     * Set when the registration screen returns RESULT_OK; the toolbar back arrow then finishes
     * with RESULT_OK instead of discarding the buffered photo.
     */
    boolean dataChanged= false;
    /**
     * Gate for the submit menu item: onRequestSendStarted clears it and either answer callback
     * sets it again, so taps during an upload are ignored.
     */
    boolean submitEnabled = true;
    @BindView(R.id.imgview_edituser)
    ImageView vImgProfilePhoto;
    @BindView(R.id.toolbar_editdata)
    ButtonToolbar vToolbar;
    @BindView(R.id.label_change_register_data)
    TextView vTxtChangeRegisterData;
    @BindView(R.id.recyclerview_taxi_car_photos)
    RecyclerView vRecyclerCarPhotos;
    @BindView(R.id.switch_change_orientation)
    SwitchCompat vSwitchOrientation;
    @BindView(R.id.textview_change_alert_sound)
    AppCompatTextView vTxtChangeAlertSound;
    @BindView(R.id.textviewChooseDarkMode)
    TextView mChooseDarkMode;
    @BindView(R.id.clSelectDarkMode)
    ConstraintLayout mClSelectDarkMode;
    @BindView(R.id.tvSelectedDarkMode)
    TextView mTvSelectedDarkMode;
    private CarPhotosAdapter carPhotosAdapter;
    private ProgressBarFragment  progressBarFragment;
    /**
     * Saved and restored with the instance state and handed to ExifOrientationHandler when the
     * camera picker is built.
     */
    private int currentImagePicker;
    /**
     * Id of the radio the user last chose, kept apart from the group's checked id so that a second
     * tap on the same radio can uncheck it; 0 means none was chosen.
     */
    private int selectedPassengerRadioId;

    /**
     * NEW_TASK together with CLEAR_TASK starts NavigationActivity as the root of a new task, which
     * removes this screen and everything under it from the back stack.
     */
    private static Intent createNavigationIntent(Context context, Intent extras){
        Intent i = new Intent(context, NavigationActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationIntents.mergeExtras(extras, i);
        return i;
    }


    /**
     * The buffered photo, not yet uploaded, wins over the saved one, so a freshly picked photo
     * survives onResume; when neither file exists the default user icon is shown.
     */
    private void loadProfilePhoto(){
        if(AppUtils.fileExists("bufProfileIglow.jpg")){
            BitmapUtils.setThumbnail("bufProfileIglow.jpg",vImgProfilePhoto);
        } else if (AppUtils.fileExists("profileIglow.jpg")){
            BitmapUtils.setThumbnail("profileIglow.jpg",vImgProfilePhoto);
        } else

            vImgProfilePhoto.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_user));


    }
    /**
     * Same file check for a single image, falling back to a circle shape when the file is absent.
     */
    private void loadPhoto(String uri, ImageView view){
        if(AppUtils.fileExists(uri)){
            BitmapUtils.setThumbnail(uri,view);
        }else
        view.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.shape_cicrle_main_clicked));
    }

    private void checkPhotoPermission(int photoType) {
        requestPermissions(photoType);
    }

    final void selectPassengerRadio(RadioButton radioButton) {
        // Tapping the radio that is already chosen clears the whole group; for example, with all
        // chosen, tapping all leaves no radio checked and the id back at 0.
        if (selectedPassengerRadioId == radioButton.getId()) {
            vRadioGroupPushAboutRequestsClients.clearCheck();
            selectedPassengerRadioId = 0;
        } else {
            // The button's own click normally checks it before this listener runs, so the group is
            // only changed when it disagrees.
            if (vRadioGroupPushAboutRequestsClients.getCheckedRadioButtonId() != radioButton.getId())
                vRadioGroupPushAboutRequestsClients.check(radioButton.getId());
            selectedPassengerRadioId = radioButton.getId();
        }
    }


    /**
     * Built lazily and only once; reinitialize gives the picker the path restored from
     * currentImagePickerPath, so it can find the camera photo after the activity was recreated.
     */
    private void initPhotoPicker() {
        if (photoPicker == null) {
            photoPicker = new com.kbeanie.multipicker.api.CameraImagePicker(this);
            photoPicker.setImagePickerCallback(new ExifOrientationHandler(currentImagePicker,this));
            photoPicker.reinitialize(imagePath);
        }
    }

    /**
     * Back action: opens NavigationActivity in a fresh task with mode_profile set to
     * RETURN_PROFILE and closes this screen.
     */
    private void returnToProfile() {
        Intent intent = createNavigationIntent(ProfileEditActivity.this, getIntent());
        intent.putExtra("mode_profile", "RETURN_PROFILE");
        startActivity(intent);
        finish();
    }


    /**
     * Sends the buffered photo from the app files directory together with the entity built from
     * the form; the activity itself is passed as the RequestCallback it implements.
     */
    private void uploadProfile() {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getFilesDir();
        File myPath = new File(directory.getAbsolutePath(), "bufProfileIglow.jpg");
        new RequestBuilderPost(this,false, RequestType.SEND_TYPE_UPDATE_DATA).sendDriverUpdate(buildDriverEntity(),myPath,null,null,null);
    }
    private void setEditTextIfNotNull(EditText editText, String text){
        if(text!=null)editText.setText(text);
    }
    /**
     * A stored phone is shown through format_phone_number as code plus number in the normal text
     * color. An empty phone shows the input prompt in the secondary color instead. getUserPhone
     * must not return null here.
     */
    private void showPhone(){
        if(!PreferencesManager.getInstance().getUserPhone().isEmpty()){
            setTextIfNotNull(vTxtProfilePhone,getString(R.string.format_phone_number,PreferencesManager.getInstance().getPhoneCode(),
                    PreferencesManager.getInstance().getUserPhone()));
            vTxtProfilePhone.setTextColor(ContextCompat.getColor(this, ThemeUtils.resolveResourceId(this,R.attr.textColor)));
        }
        else{
            setTextIfNotNull(vTxtProfilePhone,getString(R.string.label_input_phone));
            vTxtProfilePhone.setTextColor(ContextCompat.getColor(this,ThemeUtils.resolveResourceId(this,R.attr.secondaryTextColor)));
        }
    }
    private void setTextIfNotNull(TextView textView, String text){
        if(text!=null)textView.setText(text);
    }


    /**
     * Runs from onCreate and again after the registration screen returns, so it must be safe to
     * repeat: it replaces the listeners and re-reads the orientation and push preferences into the
     * switch and radios.
     */
    private void setupListeners() {

        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the registration data changed, the screen ends with RESULT_OK. Otherwise the
                // buffered photo is deleted and the back action goes to NavigationActivity.
                if(dataChanged){
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.deleteImage("bufProfileIglow.jpg");
                    onBackPressed();
                }
            }
        });
        mClSelectDarkMode.setOnClickListener(new ChangeDarkModeClickListener(this));
        vToolbar.setMenu(R.menu.menu_registration);
        vToolbar.setOnMenuItemClickListener(this);



        vImgProfilePhoto.setOnClickListener(new ProfileEditClickListener() );

        vTxtChangeRegisterData.setOnClickListener(new ProfileEditClickListener() );

        SelectedCurrency.getSelectedCurrency(this);
        vSwitchOrientation.setChecked(LocaleUtils.isLandscapePreferred());

        // Only the values all and favorite check a radio; any other value leaves both radios
        // unchecked.
        vRadioAllPassenger.setChecked("all".equals(PreferencesManager.getInstance().getAllowPushRequestClient()));
        vRadioMyPassenger.setChecked("favorite".equals(PreferencesManager.getInstance().getAllowPushRequestClient()));

        // Seeds the toggle state from the group, which is -1 when nothing is checked, so the first
        // tap on an already checked radio unchecks it.
        selectedPassengerRadioId = vRadioGroupPushAboutRequestsClients.getCheckedRadioButtonId();
        vRadioAllPassenger.setOnClickListener(new AllPassengerClickListener(this));
        vRadioMyPassenger.setOnClickListener(new MyPassengerClickListener(this));


    }

    /**
     * Opens the full-screen viewer only when an image id is stored for that license type.
     */
    private void showFullScreenLicense(String licenseType) {
        String imageId = PreferencesManager.getInstance().getImageId(licenseType);
        if (StringUtils.allNotEmpty(imageId)){
            new ShowImageFullScreenDialog(this, imageId).show();
        }
    }



    @Override
    public void saveDriverData(DriverEntity driver){
        super.saveDriverData(driver);
    }



    /**
     * Checks stop at the first failing field, in the order name, surname, email. Name and surname
     * need non-blank trimmed text and email must pass isValidEmail, and the error is shown on the
     * failing field.
     */
    private void submitProfile(){


        if (TextUtils.isEmpty(vEditTxtName.getText().toString().trim())) {
            vEditTxtName.setError(getString(R.string.error_no_name_declared));
            return;
        }
        if (TextUtils.isEmpty(vEditTxtSurname.getText().toString().trim())) {
            vEditTxtSurname.setError(getString(R.string.error_no_surname_declared));
            return;
        }
        if (!isValidEmail(vEditTxtEmail.getText().toString().trim())) {
            vEditTxtEmail.setError(getString(R.string.error_incorrect_email_address));
            return;
        }

        // The orientation choice is saved before the upload starts, so it stays saved even if the
        // request then fails.
        LocaleUtils.saveLandscape(vSwitchOrientation.isChecked());

        uploadProfile();

    }



    private void openAlertSoundSettings() {
        startActivity(new Intent(this, SelectAlertSoundActivity.class));
    }


    protected void requestPermissions(int type) {
        PermissionHelper permissionHelper = new PermissionHelper(this, this);
        permissionHelper.requestCameraPermissions();
    }

    /**
     * Opens the photo chooser for pendingPhotoType once camera permission is granted; a denial
     * only logs.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        Log.v("PERMISSION", "grandted");
        showChoosePhotoDialog(pendingPhotoType);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        Log.v("PERMISSION", "denied");
    }

    protected void showChoosePhotoDialog(int photoType) {
        ChoosePhotoOrFileDialog choosePhotoOrFileDialog = new ChoosePhotoOrFileDialog(this);
        choosePhotoOrFileDialog.setRequestCode(photoType);
        choosePhotoOrFileDialog.show();
    }


    /**
     * Results other than RESULT_OK are ignored. Code 1 passes a picked image uri to the cropper,
     * and the camera code feeds the camera picker. Code 7 reloads the buffered photo as a circle,
     * and 8 is the registration screen started from ProfileEditClickListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri selectedImageUri = data.getData();
                    imageUri=selectedImageUri;
                    startCropper(selectedImageUri,-1);
                    break;
                case Picker.PICK_IMAGE_CAMERA:
                    // The picker must exist before submit, so initPhotoPicker runs first,
                    // rebuilding the picker if the activity was recreated.
                    showImageProgress();
                    initPhotoPicker();
                    photoPicker.submit(data);
                    break;
                case 7:
                    pendingBitmap = AppUtils.loadBitmap("bufProfileIglow.jpg");
                    Drawable photo = BitmapUtils.toCircleDrawable(pendingBitmap);
                    vImgProfilePhoto.setImageDrawable(photo);
                    break;
                case 8:
                    // Registration may have changed the stored preferences, so the
                    // preference-backed controls and the listeners are set up again.
                    dataChanged = true;
                    setupListeners();
                    break;


            }
        }

    }


    /**
     * Undoes onRequestSendStarted. Error code 0 shows a no-connection toast and 4 starts a
     * reconnect, while any other code only restores the form and re-enables submit.
     */
    @Override
    public void onAnswerGetFailed(RequestType requestType, int errorCode) {

        Log.v("test new", "send fail");
        if(errorCode == 0){
            Toast.makeText(this,R.string.dialog_no_connection_dialog_title,Toast.LENGTH_SHORT).show();
        }
        else if (errorCode == 4){
            ConnectionDialogHelper.getInstance().reconnect(this);
        }
        submitEnabled = true;
        progressBarFragment.setProgressVisibility(View.GONE);
        setContainerVisibility(View.VISIBLE);

    }




    @Override
    public void onAnswerGetSucceeded(String responce, RequestType requestType) {

        ApiResponseParser parser = new ApiResponseParser();
        Intent intent = new Intent();

        // The buffered photo is promoted to profileIglow.jpg only once the server has accepted the
        // update, and then the buffer file is removed.
        if(pendingBitmap!=null) {

            saveBitmap(pendingBitmap, "profileIglow.jpg");
            AppUtils.deleteImage("bufProfileIglow.jpg");
        }
        // The parsed driver replaces the stored profile data before the screen closes with
        // RESULT_OK.
        DriverEntity driver = parser.parseDriver(responce,this);
        saveDriverData(driver);
        progressBarFragment.setProgressVisibility(View.GONE);
        setContainerVisibility(View.VISIBLE);
        submitEnabled = true;

        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Back never pops to the previous screen; it always restarts NavigationActivity through
     * returnToProfile.
     */
    @Override
    public void onBackPressed() {
        returnToProfile();

    }

    @OnClick(R.id.textview_change_alert_sound)
    public void onChangeAlertSoundClick(){
        openAlertSoundSettings();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_edit_profile);

        setClickListeners(new ProfileEditClickListener());

        // Looked up here because the request callbacks dereference it without a null check, so
        // this fragment id must be present in activity_edit_profile.
        progressBarFragment = (ProgressBarFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_progress_bar_choose_seat);
        setupListeners();
    }

    /**
     * Consumes the click only for the registration item while no upload is running; any other case
     * returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_registration && submitEnabled) {
            submitProfile();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        submitEnabled=false;
        progressBarFragment.setProgressVisibility(View.VISIBLE);
        setContainerVisibility(View.GONE);
    }

    /**
     * These texts are restored before onResume, whose refreshProfileViews writes the stored
     * preference values over them whenever those values are not null.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        vEditTxtName.setText(savedInstanceState.getString("name"));
        vEditTxtSurname.setText(savedInstanceState.getString("surname"));
        vEditTxtEmail.setText(savedInstanceState.getString("email"));
        imageUri = savedInstanceState.getParcelable("imguri");
        // A photo picked before recreation is shown again from the buffer file and kept in
        // pendingBitmap, so a successful upload can promote it.
        if(AppUtils.fileExists("bufProfileIglow.jpg")) {
            pendingBitmap = AppUtils.loadBitmap("bufProfileIglow.jpg");
            if(pendingBitmap!=null) {
                Drawable photo = BitmapUtils.toCircleDrawable(pendingBitmap);
                vImgProfilePhoto.setImageDrawable(photo);
            }
        }
        // Picker state is restored only when it was saved; otherwise the current values stay.
        if(savedInstanceState!=null && savedInstanceState.containsKey("currentImagePicker")){
            currentImagePicker = savedInstanceState.getInt("currentImagePicker");
            imagePath=savedInstanceState.getString("currentImagePickerPath");
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // When photo updates are blocked, the link to the registration screen is hidden, and
        // nothing here makes it visible again.
        if (PreferencesManager.getInstance().isBlockedUpdatePhotos()) {
            vTxtChangeRegisterData.setVisibility(View.GONE);
        }
        // The identity fields and the photo are read-only on this screen; changes to them go
        // through the registration screen link.
        vEditTxtEmail.setEnabled(false);
        vImgProfilePhoto.setEnabled(false);
        vEditTxtName.setEnabled(false);
        vEditTxtSurname.setEnabled(false);

        refreshProfileViews();

        ViewUtils.hideKeyboard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("email", vEditTxtEmail.getText().toString());
        outState.putString("name", vEditTxtName.getText().toString());
        outState.putString("surname", vEditTxtSurname.getText().toString());
        outState.putParcelable("imguri", imageUri);
        outState.putInt("currentImagePicker",currentImagePicker );
        outState.putString("currentImagePickerPath", imagePath);
        outState.putString("languages", vTxtDriverLanguages.getText().toString());
    }


    /**
     * Runs on every resume and builds a new CarPhotosAdapter in a three-column grid. It then fills
     * in the stored profile and license values, the dark-mode label and the three photos.
     */
    private void refreshProfileViews() {
        carPhotosAdapter = new CarPhotosAdapter();
        vRecyclerCarPhotos.setAdapter(carPhotosAdapter);
        vRecyclerCarPhotos.setLayoutManager(new GridLayoutManager(this, 3));

        setEditTextIfNotNull(vEditTxtName,PreferencesManager.getInstance().getUserName());
        setEditTextIfNotNull(vEditTxtSurname,PreferencesManager.getInstance().getUserSurname());
        setEditTextIfNotNull(vEditTxtEmail,PreferencesManager.getInstance().getUserEmail());
        showPhone();
        setTextIfNotNull(vTxtLicenseNumber,PreferencesManager.getInstance().getDriverLicenseNumber());
        setTextIfNotNull(vTxtLicenseTaxiNumber,PreferencesManager.getInstance().getDocumentNumber());

        CarColorEntity carColor = SelectedCarColor.getSelectedCarColor();
        if(carColor!=null) {
            setTextIfNotNull(vTxtCarColor, carColor.getName());
        }
        // Night-yes and auto-battery modes show the turn-on label; any other mode, such as
        // follow-system, shows the turn-off label.
        if (LocaleUtils.getThemeMode() == AppCompatDelegate.MODE_NIGHT_YES
                || LocaleUtils.getThemeMode() == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY){
            mTvSelectedDarkMode.setText(getString(R.string.options_turn_on_dark_mode));
        }else{
            mTvSelectedDarkMode.setText(getString(R.string.options_turn_off_dark_mode));
        }

        loadProfilePhoto();

        loadPhoto("licenceIglow.jpg",vLicensePhoto);
        loadPhoto("licenceTaxiIglow.jpg",vTaxiLicensePhoto);


    }



    /**
     * Chooses the action by view id, and ids that are not listed do nothing. The lint check is
     * suppressed because R ids are used as switch cases. The listener subclasses in this package
     * replace onClick entirely.
     */
    @SuppressLint("NonConstantResourceId")
    class ProfileEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent;
            switch (v.getId()){
                // Tapping the photo first requests camera permission; the chooser only opens once
                // it is granted.
                case R.id.imgview_edituser:
                    checkPhotoPermission(2);
                    break;

                case R.id.img_license_show:
                    showFullScreenLicense("LicensePhoto");
                    break;
                case R.id.label_change_register_data:
                    intent = new Intent(ProfileEditActivity.this, RegistrationActivity.class);
                    intent.putExtra("fromProfileEdit", true);
                    // Request code 8 matches the case in onActivityResult that sets dataChanged
                    // and sets up the listeners again.
                    startActivityForResult(intent, 8);
                    break;
                case R.id.img_taxi_license_show:
                    showFullScreenLicense("TaxiLicensePhoto");
                    break;


                case R.id.container_set_locale:
                    intent = new Intent(ProfileEditActivity.this, ChangeLocaleActivity.class);
                    startActivity(intent);
                    break;




            }
        }



    }
}
