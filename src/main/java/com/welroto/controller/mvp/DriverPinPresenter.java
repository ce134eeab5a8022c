/*
 * Runs the PIN step of driver login and the resend countdown on that screen. submitPin sends the
 * phone and the view's pin as a login request, and the RequestCallback methods route each answer
 * by RequestType. After the first successful authorization, the driver's profile is written to
 * PreferencesManager and images are preloaded; when preloading finishes, the progress view asks
 * for location permission. sendLocation posts a location with the saved token. If the profile is
 * complete, its success sends a second authorization with finishOnAuth set, and that authorization
 * stores the token and opens the next screen. timeLeft and pausedAt hold the countdown that
 * controls the resend button across pauses and restores.
 */
package com.welroto.controller.mvp;

import android.location.Location;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.DriverAppUser;
import com.welroto.model.entity.UserEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.ImagePreloader;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.contract.ContentView;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.date.DateConverter;

import io.sentry.core.Sentry;

import java.util.Calendar;

public class DriverPinPresenter implements PinPresenter, RequestBuilder.RequestCallback, ImagePreloader.PreloadListener {

    /**
     * Countdown length in seconds, used when timeLeft is 0: startCountDown turns it into 10 * 1000
     * = 10000 ms.
     */
    private static final short DEFAULT_DURATION = 10;

    /**
     * Set to null by stop(); only the timer callbacks check it for null before using it.
     */
    private PinView view;
    private ContentView progressView;
    /**
     * Replaced by each sendLoginRequest and sendLocation call, so stop() unregisters only the most
     * recent builder. The location-success branch also reuses it for the authorization-by-language
     * request.
     */
    private RequestBuilder requestBuilder;

    private String phone;
    /**
     * Taken from the parsed login response in saveUserSession. It is sent with the location and
     * the second authorization, and stored as the user token once the flow finishes.
     */
    private String token;
    /**
     * Remaining countdown in milliseconds. At 0, start() shows the resend button and
     * startCountDown runs DEFAULT_DURATION instead.
     */
    private long timeLeft;
    /**
     * Wall-clock milliseconds recorded by pauseTimer, or 0 when not paused; resumeTimer subtracts
     * the gap from timeLeft.
     */
    private long pausedAt;
    /**
     * Read once here from the stored promocode. saveUserSession later overwrites that preference
     * but does not update this prefix.
     */
    private String logPrefix;

    /**
     * Set only after the location send succeeds with a complete profile. On the next authorization
     * success it makes handleAuthorizationResponse finish the login directly instead of preloading
     * images.
     */
    private boolean finishOnAuth = false;

    private CountDownTimer countDownTimer;


    public DriverPinPresenter(PinView view, ContentView progressView)
    {
        this.view = view;
        this.progressView = progressView;
        // Hands this presenter to the view so the view can call setInputEnabled, onSubmit and
        // onRetry.
        this.view.onResult(this);
        logPrefix = PreferencesManager.getInstance().getPromocode();
    }

    private void sendAuthorization()
    {
        // Uses the token stored by saveUserSession. onPreloadStarted and onPreloadFinished report
        // back to this presenter.
        new ImagePreloader(this, token).preloadAll();
    }

    /**
     * Acts only on error type 0 (success) and 6 (update required). A null response or any other
     * type adds just the breadcrumb, and onAnswerGetSucceeded then hides the progress.
     */
    private void handleAuthorizationResponse(String response)
    {
        final ApiResponseParser parser = new ApiResponseParser();
        Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter requestLoginAuthorization ");
        if(response != null)
        {
            final int errorType = parser.parseErrorType(response);
            switch (errorType)
            {
                case 0:
                    Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter requestLoginAuthorization AUTH_COMPLETE");
                    // Must run before either branch, because it sets the token that
                    // sendAuthorization and setUserToken use.
                    parseAndSaveUser(response);
                    if(!finishOnAuth)
                        sendAuthorization();
                    else {
                        PreferencesManager.getInstance().setUserToken(token);
                        progressView.openNextScreen();
                        progressView.onLoginSaved();
                        progressView.hideProgress();
                    }
                    break;
                case 6:
                    Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter requestLoginAuthorization ERROR_API_VERSION");
                    view.showUpdateRequired();
                    break;
            }
        }
    }

    private void parseAndSaveUser(String response)
    {
        // The response is parsed twice: once here for the token and id, and again in
        // saveUserSession for the driver fields.
        UserEntity user = new ApiResponseParser().parseUserWithToken(response);
        saveUserSession(user.getToken(), user.getId(), response);
    }

    /**
     * Writes the driver profile from the response into PreferencesManager and sets this.token,
     * which the location and authorization requests later send.
     */
    private void saveUserSession(String token, long id, String response)
    {

        final ApiResponseParser parser = new ApiResponseParser();
        final PreferencesManager preferences = PreferencesManager.getInstance();
        this.token = token;
        preferences.setUserId(id);

        DriverAppUser driverAppUser = parser.parseDriverUser(response);
        preferences.setAvatar(driverAppUser.getImageName());
        preferences.setPromocode(driverAppUser.getPromoCode());
        preferences.setSloganMessage(driverAppUser.getSloganMessage());
        preferences.setLicensePhoto(driverAppUser.getNameLicense());
        preferences.setTaxiLicensePhoto(driverAppUser.getNameTaxiLicense());
        preferences.setCarPhotos(driverAppUser.getCarPhotos());
        
        preferences.saveDriverCarDetails(driverAppUser);
        preferences.saveDriverTariffs(driverAppUser);
        preferences.setPaymentStatuses(driverAppUser.getCardStatus(),driverAppUser.getDesignatedStatus());
        preferences.setBelongToCabStation(driverAppUser.isBelongToCabStation());
        preferences.setDriverCabStationId(driverAppUser.getIdCabStation());
        preferences.setDriverOnboarding(driverAppUser.isOnboarding());

        // phone holds the number passed to sendLoginRequest, and the pin slot gets the view's pin.
        // start() shows getUserPin back in the pin field.
        preferences.setUserPhone(phone);
        preferences.setUserPin(getPin());
        preferences.setDriverBalance(driverAppUser.getBalance());

        // Only two statuses are written: BUSY when the response marks the driver busy, FREE
        // otherwise.
        if (driverAppUser.isBusy()) {
            preferences.setDriverStatus(PreferencesManager.DriverStatus.BUSY);
        } else {
            preferences.setDriverStatus(PreferencesManager.DriverStatus.FREE);
        }

        preferences.setOutOfLine(driverAppUser.isOutOfLine());
        preferences.setRobotAvailable(driverAppUser.isRobotAvailable());

        preferences.setAllowPushRequestClient(driverAppUser.getAllowPushRequestClients());
    }

    private void sendLoginRequest(String phone)
    {
        // Kept so that saveUserSession can store this number once the answer arrives.
        this.phone = phone;
        requestBuilder = new RequestBuilder(this);
        requestBuilder.buildLogInRequest(phone, getPin());
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        progressView.setVisible(enabled);
    }

    @Override
    public void onSubmit() {
        progressView.onSubmitRequested();
    }

    @Override
    public void onRetry() {
        progressView.onResendRequested();
    }

    @Override
    public void stop() {
        // Only the last builder is unregistered. The countdown is not cancelled here, so it keeps
        // ticking, and its callbacks skip the view because it is now null.
        if(requestBuilder != null)
        {
            requestBuilder.unregisterRequestBuilder();
        }
        view = null;
    }

    public void submitPin(String phone)
    {
        // view must be non-null, which stop() breaks. An empty pin shows the auth error without
        // sending a request.
        if(TextUtils.isEmpty(view.getPin()))
        {
            view.showAuthError();
        }
        else
        {
            if(ConnectionUtils.isConnected())
            {
                sendLoginRequest(phone);
            }
            else
            {
                view.showConnectionError();
            }
        }
    }

    @Override
    public void onPreloadFinished() {
        progressView.requestLocationPermission();
        progressView.hideProgress();
    }

    public void reset()
    {
        // Cancels first so a running timer cannot write timeLeft back after it is cleared; a later
        // startCountDown then runs the default 10000 ms.
        cancelCountDown();
        timeLeft = 0;
        pausedAt = 0;
    }

    public String getPin()
    {
        // Read from the view on every call, including when saveUserSession stores the pin.
        return view.getPin();
    }

    public long getTimeLeft()
    {
        return timeLeft;
    }

    public void restoreTimer(long timeLeft, long saved)
    {
        this.timeLeft = timeLeft;
        // Wall-clock milliseconds. Example: 30000 left, saved 10000 ms ago, gives 20000. If
        // elapsed reaches timeLeft, the result is 0.
        long elapsed = Calendar.getInstance().getTimeInMillis() - saved;
        if(this.timeLeft > 0 && elapsed < this.timeLeft)
        {
            this.timeLeft -= elapsed;
        }
        else
        {
            this.timeLeft = 0;
        }
    }

    public void pauseTimer()
    {
        // timeLeft keeps the value from the last tick, which can be up to one tick interval above
        // the true remainder, and resumeTimer subtracts the paused gap from it.
        pausedAt = Calendar.getInstance().getTimeInMillis();
        cancelCountDown();
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int code)
    {
        // Code 0 shows a connection error and code 4 a blocked error. For authorization requests,
        // code 3 shows the auth error, and other codes show no message. Example: code 3 on
        // SEND_USER_LOCATION shows nothing.
        if (code == 0)
        {
            Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetFailed ERROR_INET");
            view.showConnectionError();
        }
        else if(code == 4)
        {
            Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetFailed ERROR_BLOCK");
            view.showBlockedError();
        }
        else
        {
            Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetFailed Else");
            switch (requestType)
            {
                case SEND_TYPE_AUTHORIZATION:
                    Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetFailed SEND_TYPE_AUTHORIZATION");
                    if(code == 3)
                    {
                        Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetFailed ERROR_AUTH");
                        view.showAuthError();
                    }
                    break;
                case SEND_USER_LOCATION:
                    break;
            }
        }
        // Runs for every failure, re-enabling the progress view and hiding the spinner.
        progressView.setVisible(true);
        progressView.hideProgress();
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType)
    {
        switch (requestType)
        {
            case SEND_TYPE_AUTHORIZATION:
                Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetSucceeded SEND_TYPE_AUTHORIZATION");
                handleAuthorizationResponse(response);
                break;
            case SEND_USER_LOCATION:
                // Example: with a complete profile a second authorization is sent and finishOnAuth
                // is set. The flag is read only when that answer reaches
                // handleAuthorizationResponse.
                if(PreferencesManager.getInstance().isProfileComplete())
                {
                    Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetSucceeded SEND_USER_LOCATION");
                    requestBuilder.buildAuthorizationByLanguage(token);
                    finishOnAuth = true;
                }
                else {
                    PreferencesManager.getInstance().setUserToken(token);
                    Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter onAnswerGetSucceeded SEND_USER_LOCATION else");
                    progressView.openNextScreen();
                    progressView.hideProgress();
                }
                break;
        }
        // Runs for every request type after the switch, including right after the second
        // authorization has been sent.
        progressView.setVisible(false);
        progressView.hideProgress();
    }

    @Override
    public void onRequestSendStarted(RequestType requestType)
    {
        // Logged for every request type, but progress is shown only for authorization; location
        // sends show none.
        Sentry.addBreadcrumb(logPrefix + "DriverInputPinPresenter SEND_TYPE_AUTHORIZATION");
        switch (requestType)
        {
            case SEND_TYPE_AUTHORIZATION:
                progressView.showProgress();
                break;
        }
    }

    @Override
    public void onPreloadStarted() {
        progressView.showProgress();
    }

    public void resumeTimer()
    {
        // Does nothing while detached or when timeLeft is 0. Example: 30000 ms left and paused
        // 5000 ms ago leaves 25000 ms and restarts. Paused 40000 ms ago sets timeLeft to 0, so
        // startCountDown runs the full 10000 ms default.
        if(view.isAttached() && timeLeft != 0)
        {
            if(pausedAt > 0)
            {
                long elapsed = Calendar.getInstance().getTimeInMillis() - pausedAt;
                if(timeLeft > 0 && elapsed < timeLeft)
                {
                    timeLeft -= elapsed;
                }
                else
                {
                    timeLeft = 0;
                }
            }
            pausedAt = 0;
            startCountDown();
        }
    }

    @Override
    public void start() {
        // Chooses between the timer and the resend button from timeLeft without starting a
        // countdown, then fills the pin field from preferences.
        if(timeLeft > 0)
        {
            view.setResendEnabled(false);
            view.showTimer();
        }
        else
        {
            view.setResendEnabled(true);
            view.showResendButton();
        }
        PreferencesManager preferences = PreferencesManager.getInstance();
        view.showPin(preferences.getUserPin());
    }

    public void sendLocation(Location location)
    {
        // Needs the token from a prior login; the answer returns through onAnswerGetSucceeded as
        // SEND_USER_LOCATION.
        requestBuilder = new RequestBuilder(this);
        requestBuilder.buildUserLocationWithSource(location, token);
    }

    public void startCountDown() {
        // Builds and starts a new timer on each call, ticking every 1000 ms. Each tick stores the
        // remaining milliseconds in timeLeft so that pauseTimer and getTimeLeft see the latest
        // value.
        countDownTimer = new CountDownTimer(timeLeft == 0 ? DEFAULT_DURATION * 1000L : timeLeft, 1000) {
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                if (view != null && view.isAttached()) {
                    view.showTimeLeft(DateConverter.formatElapsed(millisUntilFinished));
                }
            }

            public void onFinish() {
                if (view != null && view.isAttached()) {
                    view.showResendButton();
                    view.setResendEnabled(true);
                }
            }

        };
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void resetTimer(long timeLeft)
    {
        // A non-zero argument cancels the running timer and replaces timeLeft. A zero argument
        // keeps the current timeLeft, so with timeLeft also 0 the default 10000 ms runs.
        if(timeLeft != 0)
        {
            cancelCountDown();
            this.timeLeft = timeLeft;
        }
        startCountDown();
        if(view.isAttached())
        {
            view.showTimer();
            view.setResendEnabled(false);
        }
    }
}
