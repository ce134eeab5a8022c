/*
 * Click listener for the dark-mode row that replaces the shared id switch and opens
 * ChooseThemeActivity from the owning ProfileEditActivity.
 */
package com.welroto.ui.activity;

import android.view.View;

class ChangeDarkModeClickListener extends ProfileEditActivity.ProfileEditClickListener {

    final ProfileEditActivity activity;

    ChangeDarkModeClickListener(ProfileEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(ChooseThemeActivity.createIntent(activity));

    }
}
