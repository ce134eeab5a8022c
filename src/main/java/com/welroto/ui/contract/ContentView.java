/*
 * Callback contract adding resend, login-saved, location-permission and next-screen hooks to
 * visibility and progress.
 */
package com.welroto.ui.contract;

public interface ContentView extends VisibilityView, ProgressView {

    void onResendRequested();

    void onLoginSaved();

    void requestLocationPermission();

    void openNextScreen();
}
