/*
 * Drives the two-step driver sign-in: a phone fragment whose presenter requests a pin, then a pin
 * fragment whose presenter submits that pin for the phone. onCreate inflates the layout, adds the
 * phone fragment and restores saved state. Fragments report back through onFragmentAttached, which
 * creates each presenter lazily, and the presenters call back into the view methods such as
 * showPinInput, setRequestedPhone, progress and openNextScreen. phoneNumber holds the phone a pin
 * was last requested for, and onSubmit uses it to decide between requesting and submitting.
 * Location permission and updates run as RxJava subscriptions that onDestroy clears, and each fix
 * is forwarded to the pin presenter.
 */
package com.welroto.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.NabiApplication;
import com.welroto.controller.map.LocationSearch;
import com.welroto.controller.mvp.DriverPinPresenter;
import com.welroto.controller.mvp.PhoneRegistrationPresenter;
import com.welroto.controller.service.SyncIdService;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.LocalizationIntents;
import com.welroto.location.LocationTracker;
import com.welroto.location.domain.LocationRequestParams;
import com.welroto.messaging.NotificationIntents;
import com.welroto.model.entity.CountryEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.persistence.preferences.SharedPreferencesBackUpManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.contract.ContentView;
import com.welroto.ui.contract.FragmentHost;
import com.welroto.ui.contract.SettingsView;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.SearchLocationDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.fragment.DriverInputPhoneFragment;
import com.welroto.ui.fragment.DriverInputPinFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.CountryDetector;
import com.welroto.util.PermissionSettings;
import com.netfi.delivery.courier.R;

import io.sentry.core.Sentry;

import java.util.Calendar;

/**
 * Handles user registration by driver application using phone number and received pin code.
 */

public class LoginDriverActivity extends BaseAutoAssignActivity implements TextView.OnEditorActionListener,
        SettingsView, ContentView, FragmentHost, SearchLocationDialog.LocationStopListener {


    /**
     * These fields are filled by the view binder when ButterKnife.bind runs in onCreate, so they
     * are null before that point.
     */
    @BindView(R.id.toolbar_input_phone)
    ButtonToolbar vToolbar;

    @BindView(R.id.button_next)
    AppCompatButton vBtnNext;

    @BindView(R.id.textview_enter_phone_pin)
    TextView vTxtTitle;

    /**
     * Phone the last pin request was made for. onSubmit compares the entered phone against it, and
     * onCreate clears it unless the pin step is shown.
     */
    private String phoneNumber;
    private String lastSearchedPhone;

    private DriverInputPhoneFragment phoneFragment;
    private DriverInputPinFragment pinFragment;

    /**
     * Each presenter is created in onFragmentAttached when its fragment attaches. phonePresenter
     * is used without a null check in onSubmit, onResendRequested and onSaveInstanceState, so
     * those need the phone fragment to have attached; every use of pinPresenter is guarded.
     */
    private PhoneRegistrationPresenter phonePresenter;
    private DriverPinPresenter pinPresenter;

    /**
     * Set by onPinRequested and kept across recreation; onCreate shows the pin step when it is
     * true or a pin is already stored.
     */
    private boolean pinRequested;

    /**
     * Counts outstanding showProgressDialog calls; releaseProgress dismisses the dialog only when
     * the count returns to zero.
     */
    private int progressCount;
    SimpleProgressDialog progressDialog;

    /**
     * Once non-null, showSearchLocationDialog stops opening the search dialog and
     * dismissSearchDialog is allowed to close it.
     */
    private Location lastLocation;
    private SearchLocationDialog searchLocationDialog;
    private LocationTracker locationProvider;

    private com.tbruyelle.rxpermissions2.RxPermissions permissionHelper;
    /**
     * subscriptions holds location streams and is cleared before each subscribeLocationUpdates;
     * requestSubscriptions holds permission requests. onDestroy clears both.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    private io.reactivex.disposables.CompositeDisposable requestSubscriptions = new io.reactivex.disposables.CompositeDisposable();


    /**
     * Kept so a dialog is rebuilt only when the previous one is not showing, and so onDestroy can
     * dismiss it.
     */
    private androidx.appcompat.app.AlertDialog locationSettingsDialog;
    private androidx.appcompat.app.AlertDialog permissionDeniedDialog;
    /**
     * Subscribes to continuous updates with default request parameters, delivering each fix on the
     * main thread to onLocationUpdated; errors are only logged. It adds to the same set that
     * subscribeLocationUpdates clears, so a later call there also stops this stream.
     */
    private void loadLastLocation() {
        LocationRequestParams locationRequestParams = (new LocationRequestParams.Builder()).build();
        subscriptions.add(
                locationProvider.observeLocation(locationRequestParams)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(location -> {
                            onLocationUpdated(location);
                        }, throwable -> {
                            timber.log.Timber.e(throwable);
                        })
        );
    }

    private void openIntroAndFinish() {
        IntroActivity.start(this, getIntent());
        finish();
    }

    @OnClick(R.id.button_next)
    public void onNextBtnClick() {
        onSubmit();
    }

    /**
     * Uses add rather than replace, so callers check findFragmentById first to avoid stacking two
     * fragments in one frame.
     */
    private void showFragment(Fragment fragment, @IdRes int frag_id) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(frag_id, fragment);
        fragmentTransaction.commit();
    }

    /**
     * clear disposes the current subscriptions but leaves both containers usable.
     */
    private void disposeSubscriptions() {
        if (requestSubscriptions != null) {
            requestSubscriptions.clear();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    private void dismissDialog(androidx.appcompat.app.AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSubmitRequested() {
        onSubmit();
    }

    /**
     * Records the entered phone as the requested one before resending, so a later onSubmit with
     * that phone takes the pin branch.
     */
    @Override
    public void onResendRequested() {
        phoneNumber = phonePresenter.getEnteredPhone();
        phonePresenter.requestResend();
    }

    /**
     * If the phone is unchanged and a pin presenter exists, the entered pin is submitted with the
     * phone. Otherwise the new number is stored before sending, so the next submit of the same
     * number takes the pin branch.
     */
    public void onSubmit() {
        /*
        submit the pin if the phone was not changed, otherwise request a pin for the new phone
         */
        if (phoneNumber != null && phoneNumber.equals(phonePresenter.getEnteredPhone())) {
            // Same phone but no pin step yet: nothing is sent.
            if (pinPresenter == null) {
                return;
            }
            // lastSearchedPhone only follows the pin presenter's pin and is overwritten when it
            // is null or differs.
            if (lastSearchedPhone == null || !lastSearchedPhone.equals(pinPresenter.getPin())) {
                lastSearchedPhone = pinPresenter.getPin();
            }
            pinPresenter.submitPin(phonePresenter.getEnteredPhone());
        } else {
            // Example: with phoneNumber null, a submit of 555 comes here and stores 555;
            // submitting 555 again calls submitPin, while changing it to 556 requests a new pin.
            phoneNumber = phonePresenter.getEnteredPhone();
            phonePresenter.sendPinIfValid();
            AppUtils.reset();
        }
    }

    @Override
    public void resetResendTimer() {
        if (pinPresenter != null) {
            pinPresenter.reset();
        }
    }

    @Override
    public void onLoginSaved() {
        SharedPreferencesBackUpManager.requestBackup(this);
        SyncIdService.enqueue(this, new Intent());
        LocalizationIntents.loadCurrencies(this);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        releaseProgress();
    }

    /**
     * Changes only the next button's enabled state; onResume calls it with true once a pin
     * presenter exists.
     */
    @Override
    public void setVisible(boolean enabled) {
        vBtnNext.setEnabled(enabled);
    }

    /**
     * Starts the expected-orders check, then opens the intro when the stored profile is complete
     * and registration otherwise, copying notification extras over. This activity finishes on both
     * paths.
     */
    @Override
    public void openNextScreen() {
        sendCheckExpectedOrders();
        if (PreferencesManager.getInstance().isProfileComplete()){
            openIntroAndFinish();
        } else {
            Intent intent = new Intent(this, RegistrationActivity.class);
            NotificationIntents.mergeExtras(getIntent(), intent);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void requestLocationPermission() {
        // requestEach emits one result per permission, so handlePermissionResult runs twice. When
        // both are granted, subscribeLocationUpdates runs twice, and the second call clears the
        // first subscription.
        requestSubscriptions.add(
                permissionHelper.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(permission -> {
                    handlePermissionResult(permission);
                })
        );
    }

    /**
     * Asks WSService, through the application's launchService, to check the expected-orders list
     * before login is left.
     */
    private void sendCheckExpectedOrders() {
        Intent intent = new Intent(this, WSService.class);
        intent.setAction("com.welroto.driver.ExpectedOrdersService.CHECK_LIST_EXPECTED");
        NabiApplication.getInstance().launchService(intent);
    }

    /**
     * Uses the stored country ISO when it is present and falls back to device detection when it is
     * empty or null. submitPhone skips setting the country if the result is null.
     */
    private CountryEntity getCountryEntity() {
        String iso = PreferencesManager.getInstance().getCountryIso();
        return TextUtils.isEmpty(iso) ? CountryDetector.detectCountry(this) : CountryDetector.findCountryByIso(iso);
    }

    /**
     * Takes only the first default-location fix. The search dialog opens on subscribe, doFinally
     * tries to close it when the stream ends or is disposed, and the fix is stored before
     * loadLastLocation starts continuous updates.
     */
    private void subscribeLocationUpdates() {
        subscriptions.clear();
        subscriptions.add(
                locationProvider
                        .observeDefaultLocation()
                        .firstElement()
                        .toObservable()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe(
                                disposable -> onLocationRequestStart(disposable)
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally(this::dismissSearchDialog)
                        .subscribe(location -> onLocationReceived(location), throwable -> timber.log.Timber.e(throwable))
        );
    }

    private void onLocationReceived(Location location) {
        setLastLocation(location);
        loadLastLocation();
    }

    /**
     * Posts a single dismissal 15000 ms later on a new Handler bound to the calling thread. It
     * hides the progress dialog if it is still showing, whatever progressCount is at that moment.
     */
    private void scheduleProgressTimeout() {
        int timeoutMillis = 15000;
        Handler handler = new Handler();
        handler.postDelayed(this::dismissProgressDelayed, timeoutMillis);
    }

    /**
     * Does nothing on a first launch. Presenters may not exist yet, so their restore calls are
     * skipped when null, while pinRequested and phoneNumber are still set.
     */
    private void restoreState(Bundle savedInstance) {
        if (savedInstance == null) {
            return;
        }

        pinRequested = savedInstance.getBoolean("statePinRequested");
        phoneNumber = savedInstance.getString("phone_number");
        CountryEntity countryEntity = savedInstance.getParcelable("country_entity");
        if (phonePresenter != null) {
            phonePresenter.setPhoneAndCountry(phoneNumber, countryEntity);
        }
        restoreTimer(savedInstance);
    }

    private void restoreTimer(Bundle savedInstanceState) {
        // Missing keys read as 0, for example valueTimerValue when no pin presenter existed at
        // save time.
        long millis = savedInstanceState.getLong("valueTimerValue");
        long saveTime = savedInstanceState.getLong("saveTime");
        if (pinPresenter != null) {
            pinPresenter.restoreTimer(millis, saveTime);
        }
    }

    /**
     * Closes the dialog only once a fix has been stored, so a stream that fails or is disposed
     * without a fix leaves it open.
     */
    private void dismissSearchDialog() {
        if (lastLocation != null && searchLocationDialog != null && searchLocationDialog.isShowing()) {
            searchLocationDialog.dismiss();
            searchLocationDialog = null;
        }

    }

    /**
     * A new fragment is added only when findFragmentById returns null for the frame, so recreation keeps a
     * single instance.
     */
    private void initPhoneFragment() {
        phoneFragment = (DriverInputPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.frame_driver_input_phone);
        if (phoneFragment == null) {
            phoneFragment = DriverInputPhoneFragment.newInstance();
            showFragment(phoneFragment, R.id.frame_driver_input_phone);
        }
    }

    /**
     * Guarded so a fragment that attaches again keeps the first presenter, which holds the
     * fragment it was built with.
     */
    private void initPhonePresenter() {
        if (phonePresenter == null) {
            phonePresenter = new PhoneRegistrationPresenter(phoneFragment, this);
        }
    }

    private void initPinFragment() {
        pinFragment = (DriverInputPinFragment) getSupportFragmentManager().findFragmentById(R.id.frame_driver_input_pin);
        if (pinFragment == null) {
            pinFragment = DriverInputPinFragment.newInstance();
            showFragment(pinFragment, R.id.frame_driver_input_pin);
        }
    }

    /**
     * Adds the pin fragment if it is absent and retitles the screen; the pin presenter appears
     * later, when that fragment attaches.
     */
    private void showPinStep() {
        initPinFragment();
        setTitleText(getString(R.string.label_input_pin));
    }

    private void initPinPresenter() {
        if (pinPresenter == null) {
            pinPresenter = new DriverPinPresenter(pinFragment, this);
        }
    }

    /**
     * Toolbar navigation goes through onBackPressed, which leaves for AuthorizationActivity
     * instead of popping fragments.
     */
    private void setupToolbar() {
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private boolean hasSavedPhone() {
        return PreferencesManager.getInstance().hasPhone();
    }

    /**
     * When permission.granted is set, updates start only if location services are on, otherwise the
     * location-settings dialog appears. Every other outcome shows the dialog that opens app
     * settings.
     */
    private void handlePermissionResult(com.tbruyelle.rxpermissions2.Permission permission) {
        if (permission.granted) {
            if (LocationSearch.isLocationServicesEnabled(this)) {
                subscribeLocationUpdates();
            } else {
                showLocationDisabledDialog();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            showPermissionDeniedDialog();
        } else {
            showPermissionDeniedDialog();
        }
    }

    /**
     * Attaching the phone fragment also pushes phoneNumber and the country into its presenter, so
     * a phone set in onCreate or restored appears in the field.
     */
    @Override
    public void onFragmentAttached(Fragment fragment) {
        if (fragment instanceof DriverInputPhoneFragment) {
            phoneFragment = (DriverInputPhoneFragment) fragment;
            initPhonePresenter();
            submitPhone();

        }

        if (fragment instanceof DriverInputPinFragment) {
            pinFragment = (DriverInputPinFragment) fragment;
            initPinPresenter();
        }
    }

    @Override
    public void setResendDelay(long millis) {
        if (pinPresenter != null) {
            pinPresenter.resetTimer(millis);
        }
    }

    @Override
    public void setRequestedPhone(String phone) {
        phoneNumber = phone;
    }

    @Override
    public void onPinRequested() {
        pinRequested = true;
    }

    @Override
    public void showPinInput(boolean sent) {
        showPinStep();
    }

    private void onLocationRequestStart(io.reactivex.disposables.Disposable disposable) {
        showSearchLocationDialog();
    }

    private void dismissProgressDelayed() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onLocationStopRequested() {

    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 999);
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        PermissionSettings.openAppSettings(this);
    }

    /**
     * Each continuous fix is stored and also forwarded to the pin presenter when it exists; before
     * the pin step, fixes are only stored.
     */
    private void onLocationUpdated(Location location) {
        setLastLocation(location);
        if (pinPresenter != null) {
            pinPresenter.sendLocation(location);
        }
    }


    /**
     * setPhone may get null, since onCreate clears phoneNumber when no pin step is shown.
     */
    private void submitPhone() {
        phonePresenter.setPhone(phoneNumber);
        CountryEntity country = getCountryEntity();
        if (country != null) {
            phonePresenter.setCountry(country);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // Search, done and go all count as submit. Returning false leaves the event unconsumed for
        // the editor's own handling.
        boolean isDoneOnKeyboard =
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO;
        if (isDoneOnKeyboard) {
            onSubmit();
        }

        return false;
    }

    private void setTitleText(String text) {
    vTxtTitle.setText(text);
    }


    private void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before setupToolbar uses vToolbar, and restoreState must set
        // pinRequested before the pin-step check below.
        progressCount = 0;  //reset to 0 on screen recreation
        ThemeHelper.apply(this);
        setContentView(R.layout.activity_driver_login);
        ButterKnife.bind(this);

        // On a fresh start the stored user phone seeds phoneNumber; on recreation restoreState
        // supplies it from the bundle instead.
        if (savedInstanceState == null && hasSavedPhone()) {
            phoneNumber = PreferencesManager.getInstance().getUserPhone();
        }

        locationProvider = new LocationTracker(this);
        permissionHelper = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        initPhoneFragment();
        setupToolbar();
        restoreState(savedInstanceState);

        if (pinRequested || PreferencesManager.getInstance().hasPin()) {
            showPinStep();
        } else {
            // Without a pending or stored pin the phone is cleared, so the first submit requests a
            // pin instead of submitting one.
            phoneNumber = null;
        }
        Sentry.addBreadcrumb("LoginDriverActivity onCreate OK");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the phone currently entered, not phoneNumber. restoreState assigns it to
        // phoneNumber, so after recreation a submit of that number takes the pin branch once a pin
        // presenter exists.
        String phoneCode = phonePresenter.getEnteredPhone();
        if (phoneCode != null) {
            outState.putString("phone_number", phoneCode);
        }
        CountryEntity countryEntity = phonePresenter.getCountry();
        if (countryEntity != null) {
            outState.putParcelable("country_entity", countryEntity);
        }

        // The wall-clock save time goes with the remaining timer value so restoreTimer receives
        // both.
        long saveTime = Calendar.getInstance().getTimeInMillis();
        outState.putLong("saveTime", saveTime);
        if (pinPresenter != null) {
            outState.putLong("valueTimerValue", pinPresenter.getTimeLeft());
        }
        outState.putBoolean("statePinRequested", pinRequested);

        super.onSaveInstanceState(outState);
    }

    /**
     * Reuses one dialog; each call shows it again and schedules another timeout. Example: two
     * calls leave progressCount at 2, and one releaseProgress keeps the dialog showing.
     */
    public void showProgressDialog() {
        progressCount++;
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(this, R.string.dialog_title_sending_request);
        }
        progressDialog.show();
        scheduleProgressTimeout();
    }

    public void releaseProgress() {
        // Only the step that brings the count exactly to zero dismisses. onCreate resets the count
        // to 0 for each new instance.
        progressCount--;
        if (progressCount == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        releaseProgress();
        // Clearing the disposables stops location and permission callbacks. The search dialog is
        // dismissed directly because dismissSearchDialog acts only once a fix exists.
        disposeSubscriptions();
        dismissDialog(locationSettingsDialog);
        dismissDialog(permissionDeniedDialog);
        if (searchLocationDialog != null && searchLocationDialog.isShowing()) {
            searchLocationDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the pin countdown paused in onPause and re-enables the next button.
        if (pinPresenter != null) {
            pinPresenter.resumeTimer();
            setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leaves the login flow for AuthorizationActivity instead of popping the
        // fragment stack.
        startActivity(new Intent(this, AuthorizationActivity.class));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pinPresenter != null) {
            pinPresenter.pauseTimer();
        }
    }

    private void showSearchLocationDialog() {
        // Shown only while no fix is stored and no earlier search dialog is still open, so dialogs
        // do not stack.
        boolean showDialog = lastLocation == null && (searchLocationDialog == null || !searchLocationDialog.isShowing());
        if (showDialog) {
            searchLocationDialog = new SearchLocationDialog(this);
            searchLocationDialog.show();
            scheduleProgressTimeout();
        }
    }

    private void showLocationDisabledDialog() {
        // Both dialogs come from the same helper and differ only in their action: location
        // settings here, app settings in the denied case.
        boolean showDialog = locationSettingsDialog == null || !locationSettingsDialog.isShowing();
        if (showDialog) {
            locationSettingsDialog = DialogHelper.createLocationPermissionDialog(this, (d, w) -> openLocationSettings(d, w));
            locationSettingsDialog.show();
        }
    }

    private void showPermissionDeniedDialog() {
        boolean showDialog = permissionDeniedDialog == null || !permissionDeniedDialog.isShowing();

        if (showDialog) {
            permissionDeniedDialog = DialogHelper.createLocationPermissionDialog(this, (d, w) -> openAppSettings(d, w));
            permissionDeniedDialog.show();
        }
    }

}
