/*
 * Contract adding resend-timer, requested-phone and PIN-input hooks to visibility and progress
 * callbacks.
 */
package com.welroto.ui.contract;

public interface SettingsView extends VisibilityView, ProgressView {

    void resetResendTimer();

    void setResendDelay(long millis);

    void setRequestedPhone(String phone);

    void onPinRequested();

    void showPinInput(boolean sent);
}
