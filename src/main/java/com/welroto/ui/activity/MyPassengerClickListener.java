/*
 * Click listener for the my-passengers radio that skips the shared id switch and passes its button
 * to the activity's toggling selectPassengerRadio.
 */
package com.welroto.ui.activity;

import android.view.View;

class MyPassengerClickListener extends ProfileEditActivity.ProfileEditClickListener {

    final ProfileEditActivity activity;

    MyPassengerClickListener(ProfileEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPassengerRadio(activity.vRadioMyPassenger);
    }
}
