/*
 * Actions the PIN view passes to its presenter, added to BasePresenter.
 */
package com.welroto.controller.mvp;

public interface PinPresenter extends BasePresenter {
    void setInputEnabled(boolean enabled);
    void onSubmit();
    void onRetry();
}
