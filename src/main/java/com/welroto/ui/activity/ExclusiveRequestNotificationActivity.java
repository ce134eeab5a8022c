/*
 * A screen that announces an assigned order and can be opened from outside an activity. Its one
 * button sends WSService a request to check the order status, brings the main navigation screen
 * forward and closes this screen.
 */
package com.welroto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.ui.view.ThemeHelper;
import com.netfi.delivery.courier.R;

/**
 * Tells the courier that an order was assigned to them; "OK" opens the
 * main screen with the order's status refreshed.
 */
public class ExclusiveRequestNotificationActivity extends BaseAutoAssignActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen, and
     * FLAG_ACTIVITY_SINGLE_TOP reuses the screen if it is already on top rather than stacking a
     * second copy.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ExclusiveRequestNotificationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_exclusive_request_notification);
        findViewById(R.id.button_exclusive_request_open).setOnClickListener(this::onOpenClick);
    }

    private void onOpenClick(View view) {
        Intent checkRequestIntent = new Intent(this, WSService.class);
        // The status check is handed to WSService by this action name, and this screen sends no
        // request of its own.
        checkRequestIntent.setAction("com.welroto.driver.ACTION_CHECK_REQUEST_STATUS");
        NabiApplication.getInstance().launchService(checkRequestIntent);

        Intent navigationIntent = new Intent(this, NavigationActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing NavigationActivity is brought forward with
        // the activities above it removed, and it receives this intent instead of a new instance
        // being created.
        navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(navigationIntent);
        // Closes the notification so it does not stay in the back stack behind the navigation
        // screen.
        finish();
    }
}
