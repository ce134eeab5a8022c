/*
 * Shows the courier's expected requests in a list and routes from it to the navigation, detail,
 * profile and login screens. Each onStart and each matching in-app broadcast calls loadRequests,
 * which asks RequestBuilder for the expected-requests call. RequestBuilder reports back through
 * the RequestCallback methods here, which toggle the progress bar, rebuild the adapter, refill the
 * static destinationPoints list and store counts in PreferencesManager. The intent builders then
 * pass those points to NavigationActivity. onCreate sets up the drawer and the toolbar navigation
 * icon according to whether the driver status is FREE or BUSY.
 */
package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.welroto.BaseNabiApplication;
import com.welroto.NabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.messaging.NotificationIntents;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.PlaceEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.TransferInfoSenderEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.model.enums.RequestType;
import com.welroto.ui.fragment.ProgressBarFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.DividerItemDecoration;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.AccessChecker;
import com.welroto.util.PermissionSettings;
import com.welroto.util.ProfileImageFiles;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class PreOrderListActivity extends BaseAutoAssignActivity
        implements RequestBuilder.RequestCallback {

    // Destination points of the loaded requests, handed over to the navigation screen
    private static ArrayList<ClientEntity> destinationPoints = new ArrayList<>();
    /**
     * Set in onCreate for every driver status, while drawerHeaderPhoto below is set only for a
     * FREE driver.
     */
    private DrawerLayout drawerLayout;
    private ImageView drawerHeaderPhoto;
    @BindView(R.id.btn_orders_postponed)
    Button btnOrdersPostponed;
    @BindView(R.id.toolbar_postponed_requests_activ)
    ButtonToolbar vToolbar;
    @BindView(R.id.recycler_postponed_requests)
    RecyclerView vRecyclerRequests;
    @BindView(R.id.ll_myorders_empty)
    LinearLayout vTxtEmpty;
    @BindView(R.id.textview_error_data)
    TextView vTxtError;
    @BindView(R.id.iv_empty_orders)
    ImageView vImgEmpty;
    /**
     * Replaced by a new instance on each successful load rather than updated in place.
     */
    RequestAdapter adapter;
    /**
     * Found by id in onCreate and used by the callbacks without a null check, so the layout must
     * contain that fragment.
     */
    ProgressBarFragment progressBarFragment;
    /**
     * Created and registered in registerOrderReceiver; onDestroy unregisters it only when it is
     * non-null.
     */
    BroadcastReceiver orderUpdateReceiver;

    /**
     * Registered in onCreate for this one action string and unregistered in onDestroy; each
     * matching broadcast reloads the list.
     */
    private BroadcastReceiver requestInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO".equals(action)) {
                loadRequests();
            }
        }
    };

    /**
     * Passes this activity as the callback, so results come back through onRequestSendStarted and
     * then onAnswerGetSucceeded or onAnswerGetFailed.
     */
    private void loadRequests() {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.buildShowExpected();
    }

    /**
     * The three intent builders share one shape. Each opens NavigationActivity in a fresh task
     * (NEW_TASK with CLEAR_TASK drops the existing back stack), marks the start as coming from
     * this list, picks a mode and copies notification extras from the incoming intent. This
     * variant and the map variant also attach destinationPoints, which holds the last completed
     * load's points from any instance of this activity, and is empty if none has completed in this
     * process.
     */
    private static Intent newOrderAvailableIntent(Context context, Intent intent) {
        Intent nIntent = new Intent(context, NavigationActivity.class);
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dest_points", destinationPoints);
        bundle.putBoolean("fromorders", true);
        bundle.putString("mode", "order_available");
        nIntent.putExtras(bundle);
        NotificationIntents.mergeExtras(intent, nIntent);
        return nIntent;
    }

    /**
     * Unlike the other two builders, list mode carries no destination points.
     */
    private static Intent newListIntent(Context context, Intent intent) {
        Intent nIntent = new Intent(context, NavigationActivity.class);
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromorders", true);
        bundle.putString("mode", "list");
        nIntent.putExtras(bundle);
        NotificationIntents.mergeExtras(intent, nIntent);
        return nIntent;
    }

    private static Intent newMapIntent(Context context, Intent intent) {
        Intent nIntent = new Intent(context, NavigationActivity.class);
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dest_points", destinationPoints);
        bundle.putBoolean("fromorders", true);
        bundle.putString("mode", "map");
        nIntent.putExtras(bundle);
        NotificationIntents.mergeExtras(intent, nIntent);
        return nIntent;
    }

    /**
     * Fixed size lets RecyclerView skip re-measuring itself when items change. The divider
     * decoration is added once here, at creation.
     */
    private void setupRecyclerView() {
        vRecyclerRequests.setHasFixedSize(true);
        vRecyclerRequests.setLayoutManager(new LinearLayoutManager(this));
        vRecyclerRequests.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_line_light));
    }

    /**
     * Returning false leaves the click unconsumed, so the menu's normal handling still runs after
     * the map screen is started.
     */
    private boolean onShowMapMenuItem(MenuItem item) {

        openMapScreen();

        return false;
    }

    /**
     * Going out of line is refused with a toast while ActiveOrder reports an active order.
     * Otherwise WSService is told to change state without logging out, and the instruction screen
     * opens.
     */
    private void onOutOfLineClick(View view) {
        if (ActiveOrder.getInstance().hasActiveOrder()) {
            Toast.makeText(this, R.string.toast_error_logoff_has_active_order, Toast.LENGTH_SHORT).show();
        } else {
            setOutOfLineState(false);
            startActivity(new Intent(this, InstructionActivity.class));
        }
    }

    /**
     * Always returns true so the chosen item is treated as handled; ids not in the switch do
     * nothing. Exit switches WSService to logout mode and resets the intro and onboarding flags
     * before opening the login screen.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_profile: {
                openProfile();
            }
            break;
            case R.id.nav_history: {
                startActivity(new Intent(this, HistoryActivity.class));
            }
            break;
            case R.id.nav_contacts: {
                PermissionSettings.showContacts(this);
            }
            break;
            case R.id.nav_promocode: {
                startActivity(new Intent(this, UserPromocodeActivity.class));
            }
            break;
            case R.id.nav_exit: {
                setOutOfLineState(true);
                PreferencesManager.getInstance().setIntroNotShown();
                PreferencesManager.getInstance().setOnboardingNotShown();
                startActivity(new Intent(this, LogInActivity.class));
            }
            break;
        }
        return true;
    }

    /**
     * Attached as the toolbar navigation action only for a FREE driver.
     */
    private void onNavigationIconClick(View view) {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Attached only for a BUSY driver; instead of finishing, it opens NavigationActivity in
     * order-available mode.
     */
    private void onBackIconClick(View view) {
        openOrderAvailableScreen();
    }

    /**
     * Loads the profile photo file into the drawer header while bypassing both the memory and the
     * disk cache, so a replaced file is read again rather than served from a cache. The user icon
     * shows while loading and on error, and the image is cropped to a circle. drawerHeaderPhoto
     * must be set first, which onCreate does only for a FREE driver.
     */
    private void loadDrawerHeaderPhoto() {
        boolean skipCache = true;
        com.bumptech.glide.BitmapRequestBuilder request = Glide.with(this)
                .load(ProfileImageFiles.getFilePath("profileIglow.jpg"))
                .asBitmap();
        request.skipMemoryCache(skipCache);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.placeholder(R.drawable.ic_user);
        request.error(R.drawable.ic_user);
        request.transform(
                new CircleTransformation(drawerHeaderPhoto.getContext()));
        request.into(drawerHeaderPhoto);
    }

    private void openProfile() {
        startActivity(new Intent(this, ProfileEditActivity.class));
    }

    /**
     * A request-check broadcast always reloads the list, while a response-list update reloads only
     * when AccessChecker allows this activity. RECEIVER_NOT_EXPORTED limits delivery to broadcasts
     * sent from within this app.
     */
    private void registerOrderReceiver() {
        orderUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                switch (intent.getAction()) {
                    case "com.welroto.driver.ORDER.checkRequest":
                        loadRequests();
                        break;
                    case "com.welroto.driver.ORDER.responseList.update":
                        if (AccessChecker.isAllowed(PreOrderListActivity.this)) {
                            loadRequests();
                        }
                        break;
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welroto.driver.ORDER.checkRequest");
        intentFilter.addAction("com.welroto.driver.ORDER.responseList.update");
        ContextCompat.registerReceiver(this, orderUpdateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The flag tells WSService whether the out-of-line change is part of logging out: true from
     * the drawer exit item, false from the out-of-line button.
     */
    private void setOutOfLineState(boolean logoff) {
        Intent serviceIntent = new Intent(this, WSService.class);
        serviceIntent.setAction("com.netfi.delivery.courier.ACTION_OUT_OF_LINE_STATE");
        serviceIntent.putExtra("com.netfi.delivery.courier.INTENT_IS_LOGOUT", logoff);
        NabiApplication.getInstance().launchService(serviceIntent);
    }

    /**
     * Starts NavigationActivity in map mode with the current destination points. Unlike
     * onBtnOrdersPostponedClick, it does not call finish.
     */
    private void openMapScreen() {
        Intent intent = newMapIntent(this, getIntent());

        NotificationIntents.mergeExtras(getIntent(), intent);
        startActivity(intent);
    }

    private void openOrderAvailableScreen() {
        Intent intent = newOrderAvailableIntent(this, getIntent());

        NotificationIntents.mergeExtras(getIntent(), intent);
        startActivity(intent);
    }

    /**
     * Any failure hides the progress bar, the list and the empty view and shows only the error
     * text; the empty-state image keeps its current visibility.
     */
    @Override
    public void onAnswerGetFailed(RequestType sendType, int errorCode) {
        progressBarFragment.setProgressVisibility(View.GONE);
        vRecyclerRequests.setVisibility(View.GONE);
        vTxtEmpty.setVisibility(View.GONE);

        vTxtError.setVisibility(View.VISIBLE);
    }

    /**
     * Only the expected-requests answer is processed; for any other type only the progress bar is
     * hidden. Each parsed request becomes a ClientEntity named destination, carrying its request
     * id, destination coordinate and way points and marked as a delivery. These replace the
     * earlier contents of destinationPoints.
     */
    @Override
    public void onAnswerGetSucceeded(String answer, RequestType sendType) {
        if (sendType == RequestType.SEND_TYPE_SHOW_EXPECTED) {
            List<RequestEntity> requests = new ApiResponseParser().parseRequests(answer);
            destinationPoints.clear();
            for (RequestEntity request : requests) {
                ClientEntity clientEntity = new ClientEntity();
                clientEntity.setName("destination");
                clientEntity.setIdRequest(request.getRequestId());
                clientEntity.setUserCurrentLocation(request.getDestCoord());
                clientEntity.setWayPointList(request.getWayPointList());
                clientEntity.setDelivery(true);
                destinationPoints.add(clientEntity);
            }

            adapter = new RequestAdapter(requests);
            vRecyclerRequests.setAdapter(adapter);


            // The stored expected count follows the list size, so 3 requests store 3. An empty
            // list stores 0 and resets the accepted amount to 0 instead of recounting it from the
            // requests.
            if (!requests.isEmpty()) {
                PreferencesManager.getInstance().setExpectedOrder(requests.size());
                PreferencesManager.getInstance().updateAcceptedOrdersCount(requests);
            } else {
                PreferencesManager.getInstance().setExpectedOrder(0);
                PreferencesManager.getInstance().setExpectedOrderAcceptedAmount(0);
            }

            // The list and the empty view (text plus image) are never shown together. The error
            // text is hidden in both branches, which clears the state left by an earlier failure.
            if (!requests.isEmpty()) {
                vTxtEmpty.setVisibility(View.GONE);
                vTxtError.setVisibility(View.GONE);
                vImgEmpty.setVisibility(View.GONE);
                vRecyclerRequests.setVisibility(View.VISIBLE);
            } else {
                vRecyclerRequests.setVisibility(View.GONE);
                vTxtError.setVisibility(View.GONE);
                vTxtEmpty.setVisibility(View.VISIBLE);
                vImgEmpty.setVisibility(View.VISIBLE);
            }
        }
        progressBarFragment.setProgressVisibility(View.GONE);
    }

    /**
     * Called through the debounced listener that the view binder attaches to btnOrdersPostponed.
     * It opens NavigationActivity in list mode and then finishes this screen.
     */
    @OnClick
    public void onBtnOrdersPostponedClick() {
        Intent intent = newListIntent(this, getIntent());
        NotificationIntents.mergeExtras(getIntent(), intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.apply(this);

        setContentView(R.layout.activity_postponed_navdraw);

        // The counter badge keeps the visibility the layout gives it unless the launching intent
        // carries a positive counter extra. For example, a counter of 4 shows the badge with the
        // text 4, while a missing extra defaults to 0 and shows nothing.
        TextView textView_counter = findViewById(R.id.tv_counter_activity);
        LinearLayout linearLayout_counter = findViewById(R.id.ll_counter_activity);
        vToolbar.setMenu(R.menu.menu_set_radius);
        Menu menu = vToolbar.getMenu();
        // The map item gets its listener only when both the menu and that item exist.
        if (menu != null) {
            MenuItem showMap = menu.findItem(R.id.menu_item_show_map);
            if (showMap != null) {
                showMap.setOnMenuItemClickListener(this::onShowMapMenuItem);
            }
        }

        setupRecyclerView();
        progressBarFragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_progress_bar_postponed);
        // Both receivers are registered here and unregistered in onDestroy, so they stay active
        // while the activity is stopped, not only while it is visible.
        registerOrderReceiver();
        ContextCompat.registerReceiver(this, requestInfoReceiver, new IntentFilter("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO"), ContextCompat.RECEIVER_NOT_EXPORTED);
        LinearLayout llOutOfLine = findViewById(R.id.ll_orders_postponed_out_of_line);
        llOutOfLine.setOnClickListener(this::onOutOfLineClick);

        Intent intent = getIntent();
        int count = intent.getIntExtra("counter", 0);
        if (count > 0) {
            linearLayout_counter.setVisibility(View.VISIBLE);
            textView_counter.setText(String.valueOf(count));
        }

        // FREE unlocks the drawer, fills its header with name, formatted phone and photo, and
        // makes the toolbar icon open it. BUSY locks the drawer closed and turns the icon into a
        // back arrow to the order-available screen. Any other status leaves the drawer and icon as
        // the layout sets them.
        PreferencesManager.DriverStatus driverStatus = getPreferencesManager().getDriverStatus();
        drawerLayout = findViewById(R.id.postponed_drawer_layout);
        if (driverStatus == PreferencesManager.DriverStatus.FREE) {
            NavigationView navigationView = findViewById(R.id.postponed_nav_view);
            drawerHeaderPhoto = navigationView.getHeaderView(0).findViewById(R.id.img_drawer_header_photo);
            TextView userName = navigationView.getHeaderView(0).findViewById(R.id.tv_drawer_header_name);
            TextView userPhone = navigationView.getHeaderView(0).findViewById(R.id.tv_drawer_header_phone);
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this
                    , drawerLayout, R.string.open, R.string.close);
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            // Brings the toggle's indicator in line with the drawer's current open or closed
            // state.
            actionBarDrawerToggle.syncState();
            navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            userName.setText(PreferencesManager.getInstance().getUserName());
            userPhone.setText(BaseNabiApplication.getAppContext().getString(R.string.format_phone_number, PreferencesManager.getInstance().getPhoneCode(), PreferencesManager.getInstance().getUserPhone()));
            loadDrawerHeaderPhoto();
            vToolbar.setNavigationOnClickListener(this::onNavigationIconClick);
            vToolbar.setNavigationIcon(R.drawable.ic_menu_white);
        } else if (driverStatus == PreferencesManager.DriverStatus.BUSY) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            vToolbar.setNavigationIcon(R.drawable.ic_arrow_left_white);
            vToolbar.setNavigationOnClickListener(this::onBackIconClick);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (orderUpdateReceiver != null) {
            unregisterReceiver(orderUpdateReceiver);
        }
        // No null check is needed here, since requestInfoReceiver is assigned at construction and
        // always registered in onCreate.
        unregisterReceiver(requestInfoReceiver);
    }

    /**
     * Only the expected-requests call shows the progress bar. A failure hides it for any request
     * type, and a success hides it after its handling.
     */
    @Override
    public void onRequestSendStarted(RequestType sendType) {
        if (sendType.equals(RequestType.SEND_TYPE_SHOW_EXPECTED)) {
            progressBarFragment.setProgressVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloading on every start refreshes the list each time the screen becomes visible again, for
     * example after returning from the detail screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadRequests();
    }

    /**
     * Wraps the list it is built with; a new adapter is created for each successful load.
     */
    class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestViewHolder> {

        List<RequestEntity> requests;

        RequestAdapter(List<RequestEntity> requests) {
            this.requests = requests;
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }

        @Override
        public void onBindViewHolder(RequestAdapter.RequestViewHolder holder, int position) {
            RequestEntity requestEntity = requests.get(position);
            PlaceEntity originPlace = requestEntity.getOriginPlace();
            holder.postponedTime.setText(requestEntity.getSourceTime());
            int amountWayPoints = requestEntity.getAmountWayPoints();
            // More than one way point shows the plural stops text, so 3 gives the stops plural for
            // 3. Otherwise the origin's place name is shown, or its latitude and longitude joined
            // by a space when it has no name.
            if (amountWayPoints > 1) {
                holder.addressText.setText(getResources().getQuantityString(R.plurals.stops_plurals, amountWayPoints, amountWayPoints));
            } else {
                holder.addressText.setText(originPlace.hasPlaceName() ? originPlace.getPlaceName() : originPlace.getLatitude() + " " + originPlace.getLongitude());
            }

            holder.transferStatusText.setText(transferStatusText(requestEntity));
            // The status driver_accepted selects the transferred label here and start type 1 in
            // openOrderDetail; every other status gets the unconfirmed label and start type 0.
            if (requestEntity.getRequestStatus().equals("driver_accepted")) {
                holder.statusLabel.setText(R.string.order_transfer_transferred_orders_type);
            } else {
                holder.statusLabel.setText(R.string.label_dialog_unconfirm_order_type);
            }
            holder.itemView.setOnClickListener(v -> {
                openOrderDetail(requestEntity, v);
            });
        }

        /**
         * Empty unless this driver is the sender of a transfer. In that case the status done gives
         * the confirmed text, and any other non-null transfer status gives the not-confirmed text.
         */
        private String transferStatusText(RequestEntity requestEntity) {
            if (isTransferred(requestEntity)) {
                return isTransferConfirmed(requestEntity)
                        ? getString(R.string.order_transfer_transferred_confirmed_order)
                        : getString(R.string.order_transfer_transferred_not_confirmed_order);
            }
            return "";
        }

        /**
         * A request counts as transferred by this driver when it has any transfer status and its
         * sender id equals the stored user id. The stored id is unboxed, so a null user id throws.
         */
        private boolean isTransferred(RequestEntity requestEntity) {
            final TransferInfoSenderEntity sender = requestEntity.getSender();
            final Long driverId = PreferencesManager.getInstance().getUserId();
            return requestEntity.getTransferStatus() != null && sender != null && driverId.longValue() == sender.getId();
        }

        /**
         * Uses the same sender check as isTransferred but requires the transfer status to be
         * exactly done.
         */
        private boolean isTransferConfirmed(RequestEntity requestEntity) {
            final TransferInfoSenderEntity sender = requestEntity.getSender();
            final Long driverId = PreferencesManager.getInstance().getUserId();
            return "done".equals(requestEntity.getTransferStatus()) && sender != null && driverId.longValue() == sender.getId();
        }

        @Override
        public RequestAdapter.RequestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pre_order_list, viewGroup, false);

            return new RequestViewHolder(view);
        }

        /**
         * Passes the whole request to PreOrderActivity together with a start type chosen from its
         * status.
         */
        private void openOrderDetail(RequestEntity requestEntity, View view) {
            Intent intent = new Intent(PreOrderListActivity.this, PreOrderActivity.class);
            intent.putExtra("selectedRequest", requestEntity);
            if (requestEntity.getRequestStatus().equals("driver_accepted")) {
                intent.putExtra("startType", 1);
            } else {
                intent.putExtra("startType", 0);
            }
            startActivity(intent);
        }

        /**
         * Caches the four text views of one row so that binding does not look them up again.
         */
        class RequestViewHolder extends RecyclerView.ViewHolder {
            TextView postponedTime;
            TextView addressText;
            TextView statusLabel;
            TextView transferStatusText;


            public RequestViewHolder(View itemView) {
                super(itemView);
                postponedTime = itemView.findViewById(R.id.txtview_postponed_time);
                addressText = itemView.findViewById(R.id.txtview_postponed_address);
                statusLabel = itemView.findViewById(R.id.label_expected_order_status);
                transferStatusText = itemView.findViewById(R.id.tv_transfer_status);
            }
        }
    }

}
