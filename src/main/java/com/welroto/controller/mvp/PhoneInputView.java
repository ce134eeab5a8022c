package com.welroto.controller.mvp;

import android.graphics.drawable.Drawable;

/**
 * Gets its PhoneInputPresenter through onResult from ValueCallback.
 */
public interface PhoneInputView extends ValueCallback<PhoneInputPresenter>
{
    void hideProgress();
    void showProgress();
    void showError();
    void hideError();
    void showSaved();
    void showEmail(String email);
    void showPhone(String phone);
    void showFirstName(String firstName);
    void showLastName(String lastName);
    void showTitle(String title);
    void showAvatar(Drawable image);
    String getPhone();
    String getEmail();
}
