/*
 * Adds flag display, submit enabling, submission, country choice and activity-result handling to
 * the start and stop hooks.
 */
package com.welroto.controller.mvp;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public interface PhoneInputPresenter extends BasePresenter
{
    void showFlag(Drawable flag);
    void setSubmitEnabled(boolean enabled);
    void onSubmit();
    void handleResult(int resultCode, Intent data);
    void onChooseCountry();
}
