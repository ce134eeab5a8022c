/*
 * Hosts a two-step driver registration flow in R.id.container, starting with
 * RegDriverInfoFragment, and is reused for profile editing when the intent carries
 * "fromProfileEdit". Fragments share one DriverEntity through getDriverEntity, which builds it
 * lazily from preferences. The entity is saved under "saveDriverEntity" and restored on
 * recreation. Outside profile editing, back from the info step returns to login and back from the
 * documents step returns to the info step.
 */
package com.welroto.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welroto.model.entity.DriverEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.fragment.RegDriverDocumentsFragment;
import com.welroto.ui.fragment.RegDriverInfoFragment;
import com.welroto.ui.view.ThemeHelper;
import com.netfi.delivery.courier.R;

public class RegistrationActivity extends BaseAutoAssignActivity {

    private boolean fromProfileEdit;
    private DriverEntity driverEntity;
    private String fragmentTag;

    /**
     * Returns the text from the last space onward with that space kept, e.g. "12 345 678" gives "
     * 678"; a value without a space comes back whole.
     */
    private String extractLastWord(String value){
        if (value.contains(" ")){
        return value.substring(value.lastIndexOf(" "), value.length());
        } else {
            return value;
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.driverEntity = savedInstanceState.getParcelable("saveDriverEntity");
        }
    }

    /**
     * restoreState may already have set the entity; otherwise it is read from preferences once. A
     * missing currency is filled from the stored driver currency, and the phone is overwritten.
     */
    public DriverEntity getDriverEntity() {
        if (driverEntity == null) {
            driverEntity = getPreferencesManager().getDriverEntity();
            if (driverEntity.getCurrency() == null){
                driverEntity.setCurrency(PreferencesManager.getInstance().getDriverCurrency());
            }
           // The phone is built from the stored phone code and the last word of the stored user
           // phone via the format resource, e.g. the last word " 678" keeps its leading space.
           String phone = getString(R.string.format_phone_number, getPreferencesManager().getPhoneCode(), extractLastWord(getPreferencesManager().getUserPhone()));
           driverEntity.setPhone(phone);
            AppUtils.update();
        }

        return driverEntity;
    }

    public boolean isFromProfileEdit() {
        return fromProfileEdit;
    }

    @Override
    public void onBackPressed() {
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // On the info step, back clears preferences through clearPreservingState and opens the
        // login screen. This activity is then finished so back cannot return to it.
        if (mainFragment instanceof RegDriverInfoFragment && !isFromProfileEdit()) {
            getPreferencesManager().clearPreservingState();
            startActivity(new Intent(this, LogInActivity.class));
            finish();
        } else if (mainFragment instanceof RegDriverDocumentsFragment && !isFromProfileEdit()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentTag = RegDriverInfoFragment.class.getSimpleName();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, new RegDriverInfoFragment(), fragmentTag);
            transaction.commit();
        } else {
            // Profile editing, or any other fragment in the container, falls back to the default
            // back behaviour.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved entity is restored first, so later calls to getDriverEntity reuse it instead
        // of rebuilding it from preferences.
        restoreState(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_registration);

        // Only the presence of the extra matters; its value is never read.
        fromProfileEdit = getIntent().hasExtra("fromProfileEdit");

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentTag = RegDriverInfoFragment.class.getSimpleName();
        // After recreation the fragment manager restores the existing fragment, so adding only
        // when the tag is absent avoids stacking a duplicate.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, new RegDriverInfoFragment(), fragmentTag);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Going through getDriverEntity builds the entity if it was never requested, so the bundle
        // gets a filled entity rather than the possibly null field.
        outState.putParcelable("saveDriverEntity", getDriverEntity());
    }
}
