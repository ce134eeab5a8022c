/*
 * Trampoline screen: onCreate() starts another activity and then always finishes itself. At the
 * task root, the incoming intent's extras are merged into an AuthorizationActivity launch;
 * otherwise, and only when a user token is stored, NotificationIntents builds the target intent
 * from the incoming one.
 */
package com.welroto.features.payloads;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welroto.messaging.NotificationIntents;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.AuthorizationActivity;
import com.welroto.ui.activity.BaseAutoAssignActivity;

import io.sentry.core.Sentry;

public class PayloadActivity extends BaseAutoAssignActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent intent1 = new Intent(this, AuthorizationActivity.class);
            Sentry.addBreadcrumb("PayloadActivity. Start AuthorizationActivity");
            NotificationIntents.mergeExtras(getIntent(), intent1);
            startActivity(intent1);
        } else if (!TextUtils.isEmpty(PreferencesManager.getInstance().getUserToken())) {
            Sentry.addBreadcrumb( "PayloadActivity. getActivityIntent");
            Intent intent = NotificationIntents.createIntentFor(this, getIntent());
            if (intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }

}
