/*
 * Shared base for drawer screens. onCreate prepares the sound pool, launches the WSService and
 * chat services in foreground mode and registers a message receiver; onDestroy unregisters that
 * receiver and releases the sound pool. Drawer clicks arrive through onItemClick and are routed by
 * position to analytics events, screens started here, or abstract hooks that subclasses implement.
 * setupToolbar, bindDrawerHeader and showAppVersion read bound views, so binding must happen
 * first, and onResume relaunches the chat message check each time.
 */
package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welroto.BaseNabiApplication;
import com.welroto.NabiApplication;
import com.welroto.label.ClientLabelHelper;
import com.welroto.controller.service.ChatService;
import com.welroto.controller.service.WSService;
import com.welroto.analytics.events.DriverProfileOpenedEvent;
import com.welroto.analytics.events.HistoryOpenedEvent;
import com.welroto.analytics.events.MessagesOpenedEvent;
import com.welroto.analytics.events.MyDriversOpenedEvent;
import com.welroto.analytics.events.PaymentEvent;
import com.welroto.analytics.events.UpcomingRidesOpenedEvent;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.nav.ScreenNavigator;
import com.welroto.ui.adapter.DrawerLayoutBaseAdapter;
import com.welroto.ui.dialog.ShareUserDialog;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.util.AccessChecker;
import com.welroto.util.PermissionSettings;
import com.welroto.util.SoundPlayer;
import com.welroto.util.ViewUtils;
import com.welroto.view.image.BitmapUtils;
import com.netfi.delivery.courier.R;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Base class for activities with a navigation drawer.
 */

public abstract class NavigationBaseActivity extends BaseAutoAssignActivity implements
        DrawerLayoutBaseAdapter.OnItemClickListener, ShareUserDialog.ShareListener {


    @BindView(R.id.main_activity_toolbar)
    protected ButtonToolbar vToolbarMain;

    @BindView(R.id.tvOrder)
    protected TextView mOrderButton;

    @BindView(R.id.tvDelivery)
    protected TextView mDeliveryButton;

    @BindView(R.id.tvProfile)
    protected TextView mProfileButton;

    @BindView(R.id.tvLeave)
    protected TextView mLeaveButton;

    @BindView(R.id.recycler_drawer_main)
    RecyclerView vRecyclerMain;

    @BindView(R.id.txtview_for_app_num)
    TextView vTxtAppVersion;


    /**
     * Created and registered in startForegroundServices; onDestroy unregisters it without a check,
     * so it relies on onCreate having run that method.
     */
    BroadcastReceiver messageReceiver;
    private BroadcastReceiver registrationReceiver;

    /**
     * onBackNavigation dereferences it without a null check, so it must be assigned before toolbar
     * back is used.
     */
    ScreenNavigator navigator;

    private void startChatService(){
        Intent intent = new Intent(this, ChatService.class);
        intent.setAction("com.welroto.ChatService.CHECKMESSAGES");
        NabiApplication.getInstance().launchService(intent);
    }

    private void openShareApp() {
        PermissionSettings.shareApp(this);
    }

    @Override
    public void onShareTextReady(String text) {
        PermissionSettings.shareText(this, text);
    }
    /** Open some event with selected drawer item. */
    public void onDrawerItemSelected(int itemPosition) {
        // Positions 0 and 4 share the profile action, and 3 and 13 set the online status off and
        // on. Positions with no case, such as 1, 9, 12 or 14, do nothing.
        switch (itemPosition) {
            case 0:
            case 4: {
                sendEvent(new DriverProfileOpenedEvent());
                openProfileEdit();
                break;
            }
            case 15: {
                openShareApp();
                break;
            }
            case 2: {
                sendEvent(new MessagesOpenedEvent());
                openChatMembers();
                break;
            }
           case 3: {
                sendEvent(new MyDriversOpenedEvent());
                setOnlineStatus(false);
                break;
            }

            case 5: {
                confirmLogoff(this);
                break;
            }
            case 6: {
                sendEvent(new HistoryOpenedEvent());
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            }
            case 7: {
                openUserTerms();
                break;
            }
            case 8: {
                sendEvent(new UpcomingRidesOpenedEvent());
                openPreOrders();
                break;
            }
            case 10: {
                openOrders();
                break;
            }
            case 13: {
                setOnlineStatus(true);
                break;
            }
            case 16: {
                openDeliveries();
                break;
            }
            case 17: {
                sendEvent(new PaymentEvent());
                openLeaveScreen();
                break;
            }
            case 11: {
                Intent intent = new Intent(this, UserPromocodeActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /** Goes back if the current fragment is visible, otherwise delegates to the navigator. */
    protected void onBackNavigation() {
        // A visible current fragment makes toolbar back act as system back; otherwise the
        // navigator is opened if it is not already open.
        if (navigator.currentFragment != null && navigator.currentFragment.isVisible()) {
            onBackPressed();
        } else if (!navigator.isOpen()) {
            navigator.open();
        }
    }

    protected void bindDrawerHeader() {
        // Returns early when the header is not inflated. With access, the photo shows the saved
        // profile image as a circle or the default user icon, and the phone line is left as is;
        // without access, only the phone line is filled from the stored user phone.
        TextView vNameTxt = findViewById(R.id.tv_drawer_header_name);

        if(vNameTxt == null) {
            return;
        }

        vNameTxt.setText(ClientLabelHelper.getClientLabel(this));

        if (AccessChecker.hasAccess(BaseNabiApplication.getAppContext())){
            ImageView vProfilePhoto = findViewById(R.id.img_drawer_header_photo);
            if (AppUtils.getSavedImage("profileIglow.jpg") != null) {

                vProfilePhoto.setImageDrawable(BitmapUtils.toCircleDrawable(AppUtils.getSavedImage("profileIglow.jpg")));
            } else {
                vProfilePhoto.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_user));
            }
            return;
        }
        TextView vUserPhone = findViewById(R.id.tv_drawer_header_phone);
        if (vUserPhone != null) {
            String staticPhone = BaseNabiApplication.getAppContext().getString(R.string.format_phone_without_code,
                    PreferencesManager.getInstance().getUserPhone());
            vUserPhone.setText(staticPhone);
        }
    }

    protected void openProfileEdit() {
        // Empty by default.
    }

    protected abstract void openDeliveries();

    protected abstract void openOrders();

    abstract
    void confirmLogoff(Context context);

    protected abstract void setOnlineStatus(boolean online);

    protected abstract void openLeaveScreen();

    protected abstract void openPreOrders();

    /**
     * The receiver is registered as not exported, so other apps cannot deliver the new-messages
     * action to it, and its onReceive does nothing with the broadcasts it gets.
     */
    public void startForegroundServices() {
        Intent startIntent = new Intent("com.welroto.driver.WSService.FOREGROUND");
        startIntent.setClass(this, WSService.class);
        NabiApplication.getInstance().launchService(startIntent);

        startIntent = new Intent("com.welroto.client.ChatService.FOREGROUND");
        startIntent.setClass(this, ChatService.class);
        NabiApplication.getInstance().launchService(startIntent);

        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        IntentFilter intentFilter = new IntentFilter("com.welroto.driver.getNewMessages");
        ContextCompat.registerReceiver(this, messageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sets the toolbar navigation click listener and hides the navigation icon.
     */
    protected void setupToolbar() {
        vToolbarMain.setNavigationOnClickListener(new NavigationBackClickListener());
        vToolbarMain.setNavigationIcon(null);
    }

    /**
     * Reads versionName for this app's own package; if the lookup fails, only the stack trace is
     * printed and the label keeps its previous text.
     */
    public void showAppVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            vTxtAppVersion.setText(getString(R.string.label_app_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void openChatMembers() {
        Intent chatIntent = new Intent(this, ChatMembersListActivity.class);
        startActivity(chatIntent);
    }

    @Override
    public void onItemClick(int itemPosition) {
        onDrawerItemSelected(itemPosition);
    }

    protected void openUserTerms() {
        startActivity(new Intent(this, ReadUserTermsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoundPlayer.getInstance().prepareSoundPool();
        startForegroundServices();
        // third-party SDK initialization
        MixpanelAPI.getInstance(getApplicationContext(), "YOUR_APP_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        SoundPlayer.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The local registration receiver is registered only when it is set; the chat message
        // check is launched again on every resume.
        if (registrationReceiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                    new IntentFilter("registrationComplete"));
        }
        startChatService();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Installed by setupToolbar; it hides the soft keyboard, then applies onBackNavigation on the
     * enclosing activity.
     */
    class NavigationBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewUtils.hideKeyboard(NavigationBaseActivity.this);
            onBackNavigation();
        }

    }
}
