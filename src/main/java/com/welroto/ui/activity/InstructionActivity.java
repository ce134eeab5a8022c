/*
 * Hosts the screen a courier sees while out of work. A single container holds one fragment at a
 * time: out-of-work, intro menu, an onboarding pager or profile. Beside it sits a navigation
 * drawer whose header shows the stored name, phone and photo. Fragment listener callbacks and
 * onBackPressed decide which tagged fragment replaces the current one, and onResume always
 * restores the out-of-work fragment. The screen is left in one of two ways. returnToNavigation
 * opens NavigationActivity in a fresh task. The log-off paths notify WSService, clear the client
 * list and preferences, set the working mode offline and open LogInActivity.
 */
package com.welroto.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.welroto.BaseNabiApplication;
import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.OrderServiceIntents;
import com.welroto.entitylists.ClientListHolder;
import com.welroto.analytics.events.DriverProfileOpenedEvent;
import com.welroto.analytics.events.HistoryOpenedEvent;
import com.welroto.analytics.events.MessagesOpenedEvent;
import com.welroto.analytics.events.UpcomingRidesOpenedEvent;
import com.welroto.messaging.NotificationIntents;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.WorkingMode;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.adapter.DrawerLayoutBaseAdapter;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.fragment.IntroMenuFragment;
import com.welroto.ui.fragment.OnboardingPagerFragment;
import com.welroto.ui.fragment.OutOfWorkFragment;
import com.welroto.ui.fragment.UserProfileFragment;
import com.welroto.util.PermissionSettings;
import com.welroto.util.ProfileImageFiles;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.Glide;

import io.sentry.core.Sentry;

public class InstructionActivity extends BaseAutoAssignActivity implements IntroMenuFragment.IntroMenuListener,
        OnboardingPagerFragment.PagerListener, OutOfWorkFragment.OutOfWorkListener, DrawerLayoutBaseAdapter.OnItemClickListener {

    private NavigationView navigationView;
    private ImageView headerPhoto;
    private TextView headerName;
    private TextView headerPhone;
    private TextView versionText;

    /**
     * Set by the view binder from butt_intro_close, which also sends this button's clicks to
     * onCloseButtonClick.
     */
    @BindView(R.id.butt_intro_close)
    Button vButtonClose;

    private SimpleProgressDialog progressDialog;

    /**
     * Picks the branch taken in onCloseButtonClick; starts as false.
     */
    private boolean isReturningUser = false;

    /**
     * Callback for the log-off confirmation dialog; the dialog and button arguments are not read.
     * The progress dialog is shown before logOff runs and dismissed after it returns, within the
     * same call.
     */
    private void onLogOffConfirmed(DialogInterface dialog, int buttonId) {
        showProgressDialog();
        logOff();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Sentry.addBreadcrumb("InstructionActivity logoff dialog created");
    }

    /**
     * Notifies WSService with the logout flag set, empties the shared client list, sets the
     * working mode offline and clears preferences with clearPreservingState. It then stops the
     * foreground order service, opens LogInActivity and finishes, so Back cannot return here.
     */
    private void logOff(){
        notifyOutOfLineState(true);
        ClientListHolder.getInstance().clear();
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
        PreferencesManager.getInstance().clearPreservingState();
        OrderServiceIntents.stopForeground(InstructionActivity.this);
        Intent intent = new Intent(InstructionActivity.this, LogInActivity.class);
        startActivity(intent);
        finish();
        Sentry.addBreadcrumb("InstructionActivity finishWork");
    }

    @Override
    public void onItemClick(int viewId) {
        // Drawer item ids are plain ints. Both 0 and 4 open profile editing, and any id not listed
        // falls through with no effect.
        switch (viewId) {
            case 0:
            case 4:
                sendEvent(new DriverProfileOpenedEvent());
                Sentry.addBreadcrumb("InstructionActivity onAnswerGetFailed startProfileEditActivity");
                startActivity(new Intent(this, ProfileEditActivity.class));
                break;
            case 6:
                sendEvent(new HistoryOpenedEvent());
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case 5:
                // Log-off is refused while a customer request or an active order exists; the toast
                // is shown instead of the confirmation dialog.
                if (ActiveOrder.getInstance().hasRequestCustomerInfo() || ActiveOrder.getInstance().hasActiveOrder()) {
                    Toast.makeText(this, R.string.toast_error_logoff_has_active_order, Toast.LENGTH_SHORT).show();
                    Sentry.addBreadcrumb("InstructionActivity startLogOffAttempt code: ActiveOrder.getInstance().hasRequestCustomerInfo() || ActiveOrder.getInstance().hasActiveOrder()");
                } else {
                    DialogHelper.createLogoffDialog(this, (InstructionActivity.this::onLogOffConfirmed)).show();
                }
                break;
            case 11:
                startActivity(new Intent(this, UserPromocodeActivity.class));
                break;
            case 10:
                ActiveOrder activeOrder = ActiveOrder.getInstance();
                // Warns only when a customer request exists and its ride time has started; in
                // every other state this item has no effect.
                if (activeOrder.hasRequestCustomerInfo() && activeOrder.getRequestInfo().isRideTimeStarted()) {
                    Toast.makeText(this, R.string.toast_taximeter_error_starting_has_active, Toast.LENGTH_SHORT).show();
                }

                break;
            case 7:
                startActivity(new Intent(this, ReadUserTermsActivity.class));
                break;
            case 8:
                sendEvent(new UpcomingRidesOpenedEvent());
                Sentry.addBreadcrumb("InstructionActivity onAnswerGetFailed startPostponedActivity");
                startActivity(new Intent(this, PreOrderListActivity.class));
                break;
            case 2:
                sendEvent(new MessagesOpenedEvent());
                startActivity(new Intent(this, ChatMembersListActivity.class));
                break;
            case 15:
                PermissionSettings.openContacts(this);
                break;
        }
    }

    /**
     * Loads the stored profile image into the drawer header as a circular bitmap. Memory and disk
     * caching are both turned off, so each load reads the file again. ic_user is shown while
     * loading and when the load fails.
     */
    private void loadHeaderPhoto() {
        com.bumptech.glide.BitmapRequestBuilder request = Glide.with(this).load(ProfileImageFiles.getFilePath("profileIglow.jpg")).asBitmap();
        request.skipMemoryCache(true);
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        request.placeholder(R.drawable.ic_user);
        request.error(R.drawable.ic_user);
        request.transform(new CircleTransformation(headerPhoto.getContext()));
        request.into(headerPhoto);
    }

    /**
     * Builds a NavigationActivity intent that starts a new task and clears the existing one, so
     * nothing stays beneath it. Extras from loadExtrasFrom are merged in.
     */
    private static Intent createNavigationIntent(Context context, Intent loadExtrasFrom) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationIntents.mergeExtras(loadExtrasFrom, intent);
        return intent;
    }

    private void openProfileEdit() {
        Intent intent = new Intent(this, ProfileEditActivity.class);
        startActivity(intent);
    }



    /**
     * Sends the out-of-line action to WSService through the application, carrying isLogout as an
     * extra; both log-off paths pass true.
     */
    private void notifyOutOfLineState(boolean isLogout) {
        Intent outOfLineIntent = new Intent(this, WSService.class);
        outOfLineIntent.setAction("com.netfi.delivery.courier.ACTION_OUT_OF_LINE_STATE");
        outOfLineIntent.putExtra("com.netfi.delivery.courier.INTENT_IS_LOGOUT", isLogout);
        NabiApplication.getInstance().sendServiceIntent(outOfLineIntent);
    }

    /**
     * Fills versionText with the package's versionName. If the package lookup fails, the stack
     * trace is printed and the text keeps its previous value.
     */
    private void showAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            versionText.setText(getString(R.string.label_app_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showMenuFragment() {
        IntroMenuFragment fragment = new IntroMenuFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only one tagged fragment is
        // present at a time; onBackPressed finds fragments by these tags.
        transaction.replace(R.id.rl_intro_container, fragment, "menu");
        transaction.commit();
    }

    private void showOutOfWorkFragment() {
        OutOfWorkFragment fragment = new OutOfWorkFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_intro_container, fragment, "outofwork");
        transaction.commit();
    }

    /**
     * type reaches the pager as its listType argument; the listener callbacks pass work, start or
     * order.
     */
    private void showPagerFragment(String type) {
        Fragment fragment = new OnboardingPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("listType", type);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_intro_container, fragment, "pager");
        transaction.commit();
    }

    /**
     * The dialog is created on the first call and reused after that.
     */
    private void showProgressDialog(){
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(this, R.string.dialog_title_sending_request);
        }
        progressDialog.show();
    }

    /**
     * Builds the new-task intent with this activity's extras, adds mode set to instruction, starts
     * NavigationActivity and finishes this activity.
     */
    private void returnToNavigation() {
        Intent intent;
        intent = createNavigationIntent(this, getIntent());
        intent.putExtra("mode", "instruction");
        NotificationIntents.mergeExtras(getIntent(), intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBack() {
        showMenuFragment();
    }

    @Override
    public void onHowToRequested() {
        showMenuFragment();
    }

    @Override
    public void onHowToWork() {
        showPagerFragment("work");
    }

    @Override
    public void onHowToStartWork() {
        showPagerFragment("start");
    }

    @Override
    public void onHowToGetOrder() {
        showPagerFragment("order");
    }

    @Override
    public void onIntroMenuBack() {
        showOutOfWorkFragment();
    }

    @Override
    public void onProfileRequested() {
        UserProfileFragment userProfileFragment = UserProfileFragment.Factory.newInstance(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_intro_container, userProfileFragment, "profile");
        transaction.commit();
    }

    @Override
    public void onGoToWorkRequested() {
        // Clears the out-of-line flag before leaving for navigation.
        PreferencesManager.getInstance().setOutOfLine(false);
        returnToNavigation();
    }

    /**
     * Back moves one level. Menu or profile goes back to out-of-work, and out-of-work ignores
     * Back. Any other fragment, such as the pager, goes to the menu through onBack.
     */
    @Override
    public void onBackPressed() {
        Fragment menu_fragment = getSupportFragmentManager().findFragmentByTag("menu");
        Fragment outofwork_fragment = getSupportFragmentManager().findFragmentByTag("outofwork");
        Fragment profile_fragment = getSupportFragmentManager().findFragmentByTag("profile");
        if (menu_fragment != null && menu_fragment.isVisible()) {
            showOutOfWorkFragment();
        }
        else {
            if (outofwork_fragment != null && outofwork_fragment.isVisible()) {
                // back is ignored on the out-of-work screen
            }
            else {
                if (profile_fragment != null && profile_fragment.isVisible()) {
                    showOutOfWorkFragment();
                }
                else {
                    onBack();
                }
            }
        }
    }

    @OnClick(R.id.butt_intro_close)
    public void onCloseButtonClick(View v) {
        // For a returning user, only the out-of-line flag is cleared. Otherwise onboarding and
        // intro are marked shown and driver onboarding is set to false. Both branches then return
        // to navigation.
        if (isReturningUser) {
            PreferencesManager.getInstance().setOutOfLine(false);
            returnToNavigation();
        }
        else {
            PreferencesManager.getInstance().setOnboardingShown();
            PreferencesManager.getInstance().setIntroShown();
            PreferencesManager.getInstance().setDriverOnboarding(Boolean.FALSE);
            returnToNavigation();
        }
    }

    /**
     * Handles drawer menu selections. Every path returns true, so every item, known or not, is
     * reported as handled.
     */
    private boolean handleNavigationItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_int_profile:
                openProfileEdit();
                return true;
            case R.id.nav_int_history:
                startActivity(new Intent(this, HistoryActivity.class));
                return true;
            case R.id.nav_int_contacts:
                PermissionSettings.openContacts(this);
                return true;
            case R.id.nav_int_promocode:
                startActivity(new Intent(this, UserPromocodeActivity.class));
                return true;
            // Unlike logOff, exit also resets the intro and onboarding flags to not shown. It
            // stops the foreground service before the working mode goes offline.
            case R.id.nav_int_exit:
                notifyOutOfLineState(true);
                ClientListHolder.getInstance().clear();
                PreferencesManager.getInstance().setIntroNotShown();
                PreferencesManager.getInstance().setOnboardingNotShown();
                OrderServiceIntents.stopForeground(this);
                WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
                PreferencesManager.getInstance().clearPreservingState();
                {
                    Intent intent = new Intent(this, LogInActivity.class);
                    startActivity(intent);
                    finish();
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        navigationView = findViewById(R.id.instruction_menu);
        // The drawer header is header view 0, and the photo, name and phone views are looked up
        // inside it rather than in the activity layout.
        View headerView = navigationView.getHeaderView(0);

        headerPhoto = headerView.findViewById(R.id.img_drawer_header_photo);
        headerName = headerView.findViewById(R.id.tv_drawer_header_name);
        headerPhone = headerView.findViewById(R.id.tv_drawer_header_phone);
        versionText = findViewById(R.id.tv_version);
        navigationView.setNavigationItemSelectedListener(this::handleNavigationItem);

        showAppVersion();
        loadHeaderPhoto();
        headerName.setText(PreferencesManager.getInstance().getUserName());
        // The phone line is built from the stored phone code and number through the
        // format_phone_number string.
        headerPhone.setText(BaseNabiApplication.getAppContext().getString(R.string.format_phone_number,
                PreferencesManager.getInstance().getPhoneCode(),
                        PreferencesManager.getInstance().getUserPhone()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another activity resets the container to
        // out-of-work, whichever fragment was showing.
        showOutOfWorkFragment();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
