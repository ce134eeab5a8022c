package com.welroto.controller.mvp;

/**
 * Presenter contract for the pin entry screen.
 */
public interface PinPresenter extends BasePresenter {
    void setInputEnabled(boolean visible);
    void onBackPressed();
    void onRetry();
}
