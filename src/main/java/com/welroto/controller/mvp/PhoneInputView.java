/*
 * The screen side of phone number entry: it shows the chosen country's name, code and flag, shows
 * the number and each error or pin-sent state, opens the country picker, and hands back the
 * entered phone and country code.
 */
package com.welroto.controller.mvp;

import android.graphics.drawable.Drawable;

/**
 * Gets its PhoneInputPresenter through onResult from ValueCallback.
 */
public interface PhoneInputView extends ValueCallback<PhoneInputPresenter>
{
    void openCountryPicker();
    void showUserExistsError();
    void showConnectionError();
    void showBlockedError();
    void showInvalidPhoneError();
    void showPinSent(String phone);
    void showCountryName(String countryName);
    void showPhoneNumber(String phoneNumber);
    void loadFlag(String flagName);
    void showCountryCode(String countryCode);
    /**
     * Takes a ready drawable, matching PhoneInputPresenter.showFlag, while loadFlag gets only the
     * flag's name.
     */
    void showFlag(Drawable flag);
    String getPhone();
    String getCountryCode();
}
