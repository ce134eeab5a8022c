package com.welroto.ui.contract;

/**
 * Callbacks take no arguments, so implementers must hold any state these actions need.
 */
public interface ScreenActions {

    void onCancel();

    void onRetry();

    void onDismiss();

    void onSubmit();
}
