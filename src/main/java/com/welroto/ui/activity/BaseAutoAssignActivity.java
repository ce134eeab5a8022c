/*
 * Applies a saved locale and a light or dark theme when each activity is created, and listens for
 * auto-assign orders and results on behalf of every subclass. attachBaseContext picks the theme
 * id, and onCreate applies it and registers receivers for locale changes, theme updates and
 * auto-assign results, which stay registered until onDestroy. Between onStart and onStop the
 * activity also watches minute ticks, to follow day and night in auto theme mode, and local order
 * broadcasts that open one tagged AutoAssignDialog. Accepting from that dialog sets a waiting
 * flag, shows progress and starts WSService, and the result receiver later clears the flag and
 * hides the progress. Every start of another activity through these overrides plays a slide
 * animation.
 */
package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welroto.NabiApplication;
import com.welroto.push.listener.EventHandler;
import com.welroto.analytics.events.base.AnalyticsEvent;
import com.welroto.analytics.events.base.EventDescriptor;
import com.welroto.analytics.tracker.AnalyticsTracker;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.AutoAssignOrder;
import com.welroto.modules.base.BaseActivity;
import com.welroto.ui.dialog.AutoAssignDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.util.LocaleUtils;
import com.welroto.util.ViewUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.netfi.delivery.courier.R;

import java.util.Locale;

/**
 * Base activity that applies the saved locale and theme
 * and handles the auto-assign order broadcasts.
 */
public abstract class BaseAutoAssignActivity extends BaseActivity {

    /**
     * Set in attachBaseContext, which runs before onCreate, so onCreate and the theme checks in
     * onResume and the tick receiver read a value that is already chosen.
     */
    private int mThemeId;
    private BroadcastReceiver mLanguageChangedReceiver;
    /**
     * Registered in onCreate and unregistered in onDestroy, so results are still handled while the
     * activity is stopped but not yet destroyed.
     */
    private BroadcastReceiver mAutoAssignResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_SUCCESS".equals(action)) {
                // Results are acted on only while this activity has a request pending, and the
                // flag is cleared at once, so a repeated success or failure broadcast for the same
                // request is ignored.
                if (mIsAwaitAutoAssignResponse) {
                    mIsAwaitAutoAssignResponse = false;

                    // On success the service is asked to check the request status before the
                    // progress dialog is hidden.
                    Intent checkRequestIntent = new Intent(BaseAutoAssignActivity.this, WSService.class);
                    checkRequestIntent.setAction("com.welroto.driver.ACTION_CHECK_REQUEST_STATUS");
                    NabiApplication.getInstance().launchService(checkRequestIntent);

                    hideProgress();
                }
            } else if ("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_FAILED".equals(action)) {
                if (mIsAwaitAutoAssignResponse) {
                    mIsAwaitAutoAssignResponse = false;

                    hideProgress();

                    // On failure the user is told the order has already been assigned; OK just
                    // dismisses the alert.
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseAutoAssignActivity.this,
                            R.style.AlertDialogTheme);
                    builder.setTitle(R.string.auto_assign_already_auto_assigned_notification_title);
                    builder.setMessage(R.string.auto_assign_already_auto_assigned_notification_message);
                    builder.setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss());
                    builder.show();
                }
            } else if ("com.welroto.driver.ORDER.checkRequest".equals(action)) {
                // Check-request broadcasts are forwarded to the dialog only if one is attached
                // under the class-name tag that every show call in this class uses.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AutoAssignDialog.class.getName());
                if (fragment != null) {
                    AutoAssignDialog dialog = (AutoAssignDialog) fragment;
                    dialog.onCheckRequestReceived();
                }
            }
        }

    };
    /**
     * Registered with LocalBroadcastManager in onStart and removed in onStop. An order that
     * arrives while the activity is stopped is picked up by the AutoAssignOrder.isActive check in
     * onStart.
     */
    private BroadcastReceiver mAutoAssignOrderReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_ORDER".equals(intent.getAction())) {
                String dialogTag = AutoAssignDialog.class.getName();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(dialogTag);
                // Looking the tag up first keeps at most one dialog; a repeated order broadcast
                // while it is showing does nothing.
                if (fragment == null) {
                    AutoAssignDialog dialog = new AutoAssignDialog();
                    dialog.setAutoAssignListener(new AutoAssignDialog.AutoAssignListener() {

                        @Override
                        public void onReadyToGo(long orderId) {
                            acceptAutoAssignOrder(orderId);
                        }

                        @Override
                        public void onOrderCanceled() {
                            showOrderCanceledDialog();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), dialogTag);
                }
            }
        }
    };
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mUpdateAppThemeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welroto.driver.ChooseThemeActivity.update.theme".equals(intent.getAction())) {
                /**
                 * Restart this activity with its original intent
                 */
                startActivity(starterIntent);
                finish();
                // Called after finish so it replaces the slide animation that the startActivity
                // override has just set, and the restart shows no transition.
                overridePendingTransition(0, 0);
            }
        }
    };
    /**
     * Captured in onCreate and reused by the theme receiver to relaunch the same screen.
     */
    private Intent starterIntent;

    /**
     * True from acceptAutoAssignOrder until a success or failure broadcast arrives.
     */
    private boolean mIsAwaitAutoAssignResponse;
    /**
     * Non-null only while the progress dialog is showing; showProgress uses this to avoid stacking
     * a second dialog.
     */
    private SimpleProgressDialog dialogProgress;

    /**
     * apply the saved locale and theme
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = LocaleUtils.getSavedLocale();
        if (null != locale) {
            newBase = LocaleUtils.updateLocale(newBase, locale);
        }

        /**
         * reset theme
         */
        switch (LocaleUtils.getThemeMode()) {
            case 1: {
                mThemeId = R.style.LightTheme;
                break;
            }
            case 2: {
                mThemeId = R.style.DarkTheme;
                break;
            }
            case 3: {
                if (LocaleUtils.isNightTime()) {
                    mThemeId = R.style.DarkTheme;
                } else {
                    mThemeId = R.style.LightTheme;
                }
                break;
            }
            default: {
                mThemeId = R.style.LightTheme;
                break;
            }
        }
        // The theme goes on the wrapped context before super.attachBaseContext. The activity's own
        // theme is set in onCreate.
        newBase.setTheme(mThemeId);

        super.attachBaseContext(newBase);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the layout is inflated so the bound views exist. Only this overload
        // of setContentView binds.
        ButterKnife.bind(this);
    }

    public int getThemeId() {
        return mThemeId;
    }

    public String getThemeType() {
        // Any theme id other than LightTheme is reported as "dark".
        return mThemeId == R.style.LightTheme ? "light" : "dark";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that every view inflated afterwards uses
        // it.
        setTheme(mThemeId);
        super.onCreate(savedInstanceState);

        starterIntent = getIntent();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On API 27 and above the whole window is excluded from autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        ViewUtils.applyScreenOrientation(this);

        initBroadCastReceiver();

        // Only the presence of the APP_CRASHED extra is checked, not its value.
        if(getIntent() != null && getIntent().hasExtra("APP_CRASHED")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_fatal_error);
            builder.setMessage(R.string.dialog_content_fatal_error);
            builder.setPositiveButton(R.string.button_ok, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // A dialog restored by the fragment manager after recreation is a new instance without the
        // listener, so it is wired to this activity again here.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(AutoAssignDialog.class.getName());
        if (fragment != null) {
            AutoAssignDialog dialog = (AutoAssignDialog) fragment;
            dialog.setAutoAssignListener(new AutoAssignDialog.AutoAssignListener() {

                @Override
                public void onReadyToGo(long orderId) {
                    acceptAutoAssignOrder(orderId);
                }

                @Override
                public void onOrderCanceled() {
                    showOrderCanceledDialog();
                }
            });
        }

        // Not exported, so only broadcasts from within the app can trigger the restart.
        ContextCompat.registerReceiver(this, mUpdateAppThemeReceiver,
                new IntentFilter("com.welroto.driver.ChooseThemeActivity.update.theme"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Marks a request as pending so that the result receiver will act on the next success or
     * failure broadcast.
     */
    private void acceptAutoAssignOrder(long orderId) {
        mIsAwaitAutoAssignResponse = true;

        showProgress();

        Intent autoAssignIntent = new Intent(BaseAutoAssignActivity.this, WSService.class);
        autoAssignIntent.setAction("com.welroto.driver.ACTION_AUTO_ASSIGN");
        autoAssignIntent.putExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ACCEPT", true);
        autoAssignIntent.putExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ORDER_ID", orderId);
        // The accept flag and the order id travel as extras on the ACTION_AUTO_ASSIGN intent.
        NabiApplication.getInstance().launchService(autoAssignIntent);

        // The shared order is cleared once the request has been handed to the service.
        AutoAssignOrder.getInstance().clearOrder();
    }

    /**
     * Mirrors acceptAutoAssignOrder, except that the accept extra is false.
     */
    private void declineAutoAssignOrder(long orderId) {
        mIsAwaitAutoAssignResponse = true;

        showProgress();

        Intent autoAssignIntent = new Intent(BaseAutoAssignActivity.this, WSService.class);
        autoAssignIntent.setAction("com.welroto.driver.ACTION_AUTO_ASSIGN");
        autoAssignIntent.putExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ACCEPT", false);
        autoAssignIntent.putExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ORDER_ID", orderId);
        NabiApplication.getInstance().launchService(autoAssignIntent);

        AutoAssignOrder.getInstance().clearOrder();
    }

    private void initBroadCastReceiver() {
        mLanguageChangedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Guards against a null intent or action before comparing.
                if (intent != null && intent.getAction() != null
                        && intent.getAction().equals(
                        "butterknife.ACTION_LOCALE_INTERNAL_CHANGED")) {
                    // recreate runs attachBaseContext again, which picks up the newly saved
                    // locale.
                    recreate();
                }
            }
        };

        ContextCompat.registerReceiver(this, mLanguageChangedReceiver, new IntentFilter(
                "butterknife.ACTION_LOCALE_INTERNAL_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_SUCCESS");
        intentFilter.addAction("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_FAILED");
        intentFilter.addAction("com.welroto.driver.ORDER.checkRequest");
        // One receiver handles all three actions and branches on the action string.
        ContextCompat.registerReceiver(this, mAutoAssignResultReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Errors while unregistering the language receiver are ignored, and the field is cleared
        // only when unregistering succeeds.
        if (mLanguageChangedReceiver != null) {
            try {
                unregisterReceiver(mLanguageChangedReceiver);
                mLanguageChangedReceiver = null;
            } catch (Exception e) {
            }
        }
        // These two match the registrations made in onCreate.
        unregisterReceiver(mAutoAssignResultReceiver);
        unregisterReceiver(mUpdateAppThemeReceiver);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The time may have crossed the night boundary while the activity was paused. For example,
        // a screen built with LightTheme during the day and resumed at night is recreated, and
        // attachBaseContext then picks DarkTheme.
        if (LocaleUtils.isAutoThemeMode()) {
            if (LocaleUtils.isNightTime() && mThemeId == R.style.LightTheme) {
                recreate();
            } else if (!LocaleUtils.isNightTime() && mThemeId ==  R.style.DarkTheme) {
                recreate();
            }
        }
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, so in auto mode a visible screen switches theme
     * within about a minute of the day and night boundary.
     */
    private BroadcastReceiver mAutoUpdateThemeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (LocaleUtils.isAutoThemeMode()) {
                    if (LocaleUtils.isNightTime() && mThemeId == R.style.LightTheme) {
                        recreate();
                    } else if (!LocaleUtils.isNightTime() && mThemeId == R.style.DarkTheme) {
                        recreate();
                    }
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so ticks are handled only while the
        // activity is started.
        registerReceiver(mAutoUpdateThemeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Shows the dialog for an order that is still active, including one that arrived while
        // this activity was stopped.
        if (AutoAssignOrder.getInstance().isActive()) {
            String dialogTag = AutoAssignDialog.class.getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(dialogTag);
            if (fragment == null) {
                AutoAssignDialog dialog = new AutoAssignDialog();
                dialog.setAutoAssignListener(new AutoAssignDialog.AutoAssignListener() {

                    @Override
                    public void onReadyToGo(long orderId) {
                        acceptAutoAssignOrder(orderId);
                    }

                    @Override
                    public void onOrderCanceled() {
                        showOrderCanceledDialog();
                    }
                });
                dialog.show(getSupportFragmentManager(), dialogTag);
            }
        }

        final IntentFilter autoAssignOrderFilter = new IntentFilter("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_ORDER");
        // The order broadcast comes through LocalBroadcastManager, unlike the result broadcasts,
        // which use the context receivers registered in onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAutoAssignOrderReceiver, autoAssignOrderFilter);
    }

    protected void onStartNewActivity() {
        // Must run right after a start call so that it applies to that transition; the four start
        // overrides call it.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
    }

    @Override
    protected void onStop() {
        // Undoes both registrations made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAutoAssignOrderReceiver);
        unregisterReceiver(mAutoUpdateThemeReceiver);
        super.onStop();
    }

    protected void sendEvent(AnalyticsEvent event) {
        // Each call builds a new handler and sends the event with the descriptor tag "Mixpanel".
        EventHandler eventHandler = AnalyticsTracker.getInstance(MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN"));
        // The event's data is copied into the descriptor by from, and the built descriptor is
        // passed to the handler.
        EventDescriptor.Builder descriptor = EventDescriptor.newBuilder();
        descriptor.addTag("Mixpanel");
        descriptor.from(event);
        eventHandler.handle(descriptor.build());
    }

    /**
     * Show a progress dialog
     */
    private void showProgress() {
        // A second call while a dialog is showing does nothing, so one hideProgress call is enough
        // to close it.
        if (dialogProgress == null) {
            dialogProgress = new SimpleProgressDialog(this, R.string.dialog_title_sending_request);
            dialogProgress.show();
        }
    }

    /**
     * Dismiss the progress dialog
     */
    private void hideProgress() {
        if (dialogProgress != null) {
            dialogProgress.dismiss();
            // Clearing the field lets the next showProgress create a fresh dialog.
            dialogProgress = null;
        }
    }

    /**
     * Reached through the dialog listener's onOrderCanceled; the user can dismiss the alert with
     * OK or by cancelling it.
     */
    private void showOrderCanceledDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(BaseAutoAssignActivity.this, R.style.AlertDialogTheme);
        builder.setCancelable(true);
        builder.setTitle(R.string.auto_assign_order_canceled_notification_title);
        builder.setMessage(R.string.auto_assign_order_canceled_notification_message);
        builder.setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * add animation between activity transitions
     */
    @Override
    public void startActivity(Intent intent) {
        // The animation is set after the start call so that it applies to the transition that call
        // begins.
        super.startActivity(intent);
        onStartNewActivity();
    }

    /**
     * add animation between activity transitions
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        onStartNewActivity();
    }

	@Override
	public void startActivity(Intent intent, Bundle options) {
		// Same ordering as the other start overrides: start first, then set the slide animation.
		super.startActivity(intent, options);

		onStartNewActivity();
	}

    /**
     * add animation between activity transitions
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);

        onStartNewActivity();
    }
}
