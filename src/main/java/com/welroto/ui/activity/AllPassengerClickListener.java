/*
 * Click listener for the all-passengers radio that skips the shared id switch and passes its
 * button to the activity's toggling selectPassengerRadio.
 */
package com.welroto.ui.activity;

import android.view.View;

class AllPassengerClickListener extends ProfileEditActivity.ProfileEditClickListener {

    final ProfileEditActivity activity;

    AllPassengerClickListener(ProfileEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPassengerRadio(activity.vRadioAllPassenger);
    }
}
