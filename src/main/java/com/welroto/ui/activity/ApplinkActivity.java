/*
 * Entry activity for incoming links: on creation and on each new intent it saves the link URI to
 * preferences, then opens authorization when it is the root of its task, or otherwise broadcasts
 * that link data arrived, and finishes at once.
 */
package com.welroto.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welroto.persistence.preferences.PreferencesManager;

/**
 * This activity serves only one purpose.
 * It stores the link data, then starts the authorization activity
 * or broadcasts that link data was received.
 *
 */

public class ApplinkActivity extends AppCompatActivity {

    private void storeLinkData(){
        Intent intent = getIntent();
        Uri data = intent.getData();

        PreferencesManager pm = PreferencesManager.getInstance();
        // An intent without data still leads to the launch or broadcast, and any earlier saved
        // link is left unchanged.
        if (data!=null) {
            pm.saveAppLinkData(data.toString());
        }

        launchAuthorizationOrBroadcast();
    }

    private void launchAuthorizationOrBroadcast(){
        if (isTaskRoot()) {
            Intent newIntent = new Intent(this, AuthorizationActivity.class);
            startActivity(newIntent);
        }
        else {
            Intent intent = new Intent("com.netfi.delivery.courier.ACTION_APP_LINK_DATA_RECEIVED");
            sendBroadcast(intent);
        }
        // Both branches end here, so this activity never stays on screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeLinkData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent in storeLinkData reads this new link instead of
        // the one that first created the activity.
        setIntent(intent);
        storeLinkData();
    }
}
