package com.welroto.controller.mvp;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Besides its own methods it carries start and stop from BasePresenter.
 */
public interface PhoneInputPresenter extends BasePresenter
{
    void showAvatar(Drawable image);
    void setLoading(boolean isLoading);
    void showBack();
    void handleResult(int requestCode, Intent data);
    void showPhotoPicker();
}
