/*
 * View side of the PIN step: it reports whether it is attached and the entered pin, and shows
 * errors, the timer, the resend button and a stored pin.
 */
package com.welroto.controller.mvp;

public interface PinView extends ValueCallback<PinPresenter> {

    boolean isAttached();

    String getPin();

    void showConnectionError();

    void showBlockedError();

    void showAuthError();

    void showResendButton();

    void showTimer();

    void setResendEnabled(boolean enabled);

    void showUpdateRequired();

    void showTimeLeft(String time);

    void showPin(String pin);
}
