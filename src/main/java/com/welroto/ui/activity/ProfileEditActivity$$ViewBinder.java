/*
 * Butter Knife binder that first lets the parent binder fill the inherited fields, then looks up
 * each view of the profile-edit layout by id and stores it on the activity. It also wires the
 * alert-sound text view to onChangeAlertSoundClick. bind returns a BoundViews: its constructor
 * does the lookups, and its unbind clears them again. Each required lookup fails with its
 * description when the id is absent from the inflated layout, so the layout and the @BindView
 * fields must stay in step.
 */
package com.welroto.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class ProfileEditActivity$$ViewBinder<T extends ProfileEditActivity> extends UserDataHandlerActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new ProfileEditActivity$$ViewBinder.BoundViews(target, finder, source);
    }

    protected static class BoundViews<T extends ProfileEditActivity> extends UserDataHandlerActivity$$ViewBinder.UserDataHandlerBinding<T> {
        /**
         * Kept so unbind can detach the click listener set on it; the other views only need their
         * activity fields cleared.
         */
        private View changeAlertSoundView;

        protected BoundViews(final T target, Finder finder, Object source) {
            // Parent bindings run first; unbind mirrors this by calling super.unbind before
            // clearing the fields below.
            super(target, finder, source);
            target.vImgProfilePhoto = finder.findRequiredViewAsType(source, R.id.imgview_edituser, "field 'vImgProfilePhoto'", ImageView.class);
            target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_editdata, "field 'vToolbar'", ButtonToolbar.class);
            target.vTxtChangeRegisterData = finder.findRequiredViewAsType(source, R.id.label_change_register_data, "field 'vTxtChangeRegisterData'", TextView.class);
            target.vRecyclerCarPhotos = finder.findRequiredViewAsType(source, R.id.recyclerview_taxi_car_photos, "field 'vRecyclerCarPhotos'", RecyclerView.class);
            target.vSwitchOrientation = finder.findRequiredViewAsType(source, R.id.switch_change_orientation, "field 'vSwitchOrientation'", SwitchCompat.class);
            // One lookup serves both the field and the click binding, so the description names
            // both uses of the view.
            View view = finder.findRequiredView(source, R.id.textview_change_alert_sound, "field 'vTxtChangeAlertSound' and method 'onChangeAlertSoundClick'");
            target.vTxtChangeAlertSound = finder.castView(view, R.id.textview_change_alert_sound, "field 'vTxtChangeAlertSound'");
            this.changeAlertSoundView = view;
            // The debouncing listener drops rapid repeat taps, so a double tap does not open the
            // alert-sound screen twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onChangeAlertSoundClick();
                }
            });
            target.mChooseDarkMode = finder.findRequiredViewAsType(source, R.id.textviewChooseDarkMode, "field 'mChooseDarkMode'", TextView.class);
            target.mClSelectDarkMode = finder.findRequiredViewAsType(source, R.id.clSelectDarkMode, "field 'mClSelectDarkMode'", ConstraintLayout.class);
            target.mTvSelectedDarkMode = finder.findRequiredViewAsType(source, R.id.tvSelectedDarkMode, "field 'mTvSelectedDarkMode'", TextView.class);
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind, so the fields below are cleared
            // through that reference whatever the parent unbind does.
            ProfileEditActivity target = (ProfileEditActivity)this.target;
            super.unbind();
            target.vImgProfilePhoto = null;
            target.vToolbar = null;
            target.vTxtChangeRegisterData = null;
            target.vRecyclerCarPhotos = null;
            target.vSwitchOrientation = null;
            target.vTxtChangeAlertSound = null;
            target.mChooseDarkMode = null;
            target.mClSelectDarkMode = null;
            target.mTvSelectedDarkMode = null;
            // The anonymous listener holds the activity through the captured target, so detaching
            // it stops the view from referencing the activity after unbind.
            this.changeAlertSoundView.setOnClickListener((View.OnClickListener)null);
            this.changeAlertSoundView = null;
        }
    }
}
