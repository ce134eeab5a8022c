/*
 * Shows the user's stored promocode and lets them share it through ShareUserDialog. Any back or
 * toolbar navigation goes through returnToProfile, which relaunches NavigationActivity in a fresh
 * task with the incoming notification extras plus a profile-return marker, then finishes this
 * screen. The share dialog calls back into onShareTextReady, which hands the text to
 * PermissionSettings.shareText.
 */
package com.welroto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.messaging.NotificationIntents;
import com.welroto.util.PermissionSettings;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.dialog.ShareUserDialog;
import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class UserPromocodeActivity extends BaseAutoAssignActivity implements ShareUserDialog.ShareListener{

    @BindView(R.id.textview_promocode)
    TextView vTxtPromocode;
    @BindView(R.id.toolbar_user_promocode)
    ButtonToolbar vToolbarPromocode;

    /**
     * NEW_TASK combined with CLEAR_TASK wipes the existing task, so NavigationActivity becomes its
     * only activity, and the extras of the source intent are carried over.
     */
    private static Intent createReturnIntent(Context context, Intent source){
        Intent returnIntent = new Intent(context, NavigationActivity.class);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationIntents.mergeExtras(source, returnIntent);
        return returnIntent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_promocode);
        vTxtPromocode.setText(PreferencesManager.getInstance().getPromocode());
        vToolbarPromocode.setNavigationOnClickListener(this::onNavigationClick);
        vToolbarPromocode.setTitle(R.string.toolbar_user_promocode);
        // After recreation the fragment manager restores the dialog as a new instance without its
        // listener, so it is found by tag and re-attached here.
        if (bundle != null) {
            Fragment dialog = getSupportFragmentManager().findFragmentByTag(ShareUserDialog.class.getName());
            if (dialog != null) {
                ((ShareUserDialog) dialog).setShareListener(this);
            }
        }
    }

    private void onNavigationClick(View v){
        onBackPressed();
    }

    /**
     * finish removes this screen even though CLEAR_TASK already clears the task.
     */
    private void returnToProfile(){
        Intent intent = createReturnIntent( this, getIntent());
        intent.putExtra("mode_profile", "RETURN_PROFILE");
        startActivity(intent);
        finish();
    }

    @Override
    public void onShareTextReady(String text) {
        PermissionSettings.shareText(this, text);
    }

    /**
     * Replaces the default back behaviour entirely, so back never just pops this activity.
     */
    @Override
    public void onBackPressed() {
        returnToProfile();
    }

    @OnClick
    void onClickSharePromocode(){
        ShareUserDialog shareUserDialog = ShareUserDialog.newInstance();
        shareUserDialog.setShareListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(shareUserDialog, ShareUserDialog.class.getName());
        // commitAllowingStateLoss does not throw if state was already saved, but the dialog may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
