/*
 * Handles phone entry before the PIN step: choosing a country, checking input, and requesting a
 * PIN. sendPinIfValid sends a check-pin request for the country code without its first character
 * followed by the phone. On success it either sets a resend delay or opens PIN input, then reports
 * the number the PIN was sent to. A check-pin failure with code 3 sends a registration request,
 * and that response either reports an existing user or opens PIN input. Countries come from
 * handleResult and are saved as phone-code preferences.
 */
package com.welroto.controller.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.CountryEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.contract.SettingsView;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.CountryDetector;

import java.util.concurrent.TimeUnit;

public class PhoneRegistrationPresenter
    implements PhoneInputPresenter, RequestBuilder.RequestCallback
{

    private RequestBuilder requestBuilder;
    private PhoneInputView view;
    private SettingsView progressView;

    /**
     * Shown by start(); set through setPhone or setPhoneAndCountry.
     */
    private String phoneNumber;
    private CountryEntity country;
    /**
     * Once requestResend sets it, it stays true, so every later check-pin success takes the
     * resend-delay branch instead of opening PIN input.
     */
    private boolean resendWithTimer;

    public PhoneRegistrationPresenter(PhoneInputView view, SettingsView progressView)
    {
        this.view = view;
        this.progressView = progressView;
        this.view.onResult(this);
    }

    public CountryEntity getCountry()
    {
        return country;
    }

    public void setCountry(CountryEntity country)
    {
        this.country = country;
    }

    public void setPhone(String phone)
    {
        this.phoneNumber = phone;
    }

    public String getEnteredPhone()
    {
        return view.getPhone();
    }

    private String getCountryCode()
    {
        return view.getCountryCode();
    }

    public void setPhoneAndCountry(String phoneNumber, CountryEntity country)
    {
        this.phoneNumber = phoneNumber;
        this.country = country;
    }

    @Override
    public void start()
    {
        view.showPhoneNumber(phoneNumber);
        refreshCountryInfo();
    }

    private boolean isInputValid()
    {
        // Only checks that both fields are non-empty, not their format.
        return !TextUtils.isEmpty(getCountryCode()) && !TextUtils.isEmpty(getEnteredPhone());
    }

    private void detectCountry()
    {
        // Requires country to be set; refreshCountryInfo checks for null before calling this. An
        // unknown dial code shows no flag.
        String phoneCode = AppUtils.getPhoneCodeByIso(country.getCountryIso().toUpperCase());
        if (phoneCode == null)
        {
            view.showFlag(null);
        }
        else
        {
            view.loadFlag(phoneCode);
        }
    }

    private void handleCheckPinError(int errorType)
    {
        switch (errorType)
        {
            // For error type 3 the registration request is sent, but only if the input is still
            // valid. Any other type clears the requested phone.
            case 3:
                if (isInputValid())
                {
                    sendRegistrationRequest();
                }
                break;
            default:
                progressView.setRequestedPhone(null);
                break;
        }
    }

    private void handleRegistrationResponse(String response)
    {
        final ApiResponseParser parser = new ApiResponseParser();
        final int errorType = parser.parseErrorType(response);
        // Error type 3 resets the resend timer and reports an existing user. Any other type opens
        // PIN input with true, where a check-pin success passes false.
        if (errorType == 3)
        {
            progressView.resetResendTimer();
            view.showUserExistsError();
        }
        else
        {
            progressView.showPinInput(true);
        }
    }

    private void sendCheckPinRequest()
    {
        requestBuilder = new RequestBuilder(this);
        // substring(1) drops the first character of the shown code. Example: "+49" and "1512345"
        // give "491512345". isInputValid has already ensured the code is non-empty.
        requestBuilder.buildCheckPinRequest(getCountryCode().substring(1) + getEnteredPhone());
    }

    private void sendRegistrationRequest()
    {
        String phone = getEnteredPhone();
        // Recorded before sending; failure paths clear it with setRequestedPhone(null).
        progressView.setRequestedPhone(phone);
        requestBuilder = new RequestBuilder(this);
        requestBuilder.buildRegistrationOnlyPhone(getCountryCode().substring(1) + phone);
    }

    private void refreshCountryInfo()
    {
        if (country == null)
        {
            return;
        }
        detectCountry();
        view.showCountryName(country.getCountryName());
        // The "+" added here is what substring(1) removes when requests are built.
        view.showCountryCode("+" + country.getCountryCode());
    }

    @Override
    public void setSubmitEnabled(boolean enabled)
    {
        progressView.setVisible(enabled);
    }

    @Override
    public void onSubmit()
    {
        progressView.onSubmitRequested();
    }

    @Override
    public void onChooseCountry()
    {
        view.openCountryPicker();
    }

    @Override
    public void handleResult(int resultCode, Intent result)
    {
        // Needs RESULT_OK and a country_code extra, but looks the country up by the country_iso
        // extra. An unknown ISO leaves the current country unchanged.
        if (resultCode == Activity.RESULT_OK && result.getExtras().get("country_code") != null)
        {
            CountryEntity country = CountryDetector.findCountryByIso(result.getExtras().getString("country_iso"));
            if (country == null)
            {
                return;
            }
            setCountry(country);
            refreshCountryInfo();
            PreferencesManager.getInstance().saveCountryPhoneCode(this.country.getCountryCode(), this.country.getCountryIso());
        }
    }

    @Override
    public void stop()
    {
        if (requestBuilder != null)
        {
            requestBuilder.unregisterRequestBuilder();
        }
        view = null;
    }

    public void requestResend()
    {
        // Makes the check-pin success read a delay from the response; see resendWithTimer.
        resendWithTimer = true;
        sendPinIfValid();
    }

    @Override
    public void showFlag(Drawable flag)
    {
        view.showFlag(flag);
    }

    public void sendPinIfValid()
    {
        if (ConnectionUtils.isConnected())
        {
            if (isInputValid())
            {
                sendCheckPinRequest();
                // Saves the current country's codes after the request is built, so a country must
                // already be set.
                PreferencesManager.getInstance().saveCountryPhoneCode(getCountry().getCountryCode(), getCountry().getCountryIso());
            }
            else
            {
                view.showInvalidPhoneError();
            }
        }
        else
        {
            view.showConnectionError();
            // Offline, the requested phone is cleared along with the error.
            progressView.setRequestedPhone(null);
        }
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int code)
    {

        // Example: code 3 on check-pin sends a registration request and nothing else. Code 0 on
        // check-pin clears the phone in handleCheckPinError, then again below, and also shows the
        // connection error and resets the resend timer.
        if (RequestType.SEND_TYPE_CHECK_PIN.equals(requestType))
        {
            handleCheckPinError(code);
        }
        switch (code)
        {
            case 0:
                view.showConnectionError();
                progressView.setRequestedPhone(null);
                progressView.resetResendTimer();
                break;
            case 4:
                view.showBlockedError();
                break;
        }
        progressView.hideProgress();
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType)
    {
        switch (requestType)
        {
            case SEND_TYPE_CHECK_PIN:
                if (resendWithTimer)
                {
                    ApiResponseParser apiParser = new ApiResponseParser();
                    long delay = apiParser.parseDelay(response);
                    // The delay arrives in seconds; for example, 60 becomes 60000 ms.
                    long delayInMillis = TimeUnit.SECONDS.toMillis(delay);
                    progressView.setResendDelay(delayInMillis);
                }
                else
                {
                    progressView.showPinInput(false);
                }
                progressView.onPinRequested();
                // Keeps the country code's first character, unlike the request built in
                // sendCheckPinRequest.
                String fullPhone = getCountryCode() + getEnteredPhone();
                view.showPinSent(fullPhone);
                break;
            case SEND_TYPE_REGISTRATION_BY_PHONE:
                handleRegistrationResponse(response);
                break;
        }
        progressView.hideProgress();
    }

    @Override
    public void onRequestSendStarted(RequestType requestType)
    {
        // Progress is shown for both phone requests; other types show none.
        switch (requestType)
        {
            case SEND_TYPE_CHECK_PIN:
            case SEND_TYPE_REGISTRATION_BY_PHONE:
                progressView.showProgress();
                break;
        }
    }
}
