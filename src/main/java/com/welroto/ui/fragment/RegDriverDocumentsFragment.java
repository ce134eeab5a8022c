/*
 * Runs the registration step in which a driver sees which document photos are present, picks a
 * currency and languages, and sends everything to the server. onViewCreated builds a
 * DriverDocuments check over the shared driver entity, fills a missing currency from preferences,
 * and sets the check icons and the Next button. The currency and language dialogs call back into
 * this fragment, which stores the choice on the entity and in preferences and refreshes the same
 * views. Next posts an update request with the buffered photo files. Its success triggers an
 * authorization request, and that second success stores the returned account state and opens
 * IntroActivity. The fragment is the callback for both requests and shows or dismisses the
 * progress dialog around them.
 */
package com.welroto.ui.fragment;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.driver.DriverDocuments;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.CurrencyEntity;
import com.welroto.model.entity.DriverAppUser;
import com.welroto.model.entity.DriverEntity;
import com.welroto.model.entity.LanguageEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.netcore.http.RequestBuilderPost;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.activity.IntroActivity;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.LanguageDialog;
import com.welroto.ui.dialog.SelectCurrencyDialog;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegDriverDocumentsFragment extends AbstractRegDriverFragment
        implements LanguageDialog.LanguageSelectionListener, SelectCurrencyDialog.CurrencyListener, RequestBuilder.RequestCallback {

    @BindView(R.id.textview_reg_driver_documents_currency_check)
    ImageView vImgCurrencyCheck;
    @BindView(R.id.textview_reg_driver_documents_currency_symbol)
    TextView vTxtCurrencySymbol;
    @BindView(R.id.image_reg_driver_documents_license_check)
    ImageView vImgLicenseCheck;
    @BindView(R.id.image_reg_driver_documents_taxi_license_check)
    ImageView vImgTaxiLicenseCheck;
    @BindView(R.id.image_reg_driver_documents_languages_check)
    ImageView vImgLanguagesCheck;
    @BindView(R.id.button_reg_driver_documents_next)
    Button vBtnNext;
    @BindView(R.id.container_reg_driver_documents_currency)
    LinearLayout vContainerCurrency;
    /**
     * Answers whether the license and taxi license photos exist. It is created in onViewCreated,
     * so updateCheckIcons and updateNextButton must not run before the view exists.
     */
    DriverDocuments validator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reg_driver_documents;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        validator = new DriverDocuments(getDriverEntity());

        // A driver with no currency chosen yet starts with the one last saved in preferences, so
        // the symbol shown below reflects it.
        if (getDriverEntity().getCurrency() == null) {
            getDriverEntity().setCurrency(PreferencesManager.getInstance().getDriverCurrency());
        }

        ViewUtils.setTextIfNotNull(vTxtCurrencySymbol, getDriverEntity().getCurrencySymbol());

        updateCheckIcons();
        updateNextButton();

        // After registration is complete, a driver attached to a cab station gets the currency row
        // disabled. Other drivers can still reach it, subject to the payment check in
        // onvTxtCurrencyClick.
        if (isRegistrationComplete() && PreferencesManager.getInstance().isBelongToCabStation()) {
            ViewUtils.disable(vContainerCurrency);
        }
    }

    @Override
    public void onCurrencySelected(CurrencyEntity currency) {
        // A currency without both a symbol and a code is not stored, but the button and icons are
        // still refreshed.
        if (currency.hasSymbolAndCurrency()) {
            getDriverEntity().setCurrency(currency);
            PreferencesManager.getInstance().setDriverCurrency(currency);
            ViewUtils.setTextIfNotNull(vTxtCurrencySymbol, currency.getCurrencySymbol());

        }
        updateNextButton();
        updateCheckIcons();
    }

    @Override
    public void onLanguagesSelected(List<LanguageEntity> languageList) {
        // The list is kept on the entity, which sendDocuments passes to the request, and also in
        // preferences.
        getDriverEntity().setLanguages(languageList);
        PreferencesManager.getInstance().setDriverLanguages(languageList);
        updateNextButton();
        updateCheckIcons();
    }

    @OnClick(R.id.container_reg_driver_documents_currency)
    void onvTxtCurrencyClick() {
        // When the payment status allows the feature, the currency is locked: an alert is shown
        // and no dialog opens. Otherwise the selection arrives in onCurrencySelected.
        if (PreferencesManager.getInstance().getPaymentStatus().canUseFeature()) {
            DialogHelper.showAlertFromResIds(
                    getContext(),
                    R.string.dialog_title_cant_change_currecy_because_payment,
                    R.string.dialog_content_cant_change_currecy_because_payment,
                    false);
        } else {
            new SelectCurrencyDialog(getActivity(), this, getDriverEntity().getCurrency()).show();
        }
    }

    @OnClick(R.id.container_reg_driver_documents_languages)
    void onvTxtLanguagesClick() {
        new LanguageDialog(getContext(),this, getDriverEntity().getLanguageInfo()).show();
    }

    @OnClick(R.id.container_reg_driver_documents_license)
    void onvTxtLicenseClick() {
        replaceFragment(RegDriverLicenseFragment.class);
    }

    @OnClick(R.id.container_reg_driver_documents_taxi_license)
    void onvTxtTaxiLicenseClick() {
        replaceFragment(RegDriverTaxiLicenseFragment.class);
    }

    @OnClick(R.id.button_reg_driver_documents_next)
    void onvBtnNextClick() {
        sendDocuments();
    }

    private void sendDocuments() {
        // send update
        RequestBuilderPost requestBuilder = new RequestBuilderPost(this, false, RequestType.SEND_TYPE_UPDATE_DATA);
        // Every upload file is read from the app's internal files directory under a fixed buffer
        // name. The profile name is the same one RegDriverInfoFragment uses for its photo. No file
        // is checked for existence here.
        File dirFiles = new ContextWrapper(getActivity().getApplicationContext()).getFilesDir();
        File profile = new File(dirFiles.getAbsolutePath(), "bufProfileIglow.jpg");
        File license = new File(dirFiles.getAbsolutePath(), "buflicenceIglow.jpg");
        File taxiLicense = new File(dirFiles.getAbsolutePath(), "buflicenceTaxiIglow.jpg");
        List<File> carPhotoList = new ArrayList<>();
        // Adds one file per entry in AppUtils.carPhotoNames, in that order.
        for (String s : AppUtils.carPhotoNames) {
            carPhotoList.add(new File(dirFiles.getAbsolutePath(), s));
        }
        // The answer comes back in onAnswerGetSucceeded or onAnswerGetFailed with type
        // SEND_TYPE_UPDATE_DATA.
        requestBuilder.sendDriverUpdate(getDriverEntity(), profile, license, taxiLicense,  carPhotoList);

    }

    private void updateCheckIcons() {
        // Icons only ever switch to the checked image, so a missing photo leaves the current image
        // unchanged. The languages and currency icons are not set here.
        if (validator.hasRegistrationPhoto()) {
            ViewUtils.setImageResource(vImgLicenseCheck, R.drawable.ic_checked_new);
        }

        if (validator.hasDocumentPhoto()) {
            ViewUtils.setImageResource(vImgTaxiLicenseCheck, R.drawable.ic_checked_new);
        }
    }

    private void updateNextButton() {
        // Starts as false so that the finally block disables the button if the validator throws;
        // the exception still propagates. Only the two photos decide the state, so currency and
        // languages do not affect it.
        boolean documentsComplete = false;

        try {
            if(validator.hasDocumentPhoto() && validator.hasRegistrationPhoto()) {
                documentsComplete = true;
            }
        } finally {
            vBtnNext.setEnabled(documentsComplete);
        }
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int reason) {
        // When the fragment is detached nothing below runs, including dismissProgressDialog.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Each listed reason code gets its own response, and any other code shows the generic
        // server-error toast. The progress dialog is dismissed in every case while attached.
        switch (reason) {
            case 0:
                Toast.makeText(activity, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                ConnectionDialogHelper.getInstance().reconnect(activity);
                Toast.makeText(activity, R.string.dialog_content_block_user, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                ConnectionDialogHelper.getInstance().showDialog(activity);
                break;
            default:
                Toast.makeText(activity, R.string.toast_server_internal_error, Toast.LENGTH_LONG).show();
                break;
        }
        dismissProgressDialog();

    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType) {
        if (requestType.equals(RequestType.SEND_TYPE_UPDATE_DATA)) {
            ApiResponseParser responseParser = new ApiResponseParser();
            // Brand, model and colour are then copied from the local entity onto the parsed one.
            // This relies on the parsed entity carrying a car object whenever the local entity has
            // one.
            DriverEntity driverEntity = responseParser.parseDriver(response, getActivity());
            // make sure the car details are not wiped
            if (getDriverEntity().getDriverCar() != null) {
                driverEntity.getDriverCar()
                        .setCarBrandEntity(getDriverEntity().getDriverCar().getCarBrandEntity());
                driverEntity.getDriverCar()
                        .setCarModelEntity(getDriverEntity().getDriverCar().getCarModelEntity());
                driverEntity.getDriverCar()
                        .setCarColor(getDriverEntity().getDriverCar().getCarColor());

            }
            // Car details are saved before the buffered photos are cleared, so the files are
            // removed only after the update succeeds. A failed update leaves them in place for
            // another send.
            PreferencesManager.getInstance().saveDriverCarDetails(driverEntity);
            AppUtils.clearBufferedPhotos();
            RequestBuilder requestBuilder = new RequestBuilder(this);
            String userToken = PreferencesManager.getInstance().getUserToken();
            // Second step: the authorization response comes back into this method as
            // SEND_TYPE_AUTHORIZATION.
            requestBuilder.buildAuthorizationByLanguage(userToken);
        } else if (requestType.equals(RequestType.SEND_TYPE_AUTHORIZATION)) {
            ApiResponseParser responseParser = new ApiResponseParser();
            DriverAppUser driverAppUser = responseParser.parseDriverUser(response);
            // The returned account state is copied into preferences before the next screen opens.
            // This includes the payment statuses read by onvTxtCurrencyClick and the cab-station
            // flag read by onViewCreated.
            PreferencesManager.getInstance().setLicensePhoto(driverAppUser.getNameLicense());
            PreferencesManager.getInstance().setTaxiLicensePhoto(driverAppUser.getNameTaxiLicense());
            PreferencesManager.getInstance().setCarPhotos(driverAppUser.getCarPhotos());
            PreferencesManager.getInstance().setPaymentStatuses(driverAppUser.getCardStatus(), driverAppUser.getDesignatedStatus());
            PreferencesManager.getInstance().setBelongToCabStation(driverAppUser.isBelongToCabStation());
            PreferencesManager.getInstance().setDriverLanguages(driverAppUser.getLanguages());
            PreferencesManager.getInstance().setDriverOnboarding(driverAppUser.isOnboarding());

            Activity activity = getActivity();
            if (activity != null) {
                // IntroActivity is started with this activity's intent, and the step is skipped if
                // the fragment is already detached.
                IntroActivity.start(activity, activity.getIntent());
            }

        }

        // Runs for either request type, including right after the update step has issued the
        // authorization request.
        dismissProgressDialog();
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        // Paired with dismissProgressDialog in both answer callbacks.
        showProgressDialog();
    }
}
