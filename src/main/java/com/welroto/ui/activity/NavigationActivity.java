/*
 * Runs the courier's main screen. It switches fragments through a ScreenNavigator, tracks
 * location, and moves orders through their stages. It does this by sending Intents to WSService
 * and making RequestBuilder calls, whose results return either as RequestCallback methods or as
 * broadcasts caught by actionReceiver. The receiver is registered first in onCreate and
 * unregistered in onDestroy. Most of its cases hand the answer to a private handler that parses it
 * with ApiResponseParser and then updates the ActiveOrder and WorkingMode singletons,
 * PreferencesManager and the visible fragment. Order state lives in those singletons, so the
 * fields here mostly hold dialogs, pending navigation flags, location streams and request
 * builders.
 */
package com.welroto.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.welroto.BaseNabiApplication;
import com.welroto.NabiApplication;
import com.welroto.logout.LogoutHelper;
import com.welroto.controller.action.Action;
import com.welroto.controller.action.ActionContainer;
import com.welroto.controller.action.ActionFactoryImpl;
import com.welroto.controller.action.WebViewAction;
import com.welroto.controller.map.LocationSearch;
import com.welroto.controller.map.WrapRadiusController;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.OrderServiceIntents;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.entitylists.ClientListHolder;
import com.welroto.entitylists.SoundList;
import com.welroto.model.enums.OpenTarget;
import com.welroto.model.enums.RequestType;
import com.welroto.location.LocationTracker;
import com.welroto.location.domain.LocationRequestParams;
import com.welroto.messaging.NotificationIntents;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.EndTripEntity;
import com.welroto.model.entity.PlaceEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.RobotEntity;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.model.entity.WorkingMode;
import com.welroto.modules.coreui.ToggleListener;
import com.welroto.nav.RequestActions;
import com.welroto.nav.ScreenNavigator;
import com.welroto.notification.NotificationHelper;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.RequestStore;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.persistence.preferences.PreferencesManager.DriverStatus;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.AutoResponseDialog;
import com.welroto.ui.dialog.ChangePriceDialog;
import com.welroto.ui.dialog.DriverStatusDialog;
import com.welroto.ui.dialog.NavigatorDialogs;
import com.welroto.ui.dialog.ResumeTripDialog;
import com.welroto.ui.dialog.SearchLocationDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.fragment.CustomerInfoShowFragment;
import com.welroto.ui.fragment.CustomerInfoShowPreOrderFragment;
import com.welroto.ui.fragment.CustomerPickUpFragment;
import com.welroto.ui.fragment.MapGoogleFragment;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.AccessChecker;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.PermissionHelper;
import com.welroto.util.PermissionSettings;
import com.welroto.util.ThemeUtils;
import com.welroto.util.ViewUtils;
import com.welroto.util.WebViewQueue;
import com.welroto.util.date.TimeConstants;
import com.netfi.delivery.courier.R;

import io.sentry.core.Sentry;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the single listener for map, customer-info, pick-up, pre-order, price, resume-trip,
 * location-search and permission callbacks, so fragments and dialogs hand control back here
 * instead of navigating themselves.
 */
public class NavigationActivity extends NavigationBaseActivity implements View.OnClickListener, RequestBuilder.RequestCallback,
        SearchLocationDialog.LocationStopListener, MapGoogleFragment.FragmentListener, PermissionHelper.PermissionCallback,
        CustomerInfoShowFragment.RequestCallback, CustomerPickUpFragment.PickUpCallback, ResumeTripDialog.ResumeTripListener,
        Toolbar.OnMenuItemClickListener, ChangePriceDialog.PriceChangeListener, CustomerInfoShowFragment.CustomerListener,
        ToggleListener, CustomerInfoShowPreOrderFragment.OrderActionListener {

    /**
     * Request code sent with the system location-settings screen; onActivityResult handles only
     * 1000 and PROFILE_EDIT_REQUEST_CODE explicitly, so a return from settings goes to the default
     * case.
     */
    private static final int OFFLINE_REQUEST_CODE = 999;
    /**
     * Request code for ProfileEditActivity. A RESULT_OK with it rebinds the drawer header and tags
     * the intent with mode_profile=RETURN_PROFILE, which onResume and updateDriverWorkData read to
     * reopen the profile tab.
     */
    private static final int PROFILE_EDIT_REQUEST_CODE = 1;
    /**
     * Created lazily, mostly through getOrderController(). Some branches test this field for null
     * directly, so it also acts as a marker that orders are being handled: resetToOnlineStage
     * closes the request only when the controller exists, and onSaveInstanceState saves the order
     * only then.
     */
    RequestActions orderController;
    private LocationTracker locationProvider;

    private androidx.appcompat.app.AlertDialog locationSettingsDialog;
    private androidx.appcompat.app.AlertDialog appSettingsDialog;
    /**
     * Kept apart from locationDisposables so that requestLocationPermission can drop a pending
     * permission request without cancelling running location streams. Both composites are cleared
     * in onStop and in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable permissionDisposables = new io.reactivex.disposables.CompositeDisposable();
    private io.reactivex.disposables.CompositeDisposable locationDisposables = new io.reactivex.disposables.CompositeDisposable();
    private com.tbruyelle.rxpermissions2.RxPermissions permissionRequester;

    /**
     * These builders are kept in fields so that onDestroy can stop and unregister them through
     * releaseRequestBuilder. Each one is replaced whenever its request is sent again.
     */
    private RequestBuilder menuRequestBuilder;
    private RequestBuilder locationRequestBuilder;
    private RequestBuilder robotRequestBuilder;
    private RequestBuilder savedRequestBuilder;

    SimpleProgressDialog progressDialog;
    /**
     * Loaded from PreferencesManager at the end of onResume and used only in Sentry breadcrumbs.
     * Breadcrumbs written during onCreate run before that point, so they carry null.
     */
    private String courierCode;

    /**
     * Destination markers that updateExpectedOrders rebuilds from each expected-order or
     * request-info answer. They are handed to the map by showMapOrOrder and by the show-map menu
     * item.
     */
    private ArrayList<ClientEntity> mapClients = new ArrayList<>();

    /**
     * Set by onNewIntent when a notification carries a client and consumed by onResume, which
     * opens that client's info once and clears it.
     */
    private ClientEntity pendingClient;
    /**
     * Besides triggering the onResume jump, this flag makes the SEND_TYPE_CUSTOMER_REQUEST_INFO
     * handler open the orders list instead of the on-board stage.
     */
    private boolean openedFromClient = false;
    /**
     * Set by onNewIntent for mode=order_preorder. onResume turns it into the pre-order page (pager
     * 1) once and then resets it.
     */
    private boolean preorderRequested = false;

    SearchLocationDialog searchLocationDialog;
    ResumeTripDialog resumeTripDialog;
    /**
     * Filled only when a SHOW_EXPECTED answer arrives while the clients-search screen is visible
     * in the foreground. It stays null until then and is what SEND_TYPE_SHOW_ROUTE passes to
     * showRoute.
     */
    List<RequestEntity> expectedRequests;

    /**
     * Null until the first fix or a restored bundle. Send paths pass it through as is, and
     * onRequestAccepted starts the location flow instead of sending when it is null.
     */
    public Location currentLocation;

    /**
     * Taken from the ActiveOrder singleton when the activity is constructed. onRequestUpdated
     * overwrites it with the request it activates.
     */
    private RequestEntity selectedRequest = ActiveOrder.getInstance().requestEntityCustomer;
    PopupMenu popupMenu;

    BroadcastReceiver actionReceiver;
    /**
     * Becomes true once an announce URL has been queued, which stops sendStartPageAnnounceRequest
     * from asking again for the life of this instance.
     */
    private boolean startPageAnnounced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any service call below is started, so answers to those
        // calls have a listener. onDestroy unregisters it without a check, so it must always be
        // registered here.
        registerActionReceiver();
        locationProvider = new LocationTracker(this);
        permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);

        // The theme must be applied before setContentView so that the inflated layout picks it up.
        ThemeHelper.apply(this);
        setContentView(R.layout.activity_main);

        setupToolbar();
        WrapRadiusController.getInstance().init(this);
        // The menu listener and the ScreenNavigator both use vToolbarMain, so they come after
        // setupToolbar.
        vToolbarMain.setOnMenuItemClickListener(this);

        progressDialog = new SimpleProgressDialog(this, R.string.dialog_title_sending_request);

        navigator = new ScreenNavigator(vToolbarMain);

        // Separated restore behaviour
        if (savedInstanceState != null) {
            // Restore path: restoreState brings back the location, the controller and the active
            // order from the bundle. If no active order survives, the resume-trip dialog is
            // offered. checkActiveRequest then asks the service for the current request info, and
            // it returns at once when there is no active order.
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity onCreate savedInstanceState != null");
            restoreState(savedInstanceState);

            if (!ActiveOrder.getInstance().hasActiveOrder()) {
                showResumeTripDialog();
            }

            checkActiveRequest();
        } else {
            // Fresh-start path: handleDriverStatus either leaves for the tutorial (out of line) or
            // sends FREE. NotificationIntents may map the launching intent to a follow-up
            // activity, which is started on top.
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity onCreate savedInstanceState == null");
            handleDriverStatus();

            Intent intent = NotificationIntents.createIntentFor(this, getIntent());
            if (intent != null) {
                startActivity(intent);
            }
        }

        // Runs on every create. The token arrives asynchronously in onFirebaseTokenReceived.
        registerFirebaseToken();

        mLeaveButton.setOnClickListener(v -> onLeaveClicked(v));
        mDeliveryButton.setOnClickListener(v -> onDeliveryClicked(v));
        mOrderButton.setOnClickListener(v -> onOrderTabClicked(v));
        mProfileButton.setOnClickListener(v -> onProfileTabClicked(v));
    }

    /**
     * Logoff flow: progress and the 5 s watchdog start first, then finishWork sends the logout,
     * opens LogInActivity and finishes this activity.
     */
    private void onLogoffConfirmed(DialogInterface dialog, int which) {
        showProgressDialog();
        scheduleTimeoutCheck();
        finishWork();
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity logoff dialog created");
    }

    /**
     * Handles WRAP.update broadcasts. It first raises a notification for the first wrapped client,
     * if there is one. Then a customer-info screen with a previous screen consumes the answer and
     * returns. Otherwise the map and, in the foreground, the clients-search list receive the raw
     * answer.
     */
    private void handleWrapUpdate(Intent intent) {
        String answer = intent.getStringExtra("wrap_content");
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity receiveUpdateWrap");
        openFirstClient(answer);

        if (navigator.isPreviousVisible() && navigator.isCustomerInfoShown()) {
            ApiResponseParser parser = new ApiResponseParser();
            // Any nonzero error type leaves the customer-info screen as it is.
            if (parser.parseErrorType(answer) != 0) {
                return;
            }

            ArrayList<ClientEntity> clients = parser.parseWrappedClients(answer);
            boolean foundTrip = false;

            if (clients != null && !clients.isEmpty()) {
                // Example: the shown request is 77. Wrapped clients 12 and 77 set foundTrip, and
                // nothing changes. Clients 12 and 30 leave it false, and refreshCurrent reloads
                // the screen because its request has gone from the list.
                long currentRequestId = navigator.getCustomerInfoFragment().getRequestId();
                for (ClientEntity client : clients) {
                    if (client.getIdRequest() == currentRequestId) {
                        foundTrip = true;
                        break;
                    }
                }
            }

            if (!foundTrip) {
                navigator.refreshCurrent(this);
            }
            return;
        }

        if (navigator.isMapShown()) {
            navigator.getMapFragment().onAnswerGetSucceeded(answer, RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS);
        }

        // isAppInBackground returns a Boolean that may be null. Testing for null first avoids an
        // unboxing NullPointerException, and an unknown state skips the list update.
        if (NabiApplication.getInstance().isAppInBackground() != null && !NabiApplication.getInstance().isAppInBackground()
                && navigator.isClientsSearchShown()) {
            navigator.getClientsSearchFragment().updateSearchResults(answer);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Handles ORDER.response.update. Progress is dismissed before the null check, so it closes
     * even for an empty broadcast.
     */
    private void handleResponseUpdate(Intent intent) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (intent == null) {
            return;
        }

        String answer = intent.getStringExtra("answer");
        ApiResponseParser parser = new ApiResponseParser();
        // A non-empty answer that is not error-free means the response was rejected. If it names
        // the active request id, the order is closed and the map restored. Any other id sends the
        // courier back to the orders list and clears the controller's order.
        if (!TextUtils.isEmpty(answer) && !parser.isErrorFree(answer)) {
            RequestEntity activeRequest = ActiveOrder.getInstance().getRequestInfo();
            if (activeRequest != null && activeRequest.getRequestId() == parser.parseRequestId(answer)) {
                resetActiveOrderAndStage();
            } else {
                showOrdersList();
            }
        }

        if (intent.getExtras() != null) {
            // Even rejected answers are passed on to onAnswerGetSucceeded. RequestType.valueOf
            // needs requestType to be an exact constant name; a missing or unknown value throws.
            onAnswerGetSucceeded(intent.getExtras().getString("answer"),
                    RequestType.valueOf(intent.getExtras().getString("requestType")));
        }
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity receiveUpdateStageResponse");
    }

    private void showOrdersList() {
        navigateToOrders(0);
        getOrderController().clearOrder();
    }

    /**
     * Replaces every marker with one per parsed request, named destination and flagged as
     * delivery, carrying the request's destination coordinates and waypoints. Example: an answer
     * with 3 requests leaves exactly 3 markers, whatever was there before.
     */
    private void updateExpectedOrders(String answer) {
        List<RequestEntity> requests = new ApiResponseParser().parseRequests(answer);

        mapClients.clear();
        for (RequestEntity request : requests) {
            ClientEntity item = new ClientEntity();
            item.setName("destination");
            item.setIdRequest(request.getRequestId());
            item.setUserCurrentLocation(request.getDestCoord());
            item.setWayPointList(request.getWayPointList());
            item.setDelivery(true);
            mapClients.add(item);
        }
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateMapWithPointsList");
    }

    /**
     * Handles expectedRequestCount. A stored count of zero tells WSService to stop expected-order
     * handling. The map then re-evaluates expected-order visibility. A hasCurrent extra sends the
     * same stop action and, with no active order, offers to resume a trip.
     */
    private void handleExpectedRequestCount(Intent intent) {
        int number = PreferencesManager.getInstance().getExpectedOrder();

        PreferencesManager.getInstance().setExpectedOrder(number);
        if (number == 0) {
            Intent stopIntent = new Intent("com.welroto.driver.ORDER.expected.stop");
            stopIntent.setClass(this, WSService.class);
            NabiApplication.getInstance().startServiceCompat(stopIntent);
        }

        refreshMapState();

        if (intent.hasExtra("hasCurrent")) {
            Intent wsIntent = new Intent(this, WSService.class);
            wsIntent.setAction("com.welroto.driver.ORDER.expected.stop");
            NabiApplication.getInstance().startServiceCompat(wsIntent);

            if (!ActiveOrder.getInstance().hasActiveOrder()) {
                showResumeTripDialog();
            }
        }
    }

    private void refreshMapState() {
        if (navigator.isMapShown()) {
            navigator.getMapFragment().updateExpectedOrdersVisibility();
        }
    }

    /**
     * Handles ORDER.request.update. An unparseable answer only dismisses progress. Otherwise the
     * card-payment flag is copied onto the active order, and the stored driver status follows
     * whether an active order exists: BUSY with one, FREE without.
     */
    private void handleOrderRequestUpdate(Intent intent) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        String answer = intent.getStringExtra("answer");
        RequestEntity request = new ApiResponseParser().parseRequest(answer);
        if (request == null) {
            return;
        }

        if (ActiveOrder.getInstance().hasActiveOrder()) {
            ActiveOrder.getInstance().getRequestInfo().setPaymentByCard(request.isPaymentByCard());
        }

        if (ActiveOrder.getInstance().hasActiveOrder()) {
            getPreferencesManager().setDriverStatus(DriverStatus.BUSY);
        } else {
            getPreferencesManager().setDriverStatus(DriverStatus.FREE);
        }

        // Customer info is refreshed from the answer unless the wrapped list with items is
        // showing.
        if (navigator.isCustomerInfoShown() && !isInTripState()) {
            navigator.getCustomerInfoFragment().applyRequestInfo(answer);
        }

        // Pre-orders starting 15 minutes or more from now stop here, so decline, cancel or
        // transfer statuses for them do not touch the active order.
        if (!isRequestTimeValid(request)) {
            return;
        }

        // A decline response or cancel request closes the order only when a controller and an
        // active order both exist. A transfer closes the request directly and restores the map.
        // Any other status rebuilds the on-board route from the request's waypoints.
        if ("decline".equals(request.getResponseStatus()) || "cancel".equals(request.getRequestStatus())) {
            if (orderController != null && ActiveOrder.getInstance().hasActiveOrder()) {
                resetActiveOrderAndStage();
            }
            return;
        }

        if ("order_transfer".equals(request.getResponseStatus())) {
            ActiveOrder.getInstance().closeRequest();
            navigator.restoreMap(this, currentLocation);
            return;
        }

        if (navigator.isStageOnBoardShown()) {
            navigator.getStageOnBoardFragment().buildRouteRequest(currentLocation, request.getWayPointList());
        }
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateRequestState");
    }

    private boolean isInTripState() {
        return navigator.isWrappListShown() && navigator.getWrappListFragment().hasWrappItems();
    }

    /**
     * Requests without a source time always pass. Otherwise the source time is parsed with
     * isoMinuteFormat and compared with now. Example: a start 10 minutes ahead gives 600000 ms <
     * 900000 ms and passes; 20 minutes ahead fails; a time already past gives a negative
     * difference and passes. A parse failure counts as invalid.
     */
    private boolean isRequestTimeValid(RequestEntity request) {
        if (!request.hasSourceTime()) {
            return true;
        }

        Calendar now = Calendar.getInstance();
        Calendar sourceTime = Calendar.getInstance();

        try {
            sourceTime.setTime(TimeConstants.isoMinuteFormat.parse(request.getSourceTime()));

            long diff = sourceTime.getTimeInMillis() - now.getTimeInMillis();
            long fifteenMinutes = TimeUnit.MINUTES.toMillis(15);

            return diff < fifteenMinutes;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onReadyToCustomer(Context context, long requestId, long customerId,
                                String lat, String lng, String sourceTime) {
        if (requestId == 0L) {
            navigateToOrders(0);
            return;
        }

        if (sourceTime != null && !sourceTime.isEmpty()) {
            ClientEntity customer = new ClientEntity();
            customer.setId(customerId);
            customer.setUserCurrentLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
            PreferencesManager.getInstance().saveSelectedCustomer(customer, "");
        }

        if (ConnectionUtils.isConnected()) {
            getOrderController().sendDriverReady(this, requestId, customerId, lat, lng, sourceTime);
            progressDialog.show();
        }

        navigateToOrders(0);
    }

    @Override
    public void onCustomerPickedUp() {
        if (ConnectionUtils.isConnected()) {
            progressDialog.show();
            getOrderController().sendOnboard(this, currentLocation);
        }
    }

    @Override
    public void onArrivalNotified() {
        if (ConnectionUtils.isConnected()) {
            getOrderController().sendArrived(this, currentLocation);
        }
    }

    @Override
    public void onDeclineRequest(RequestEntity requestEntity) {
        clearPreorderTime();
        requestRefresh();

        if (requestEntity != null && ConnectionUtils.isConnected()) {
            progressDialog.show();
            getOrderController().declineRequest(currentLocation, requestEntity, this);
        }

        navigateToOrders(0);
    }

    /**
     * Example: an active order whose request has a source time lowers the expected-order counter
     * by one; an order without one leaves it unchanged.
     */
    private void clearPreorderTime() {
        boolean isPreorder = ActiveOrder.getInstance().hasRequestCustomerInfo()
                && ActiveOrder.getInstance().getRequestInfo().hasSourceTime();
        if (isPreorder) {
            PreferencesManager.getInstance().decrementExpectedOrder();
        }
    }

    /**
     * The map is restored before the request is closed and the stage set to STAGE_ONLINE.
     */
    private void resetActiveOrderAndStage() {
        navigator.restoreMap(this, currentLocation);
        resetToOnlineStage();
    }

    /**
     * Closing happens only when a controller already exists, which avoids creating one just to
     * close it.
     */
    private void resetToOnlineStage() {
        if (orderController != null) {
            getOrderController().closeRequest();
        }
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_ONLINE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (navigator.isCustomerInfoShown() && navigator.isPreviousVisible()) {
                        navigator.refreshCurrent(this);
                    }
                    break;
                case PROFILE_EDIT_REQUEST_CODE:
                    bindDrawerHeader();
                    getIntent().putExtra("mode_profile", "RETURN_PROFILE");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPriceChanged(boolean isChanged, float value) {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity onDialogPositiveClick Price");

        if (!isChanged) {
            return;
        }

        boolean isBidStage = navigator.isCustomerInfoShown()
                && navigator.getCustomerInfoFragment().isStateBeforeReadyFlag();
        if (isBidStage) {
            setCurrentPrice(value);
            RequestEntity requestEntity = navigator.getCustomerInfoFragment().getRequestEntity();
            long requestId = requestEntity.getRequestId();
            sendPriceChange(value, requestEntity.getApproxPrice().getCurrency().getCurrencyCode(), requestId);
        } else if (navigator.isCustomerInfoShown() && navigator.getCustomerInfoFragment().getRequestEntity() != null) {
            RequestEntity item = navigator.getCustomerInfoFragment().getRequestEntity();
            long requestId = item.getRequestId();
            long customerId = item.getCreatorId();
            progressDialog.show();
            sendChangedPrice(value, requestId, customerId);
            sendPriceChange(value, item.getApproxPrice().getCurrency().getCurrencyCode(), requestId);
        }
    }

    private void setCurrentPrice(float price) {
        navigator.getCustomerInfoFragment().onOfferedPriceChanged(price);
    }

    /**
     * Called on subscription to the first-fix stream; the dialog appears only while
     * currentLocation is still null.
     */
    private void onLocationSubscribed(io.reactivex.disposables.Disposable disposable) {
        showSearchLocationDialog();
    }

    @Override
    public void onPlaceSelected(PlaceEntity place) {
        if (orderController != null && place != null) {
            getOrderController().setOriginPlace(place);
        }
    }

    @Override
    public void onLocationStopRequested() {
        onBackPressed();
    }

    @Override
    public void onRequestAccepted(RequestEntity request) {
        showProgressDialog();
        if (currentLocation == null) {
            requestLocationPermission();
            return;
        }

        Intent responseIntent = new Intent(this, WSService.class);
        responseIntent
                .setAction("com.welroto.driver.ORDER.response.get")
                .putExtra("requestId", request.getRequestId())
                .putExtra("idCustomer", request.getCreatorId())
                .putExtra("coordLng", currentLocation)
                .putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_ARRIVED.toString())
                .putExtra("tripStatus", "arrived")
                .putExtra("requestExpectedOrCurrent", 1);
        NabiApplication.getInstance().startServiceCompat(responseIntent);
        dismissProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (navigator.currentFragment != null) {
            if (!navigator.currentFragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frgm_content_main_activity, navigator.currentFragment);
                transaction.commitNowAllowingStateLoss();
            }
            getSupportFragmentManager().putFragment(outState, "mainf", navigator.currentFragment);
        }

        if (navigator.previousFragment != null && navigator.previousFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "extraf", navigator.previousFragment);
        }

        // The active request and customer go under the keys restoreState reads, but only when a
        // controller exists. The location is always written and may be null.
        if (orderController != null) {
            outState.putParcelable("removeCardRequest", ActiveOrder.getInstance().getRequestInfo());
            outState.putParcelable("client", ActiveOrder.getInstance().getSelectedCustomerInfo());
        }

        outState.putParcelable("location", currentLocation);
        super.onSaveInstanceState(outState);
    }

    /**
     * Dismisses any open progress whatever view was clicked; the return-delivery button also shows
     * a debug toast.
     */
    public void onMainFragmentClickHandler(View view) {
        if (view.getId() == R.id.button_return_delivery) {
            Toast.makeText(this, "onMainFragmentClickHandler", Toast.LENGTH_SHORT).show();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void refreshOrdersRequest() {
        new RequestBuilder(this).buildShowOrdersByPriorityRouteList();
    }

    public void setPopupMenuListener(PopupMenu.OnMenuItemClickListener popupMenuListener) {
        if (popupMenu != null) {
            popupMenu.setOnMenuItemClickListener(popupMenuListener);
        }
    }

    public void setScreenTitle(String stringResId) {
        navigator.setTitleText(stringResId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton_to_list:
                if (navigator.isMapShown()) {
                    startOrdersListFragment();
                }
                break;
            case R.id.imagebutton_navigator:
                showWayPointsNavigator();
                break;
            default:
        }
    }

    @Override
    protected void openProfileEdit() {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity onAnswerGetFailed startProfileEditActivity");
        startActivityForResult(new Intent(this, ProfileEditActivity.class), PROFILE_EDIT_REQUEST_CODE);
    }

    @Override
    protected void openPreOrders() {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity onAnswerGetFailed startPostponedActivity");
        Intent intent = new Intent(this, PreOrderListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void openDeliveries() {

    }

    @Override
    protected void setOnlineStatus(boolean isOnline) {

    }

    @Override
    protected void openOrders() {
        ActiveOrder activeOrder = ActiveOrder.getInstance();
        if (activeOrder.hasRequestCustomerInfo() && activeOrder.getRequestInfo().isRideTimeStarted()) {
            Toast.makeText(this, R.string.toast_taximeter_error_starting_has_active, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void confirmLogoff(Context context) {
        if (!ActiveOrder.getInstance().hasRequestCustomerInfo() && !ActiveOrder.getInstance().hasActiveOrder()) {
            DialogHelper
                    .createLogoffDialog(context, (dialog, which) -> onLogoffConfirmed(dialog, which))
                    .show();
        } else {
            Toast.makeText(this, R.string.toast_error_logoff_has_active_order, Toast.LENGTH_SHORT).show();
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity startLogOffAttempt code: ActiveOrder.getInstance().hasRequestCustomerInfo() || ActiveOrder.getInstance().hasActiveOrder()");
        }
    }

    @Override
    protected void openLeaveScreen() {

    }

    @Override
    protected void onBackNavigation() {
        super.onBackNavigation();
        onBackPressed();
    }

    @Override
    protected void bindDrawerHeader() {
        super.bindDrawerHeader();
    }

    /**
     * Going offline without logging out: isLogout=false. The INTENT_OUT_OF_LINE broadcast later
     * runs onOutOfLineSuccess.
     */
    public void onOutOfLineClicked() {
        Sentry.addBreadcrumb("NavigationActivity onOutOfLineClicked logout == false");
        sendOutOfLineState(false);
    }

    @Override
    public void onTripResumed(RequestEntity request) {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity resumeRequest");

        if (orderController == null) {
            orderController = new RequestActions();
        }

        getOrderController().acceptRequest(request);
        OrderServiceIntents.startForeground(this);
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_IN_ORDER);

        new RequestBuilder(this).buildGetRequestInfoByDriver(ActiveOrder.getInstance().getOrderCreatorId(),
                ActiveOrder.getInstance().getRequestId());

        if (!ActiveOrder.getInstance().isOrderInTrip() && !ActiveOrder.getInstance().hasActiveOrder()) {
            startOrdersListFragment();
        } else if (!navigator.isStageOnBoardShown() && !isInTripState()) {
            selectDeliveryTab();
            navigator.showStageOnBoard(this, null, currentLocation,
                    ActiveOrder.getInstance().getRequestInfo().getWayPointList());
        }

        ensureOrderController();
    }

    /**
     * Clearing first keeps at most one permission subscription, even though onStart,
     * startOrdersListFragment, showMapOrOrder and onRequestAccepted all call this. requestEach
     * emits one result per permission, so handleLocationPermission runs for coarse and then fine
     * location.
     */
    private void requestLocationPermission() {
        permissionDisposables.clear();
        permissionDisposables.add(permissionRequester.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::handleLocationPermission));
    }

    /**
     * Granted: services that are off lead to the settings dialog, otherwise updates start. Denied
     * with rationale: the app-settings dialog explains first. Denied without rationale (never ask
     * again): app settings open directly.
     */
    private void handleLocationPermission(com.tbruyelle.rxpermissions2.Permission permission) {
        if (permission.granted) {
            if (!LocationSearch.isLocationServicesEnabled(this)) {
                showLocationSettingsDialog();
            } else {
                startLocationUpdates();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            showAppSettingsDialog();
        } else {
            PermissionSettings.openSettings(this);
        }
    }

    /**
     * Both permission results may land here. Clearing first means the second call replaces the
     * first, and also stops a previous continuous stream. Only the first fix is taken. The search
     * dialog is shown on subscribe and hidden in doFinally, and errors go to Timber.
     */
    private void startLocationUpdates() {
        locationDisposables.clear();
        locationDisposables.add(locationProvider
                .observeDefaultLocation()
                .firstElement()
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onLocationSubscribed)
                .doFinally(this::hideSearchDialog)
                .subscribe(this::onLocationReceived, timber.log.Timber::e));
    }

    /**
     * The location must be stored before onPermissionGranted(1), which reads currentLocation to
     * send it and centre the map. Continuous updates start only after this first fix.
     */
    private void onLocationReceived(Location location) {
        setCurrentLocation(location);
        onPermissionGranted(1);
        WrapRadiusController.getInstance().onLocationChangeReaction(location, 0);
        startRoughLocationUpdates();
    }

    /**
     * Added without clearing, so it runs alongside until onStop or the next startLocationUpdates
     * clears the composite. Each update stores, uploads and reacts to the radius in
     * handleLocationUpdate.
     */
    private void startRoughLocationUpdates() {
        locationDisposables.add(locationProvider
                .observeLocation(new LocationRequestParams.Builder().build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleLocationUpdate, timber.log.Timber::e));
    }

    private void handleLocationUpdate(Location location) {
        setCurrentLocation(location);
        updateRequestLocation(location);
        WrapRadiusController.getInstance().onLocationChangeReaction(location, 0);
    }

    private void setCurrentLocation(Location location) {
        currentLocation = location;
    }

    /**
     * Runs from doFinally. If the stream ended without any location, the dialog stays up.
     */
    private void hideSearchDialog() {
        if (currentLocation != null && searchLocationDialog != null && searchLocationDialog.isShowing()) {
            searchLocationDialog.dismiss();
            searchLocationDialog = null;
        }
    }

    /**
     * OUT_OF_LINE asks for confirmation before anything is sent. FREE or BUSY is sent only when it
     * differs from the stored status. Example: stored FREE and FREE picked sends nothing; BUSY
     * picked sends BUSY with progress.
     */
    private void handleStatusSelected(DriverStatus status) {
        DriverStatus currentStatus = PreferencesManager.getInstance().getDriverStatus();

        switch (status) {
            case OUT_OF_LINE:
                DialogHelper.createEndWorkDialog(NavigationActivity.this, (dialog, which) -> {
                    confirmOutOfLine(dialog, which);
                }).show();
                break;
            case FREE:
            case BUSY:
                if (status != currentStatus) {
                    sendDriverStatus(status);
                }
                break;
            default:
                break;
        }
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        onOutOfLineClicked();
    }

    private void onNavigationBack(View view) {
        onBackPressed();
    }

    private void onNavigationBackWithMode(int mode, View view) {
        navigateToOrders(mode);
    }

    @Override
    public void openClientInfo(ClientEntity clientEntity, boolean fullSize, String state) {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity onMarkerClickReaction code: " + state);

        if (state.equals("preorder")) {
            Intent _intent = new Intent(this, PreOrderActivity.class);
            RequestEntity currentRequest;
            long rid = clientEntity.getIdRequest();
            RequestStore.hasRequest(rid);
            currentRequest = RequestStore.getRequest(rid);

            if (currentRequest != null) {
                _intent.putExtra("selectedRequest", currentRequest);
                _intent.putExtra("startType", 0);
                startActivity(_intent);
                dismissProgress();
                finish();
            } else {
                Sentry.addBreadcrumb("onMarkerClickReaction Неполные данные заказа. requestEntity - null?");
            }
        } else if (state.equals("available_order")) {
            navigator.showCustomerInfo(this, clientEntity, fullSize);
        }

        int pagerMode = 0;
        if (state.equals("order_preorder")) {
            pagerMode = 1;
        }

        // An empty state drops the mode extra so later onResume and request-info handling stop
        // reopening a tab from it.
        if (state.equals("")) {
            getIntent().removeExtra("mode");
        }

        final int _pagerMode = pagerMode;
        vToolbarMain.setNavigationOnClickListener(view -> onNavigationBackWithMode(_pagerMode, view));
    }

    @Override
    public void noRequests() {

    }

    /**
     * Error code 20 marks the robot unavailable and hides its menu item. The error dialog appears
     * only when the activity can still show it.
     */
    private void handleAuthError() {
        PreferencesManager.getInstance().setRobotAvailable(false);
        updateAutoResponseMenuItem();

        if (ViewUtils.isActivityUsable(this)) {
            DialogHelper.showRobotAvailableError(this, null);
        }
    }

    @Override
    public void onRequestSendStarted(RequestType type) {
        if (type == RequestType.GET_ROBOT_SETTINGS || type == RequestType.SAVE_ROBOT_SETTINGS) {
            showProgressDialog();
            scheduleTimeoutCheck();
        }
    }

    @Override
    public void onListenerReady() {
        restoreSavedRequest();
    }

    /**
     * Stored app-link data is activated once and cleared right after sending, so it is not
     * replayed on the next listener start. The SEND_ACTIVATE_LINK answer may open a web view.
     */
    private void restoreSavedRequest() {
        String appLinkData = PreferencesManager.getInstance().getAppLinkData();

        if (!TextUtils.isEmpty(appLinkData)) {
            savedRequestBuilder = new RequestBuilder(this);
            savedRequestBuilder.buildActivateLink(appLinkData);
            PreferencesManager.getInstance().clearAppLinkData();
        }
    }

    @Override
    public void onRequestUpdated(RequestEntity requestEntity) {
        showProgressDialog();
        this.selectedRequest = requestEntity;

        ActiveOrder.getInstance().setActiveOrder(requestEntity);

        long requestEntityRequestId = requestEntity.getRequestId();

        // Ids below 1000000000 get that offset, e.g. 42 becomes 1000000042, the same form
        // checkActiveRequest and SEND_TYPE_TRIP_GET_START send. Here the value goes into the
        // breadcrumb.
        if (requestEntityRequestId < 1000000000L) {
            requestEntityRequestId += 1000000000L;
        }

        getOrderController().sendOnboard(NavigationActivity.this, currentLocation);
        Sentry.addBreadcrumb("NavigationActivity Изменение статуса на сервере requiest_id: " + requestEntityRequestId);
        getPreferencesManager().setDriverStatus(DriverStatus.BUSY);
        Sentry.addBreadcrumb("NavigationActivity Установлен статус курьера: BUSY");
        navigator.showStageOnBoard(NavigationActivity.this, null, currentLocation, selectedRequest.getWayPointList());
        selectDeliveryTab();
    }

    @Override
    public void onCustomerLoaded(ClientEntity clientEntity) {
        ActiveOrder.getInstance().updateCustomerInfo(clientEntity);
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateCustomerInfo code: "
                + clientEntity.toString());
    }

    @Override
    public void onPickUpCancelled() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onArrivalConfirmed() {
    }

    @Override
    public void onPickupConfirmed() {
    }

    @Override
    public void onOrderCanceled() {
    }

    @Override
    public void onToggle(boolean isChecked) {
    }

    /**
     * A dialog that is already showing is kept. Otherwise a new one is built and shown, so
     * repeated calls never stack dialogs. The lastrequest.update broadcast forwards answers to
     * whichever instance this field holds.
     */
    public void showResumeTripDialog() {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity startResumeTripDialog Started");

        if (resumeTripDialog == null) {
            resumeTripDialog = new ResumeTripDialog(this);
        } else if (!resumeTripDialog.isShowing()) {
            resumeTripDialog = new ResumeTripDialog(this);
        }

        if (resumeTripDialog != null && !resumeTripDialog.isShowing()) {
            resumeTripDialog.show();
        }
    }

    /**
     * Asks for the expected-order list; its answer arrives as SEND_TYPE_SHOW_EXPECTED in
     * onAnswerGetSucceeded. Many broadcasts and lifecycle steps call this.
     */
    public void requestRefresh() {
        RequestBuilder requester = new RequestBuilder(this);
        requester.buildShowExpected();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // if I have active order, I should navigate it again.
        ActiveOrder activeOrder = ActiveOrder.getInstance();
        if (activeOrder.hasActiveOrder()
                && activeOrder.getRequestInfo().hasDestCoord()
                && currentLocation != null
                && navigator.isMapShown()) {
            RequestEntity requestEntity = activeOrder.getRequestInfo();
            navigator.getMapFragment().buildRouteRequest(currentLocation, requestEntity.getWayPointList());
        }

        if (requestCode == 1 && currentLocation != null) {
            updateRequestLocation(currentLocation);
            if (navigator.isMapShown()) {
                navigator.getMapFragment().setUserLocation(currentLocation);
                navigator.getMapFragment().reinitMapRegion();
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * Re-picks the screen through updateDriverWorkData, then sets STAGE_ONLINE and hides the
     * keyboard. The answer argument is not read.
     */
    public void activateOnlineStage(String answer) {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity запуск activateOnlineStage");

        updateDriverWorkData();
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_ONLINE);
        ViewUtils.hideKeyboard(this);
    }

    /**
     * Creates the controller only while the map is shown; getOrderController creates one in any
     * state.
     */
    private void ensureOrderController() {
        if (orderController == null && navigator.isMapShown()) {
            orderController = new RequestActions();
        }
    }

    /**
     * page 0 is the available-orders pager and 1 the pre-orders pager, matching the
     * order_available and order_preorder mode extras. The navigation icon appears only with an
     * active order, and its click runs onBackPressed.
     */
    private void navigateToOrders(int page) {
        vToolbarMain.setNavigationIcon(R.drawable.ic_arrow_left_white);
        if (!ActiveOrder.getInstance().hasActiveOrder()) {
            vToolbarMain.setNavigationIcon(null);
        } else {
            vToolbarMain.setNavigationIcon(R.drawable.ic_arrow_left_white);
            vToolbarMain.setNavigationOnClickListener(view -> onNavigationBack(view));
        }

        selectOrderTab();
        navigator.showParallelClients(this, true, page);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity navigateToOrdersListParallelState parallel == true, pager: " + page);
    }

    /**
     * Each select method restyles all three bottom buttons, so exactly one looks active.
     */
    private void selectOrderTab() {
        styleMenuButton(mOrderButton, R.color.color_menu_active, R.drawable.ic_order_icon_blue);
        styleMenuButton(mDeliveryButton, R.color.color_menu_not_active, R.drawable.ic_delivery_icon_black);
        styleMenuButton(mProfileButton, R.color.color_menu_not_active, R.drawable.ic_profile_icon_black);
    }

    /**
     * The drawable goes in the top slot, placing the icon above the label.
     */
    private void styleMenuButton(TextView button, int color, int drawableId) {
        button.setTextColor(androidx.core.content.ContextCompat.getColor(NavigationActivity.this, color));
        button.setCompoundDrawablesWithIntrinsicBounds(null,
                androidx.core.content.ContextCompat.getDrawable(NavigationActivity.this, drawableId), null, null);
    }

    private void selectDeliveryTab() {
        styleMenuButton(mProfileButton, R.color.color_menu_not_active, R.drawable.ic_profile_icon_black);
        styleMenuButton(mOrderButton, R.color.color_menu_not_active, R.drawable.ic_order_icon_black);
        styleMenuButton(mDeliveryButton, R.color.color_menu_active, R.drawable.ic_delivery_icon_blue);
    }

    private void selectProfileTab() {
        styleMenuButton(mProfileButton, R.color.color_menu_active, R.drawable.ic_profile_icon_blue);
        styleMenuButton(mOrderButton, R.color.color_menu_not_active, R.drawable.ic_order_icon_black);
        styleMenuButton(mDeliveryButton, R.color.color_menu_not_active, R.drawable.ic_delivery_icon_black);
    }

    private void onOrderTabClicked(View view) {
        navigator.showClientList(this);
        selectOrderTab();
    }

    /**
     * With an active order the delivery tab opens the on-board stage with its waypoints; without
     * one it opens the orders screen.
     */
    private void onDeliveryClicked(View view) {
        ActiveOrder.getInstance().hasActiveOrder();

        if (ActiveOrder.getInstance().hasActiveOrder()) {
            ActiveOrder activeOrder = ActiveOrder.getInstance();
            selectDeliveryTab();
            navigator.showStageOnBoard(this, null, currentLocation, activeOrder.getRequestInfo().getWayPointList());
        } else {
            selectDeliveryTab();
            navigator.showOrders(this);
        }
    }

    /**
     * Going offline is refused while an order is active. Otherwise a confirmation leads to
     * onOutOfLineClicked.
     */
    private void onLeaveClicked(View view) {
        if (ActiveOrder.getInstance().hasActiveOrder()) {
            Toast.makeText(this, R.string.toast_error_logoff_has_active_order, Toast.LENGTH_SHORT).show();
        } else {
            DialogHelper.showGetOfflineDialog(this, (dialogInterface, i) -> {
                onLeaveConfirmed(dialogInterface, i);
            });
        }
    }

    private void onProfileTabClicked(View view) {
        navigator.showAlternative(this);
        selectProfileTab();
    }

    /**
     * Stores the token, then syncs it with a package tag chosen by whether this build is the
     * driver app, and also sends it as the push token.
     */
    private void onFirebaseTokenReceived(InstanceIdResult task) {
        String token = task.getToken();
        timber.log.Timber.i("!!!!! Firebase token received");

        PreferencesManager.getInstance().setFirebaseToken(token);
        RequestBuilder builder = new RequestBuilder(this);
        builder.syncRegId(token, AccessChecker.isDriverApp(BaseNabiApplication.getAppContext())
                ? "com.welroto.driver" : "com.welroto.client");
        builder.buildSendPushToken(token);
    }

    private void registerFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this::onFirebaseTokenReceived);
    }

    @Override
    public void onAnswerGetFailed(RequestType type, int errorCode) {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity onAnswerGetFailed code:" + errorCode);

        if (errorCode == 3) {
            ConnectionDialogHelper.getInstance().showDialog(this);
        }

        if (errorCode == 0 && navigator.isWrappListShown()) {
            navigator.getWrappListFragment().refreshWrapList();
        }

        if (errorCode == 4) {
            ConnectionDialogHelper.getInstance().reconnect(this);
        }

        if (errorCode == 20) {
            handleAuthError();
        }
        dismissProgress();
    }

    @Override
    public void onAnswerGetSucceeded(String answer, RequestType type) {
        switch (type) {
            // Status confirmations for ready and arrived only refresh the expected list; onboard
            // dismisses progress.
            case SEND_TYPE_RESPONSE_DRIVER_READY:
            case SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED:
            case SEND_TYPE_RESPONSE_DRIVER_ARRIVED:
                requestRefresh();
                break;
            case SEND_TYPE_RESPONSE_DRIVER_ONBOARD:
                dismissProgress();
                break;
            case SEND_TYPE_UPDATE_TARIFF:
                Sentry.addBreadcrumb("Код курьера: " + courierCode
                        + " NavigationActivity получен SEND_TYPE_UPDATE_TARIFF. Сообщение сервера: " + answer);
                break;
            // Markers are always rebuilt, but counts reach preferences only while the
            // clients-search screen is in the foreground. Example: 3 requests store 3 and update
            // the accepted counts; an empty list stores 0 for both.
            case SEND_TYPE_SHOW_EXPECTED:
                updateExpectedOrders(answer);
                if (NabiApplication.getInstance().isAppInBackground() != null
                        && !NabiApplication.getInstance().isAppInBackground()
                        && navigator.isClientsSearchShown()) {
                    navigator.getClientsSearchFragment().showExpectedOrders(answer);
                    expectedRequests = new ApiResponseParser().parseRequests(answer);
                    if (!expectedRequests.isEmpty()) {
                        PreferencesManager.getInstance().setExpectedOrder(expectedRequests.size());
                        PreferencesManager.getInstance().updateAcceptedOrdersCount(expectedRequests);
                    } else {
                        PreferencesManager.getInstance().setExpectedOrder(0);
                        PreferencesManager.getInstance().setExpectedOrderAcceptedAmount(0);
                    }
                    Sentry.addBreadcrumb("Код курьера: " + courierCode
                            + " NavigationActivity получен SEND_TYPE_SHOW_EXPECTED. Сообщение сервера: " + answer);
                }
                break;
            case SEND_TYPE_SHOW_ROUTE:
                if (NabiApplication.getInstance().isAppInBackground() != null
                        && !NabiApplication.getInstance().isAppInBackground()
                        && navigator.isClientsSearchShown()) {
                    navigator.getClientsSearchFragment().showRoute(answer, expectedRequests);
                }
                break;
            // Also reached from the trip.statussended broadcast. With an active order, an onboard
            // status goes to WSService. The customer id is added only when positive.
            case SEND_TYPE_TRIP_GET_START:
                if (orderController == null) {
                    orderController = new RequestActions();
                }
                if (ActiveOrder.getInstance().hasActiveOrder()) {
                    long requestId = ActiveOrder.getInstance().getRequestId();
                    // Example: request 42 is sent as 1000000042, and 1000000042 stays the same.
                    long fullRequestId = requestId < 1000000000L ? requestId + 1000000000L : requestId;
                    Intent intent = new Intent(this, WSService.class);
                    intent.setAction("com.welroto.driver.ORDER.response.get")
                            .putExtra("coordLng", currentLocation)
                            .putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_ONBOARD.toString())
                            .putExtra("requestId", fullRequestId);
                    if (ActiveOrder.getInstance().getOrderCreatorId() > 0L) {
                        intent.putExtra("idCustomer", ActiveOrder.getInstance().getOrderCreatorId());
                    }
                    NabiApplication.getInstance().startServiceCompat(intent);
                }
                Sentry.addBreadcrumb("Код курьера: " + courierCode
                        + " NavigationActivity получен SEND_TYPE_TRIP_GET_START. Сообщение сервера: " + answer
                        + "Отправляемый интент: WSService.ACTION_CHANGE_RESPONSE_STATUS"
                        + RequestType.SEND_TYPE_RESPONSE_DRIVER_ONBOARD.toString() + "Request Id: "
                        + ActiveOrder.getInstance().getRequestId());
                break;
            case SEND_CHANGE_SURCHARGES:
                applyTariffUpdate(answer);
                Sentry.addBreadcrumb("Код курьера: " + courierCode
                        + " NavigationActivity получен SEND_CHANGE_SURCHARGES. Сообщение сервера: " + answer);
                break;
            // The parsed request replaces the active one, but id, creator, status and the
            // ride-time flag are copied from the previous info, so the server answer cannot reset
            // them. The screen then follows the mode extra, openedFromClient or, by default, the
            // on-board stage.
            case SEND_TYPE_CUSTOMER_REQUEST_INFO: {
                ApiResponseParser parser = new ApiResponseParser();
                ActiveOrder activeOrder = ActiveOrder.getInstance();
                RequestEntity previousInfo = activeOrder.getRequestInfo();
                activeOrder.setActiveOrder(parser.parseRequest(answer));
                if (previousInfo != null) {
                    activeOrder.getRequestInfo().setRequestId(previousInfo.getRequestId());
                    activeOrder.getRequestInfo().setCreatorId(previousInfo.getCreatorId());
                    activeOrder.getRequestInfo().setRequestStatus(previousInfo.getRequestStatus());
                    activeOrder.getRequestInfo().setRideTimeStarted(previousInfo.isRideTimeStarted());
                }
                RequestEntity requestInfo = activeOrder.getRequestInfo();
                updateExpectedOrders(answer);
                if (getIntent().hasExtra("mode") && getIntent().getStringExtra("mode").equals("order_preorder")) {
                    navigateToOrders(1);
                } else if (getIntent().hasExtra("mode")
                        && getIntent().getStringExtra("mode").equals("order_available")) {
                    navigateToOrders(0);
                } else if (openedFromClient) {
                    navigateToOrders(0);
                } else {
                    selectDeliveryTab();
                    navigator.showStageOnBoard(this, null, currentLocation, requestInfo.getWayPointList());
                }
                Sentry.addBreadcrumb("Код курьера: " + courierCode
                        + " NavigationActivity получен SEND_TYPE_CUSTOMER_REQUEST_INFO. Сообщение сервера: " + answer);
                break;
            }
            case SEND_GET_BALANCE: {
                float balance = new ApiResponseParser().parseBalance(answer);
                PreferencesManager.getInstance().setDriverBalance(balance);
                Sentry.addBreadcrumb("NavigationActivity получен SEND_GET_BALANCE");
                Sentry.addBreadcrumb("Код курьера: " + courierCode
                        + " NavigationActivity получен SEND_GET_BALANCE");
                break;
            }
            case SEND_USER_LOCATION:
                sendStartPageAnnounceRequest();
                Sentry.addBreadcrumb("Код курьера: " + courierCode
                        + " NavigationActivity получен SEND_USER_LOCATION. Сообщение сервера: " + answer);
                break;
            // The dialog tag is the class name, the same tag the menu checks, so a second answer
            // never opens a second dialog. Saving from the dialog sends SAVE_ROBOT_SETTINGS
            // through sendRobotSettings.
            case GET_ROBOT_SETTINGS: {
                dismissProgress();
                if (getSupportFragmentManager().findFragmentByTag(AutoResponseDialog.class.getName()) != null) {
                    return;
                }
                RobotEntity robotEntity = new ApiResponseParser().parseRobot(answer);
                if (robotEntity != null) {
                    AutoResponseDialog autoResponseDialog = AutoResponseDialog.newInstance(robotEntity);
                    autoResponseDialog.show(getSupportFragmentManager(), autoResponseDialog.getClass().getName());
                    autoResponseDialog.setListener(savedRobot -> sendRobotSettings(savedRobot));
                }
                break;
            }
            case SAVE_ROBOT_SETTINGS:
                dismissProgress();
                break;
            case SEND_ACTIVATE_LINK:
                handleActivateLink(answer);
                break;
            default:
                break;
        }
    }

    /**
     * Only WEBVIEW actions are acted on, and the cast expects that type to be a WebViewAction.
     */
    private void performAction(ActionContainer container) {
        Action action = new ActionFactoryImpl().makeAction(container);
        if (OpenTarget.WEBVIEW.equals(action.getActionType())) {
            openWebView(((WebViewAction) action).getSource());
        }
    }

    private void handleActivateLink(String answer) {
        performAction(ApiResponseParser.parseAction(answer));
    }

    /**
     * Empty URLs are skipped. Link pages are queued with 2, while start-page announces use 1.
     */
    private void openWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            WebViewQueue.getInstance().enqueue(getSupportFragmentManager(), url, 2);
        }
    }

    /**
     * Handler() uses the calling thread's looper, the main one here. After 5000 ms showLoadError
     * reacts only if progress is still showing.
     */
    private void scheduleTimeoutCheck() {
        new Handler().postDelayed(this::showLoadError, 5000L);
    }

    /**
     * Offline state is written locally: clients cleared, STAGE_OFFLINE, status OUT_OF_LINE,
     * foreground service stopped and the out-of-line flag set. That flag makes the next fresh
     * onCreate go straight to the tutorial. The tutorial opens and this activity finishes.
     */
    private void onOutOfLineSuccess() {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity outOfLineSuccessfully. STAGE_OFFLINE. DRIVER_OUT_OF_LINE");

        ClientListHolder.getInstance().clear();
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
        PreferencesManager.getInstance().setDriverStatus(DriverStatus.OUT_OF_LINE);
        OrderServiceIntents.stopForeground(this);
        PreferencesManager.getInstance().setOutOfLine(true);

        showIntroTutorial();
    }

    /**
     * Opens available orders, refreshes them, ensures location and the foreground service. Unlike
     * navigateToOrders, the back arrow here reopens the on-board stage of the active order.
     */
    private void startOrdersListFragment() {
        Sentry.addBreadcrumb("NavigationActivity startListOrdersFragment");
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity startListOrdersFragment");

        navigator.showParallelClients(this, true, 0);

        requestRefresh();
        ensureOrderController();
        requestLocationPermission();
        OrderServiceIntents.startForeground(this);
        if (!ActiveOrder.getInstance().hasActiveOrder()) {
            vToolbarMain.setNavigationIcon(null);
        } else {
            vToolbarMain.setNavigationIcon(R.drawable.ic_arrow_left_white);
            vToolbarMain.setNavigationOnClickListener(view -> onOrdersBackClick(view));
        }
    }

    private void onOrdersBackClick(View view) {
        ActiveOrder activeOrder = ActiveOrder.getInstance();
        selectDeliveryTab();
        navigator.showStageOnBoard(this, null, currentLocation, activeOrder.getRequestInfo().getWayPointList());
    }

    /**
     * synchronized lazy creation, so callers always get a non-null controller.
     */
    public synchronized RequestActions getOrderController() {
        if (orderController == null) {
            orderController = new RequestActions();
        }
        return orderController;
    }

    /**
     * With an active order the map opens in mode 1 at the current location. Otherwise it opens
     * with the expected-order markers and the toolbar hidden. Location and the foreground service
     * are then ensured and progress closed.
     */
    private void showMapOrOrder() {
        if (ActiveOrder.getInstance().hasActiveOrder()) {
            navigator.showMap(this, 1, currentLocation);
        } else {
            navigator.showMapWithClients(this, 0, currentLocation, mapClients);
            vToolbarMain.setVisibility(View.GONE);
        }

        ensureOrderController();
        requestLocationPermission();
        OrderServiceIntents.startForeground(this);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logout: the service is told isLogout=true, local client and stage state are cleared,
     * preferences cleared except what clearPreservingState keeps, the foreground service stopped,
     * then LogInActivity opens and this activity finishes.
     */
    private void finishWork() {
        sendOutOfLineState(true);
        ClientListHolder.getInstance().clear();
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
        PreferencesManager.getInstance().clearPreservingState();
        OrderServiceIntents.stopForeground(this);

        Intent intent = new Intent(this, LogInActivity.class);
        startActivity(intent);
        finish();

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity finishWork");
    }

    /**
     * finish() does not stop this method, so the client list is still cleared after the tutorial
     * is started.
     */
    private void stopWorkingSession() {
        showIntroTutorial();
        ClientListHolder.getInstance().clear();
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    private void showIntroTutorial() {
        Intent intent = new Intent(this, InstructionActivity.class);
        intent.putExtra("navigation", "offline");
        startActivity(intent);
        finish();
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity showIntroTutorial navigation offline");
    }

    /**
     * Precedence: a RETURN_INFO client, then RETURN_PROFILE, then with no active or in-trip order
     * the orders pager (1 for order_preorder), otherwise the mode extras or the map. The info and
     * profile markers are removed once used; mode is left on the intent.
     */
    private void updateDriverWorkData() {
        ActiveOrder activeOrder = ActiveOrder.getInstance();
        // Returning to Screen
        if (getIntent().hasExtra("mode_info") && getIntent().getStringExtra("mode_info").equals("RETURN_INFO")) {
            ClientEntity client = getIntent().getParcelableExtra("SELECRED_CLIENT");
            navigator.showCustomerInfo(this, client, true);
            selectOrderTab();
            getIntent().removeExtra("mode_info");
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateDriverWorkData pager");
        } else if (getIntent().hasExtra("mode_profile")
                && getIntent().getStringExtra("mode_profile").equals("RETURN_PROFILE")) {
            navigator.showAlternative(this);
            selectProfileTab();
            getIntent().removeExtra("mode_profile");
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateDriverWorkData profile");
        } else if (!activeOrder.hasActiveOrder()
                && !activeOrder.isOrderInTrip()) {
            int pagerMode = 0;
            if (getIntent().hasExtra("mode") && getIntent().getStringExtra("mode").equals("order_preorder")) {
                pagerMode = 1;
            }
            navigateToOrders(pagerMode);
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateDriverWorkData pager");
        }
        // если есть активный заказ или в пути
        else {
            if (getIntent().hasExtra("mode") && getIntent().getStringExtra("mode").equals("order_available")) {
                navigateToOrders(0);
                Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateDriverWorkData order");
            } else if (getIntent().hasExtra("mode") && getIntent().getStringExtra("mode").equals("order_preorder")) {
                Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateDriverWorkData menu");
                navigateToOrders(1);
            } else {
                showMapOrOrder();
                Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity updateDriverWorkData map");
            }
        }
    }

    /**
     * isLogout separates full logout (finishWork) from going offline (out-of-line flows). Progress
     * and the 5 s watchdog cover the wait for the service's broadcast.
     */
    private void sendOutOfLineState(boolean isLogout) {
        Intent intent = new Intent(this, WSService.class);
        intent.setAction("com.netfi.delivery.courier.ACTION_OUT_OF_LINE_STATE");
        intent.putExtra("com.netfi.delivery.courier.INTENT_IS_LOGOUT", isLogout);
        NabiApplication.getInstance().startServiceCompat(intent);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity sendOutOfLineState isLogout: " + String.valueOf(isLogout));

        showProgressDialog();
        scheduleTimeoutCheck();
    }

    /**
     * A new dialog is built only when none is showing, so repeated permission results do not stack
     * them. The app-settings variant uses the same factory with a different positive action.
     */
    private void showLocationSettingsDialog() {
        if (locationSettingsDialog == null || !locationSettingsDialog.isShowing()) {
            locationSettingsDialog = DialogHelper.createLocationPermissionDialog(this,
                    (dialogInterface, i) -> openLocationSettings(dialogInterface, i));
            locationSettingsDialog.show();
        }
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), OFFLINE_REQUEST_CODE);
    }

    private void showAppSettingsDialog() {
        if (appSettingsDialog == null || !appSettingsDialog.isShowing()) {
            appSettingsDialog = DialogHelper.createLocationPermissionDialog(this,
                    (dialogInterface, i) -> openAppSettings(dialogInterface, i));
            appSettingsDialog.show();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        PermissionSettings.openSettings(this);
    }

    /**
     * Relies on progressDialog from onCreate, since dismiss is called without a null check.
     */
    public void refreshResumeDialog() {
        progressDialog.dismiss();
        showResumeTripDialog();
    }

    @Override
    public void onNoTripFound() {
        if (navigator.isPreviousVisible() && navigator.isStageOnBoardShown()) {
            navigator.refreshCurrent(this);
        } else if (!navigator.isMapShown() && !navigator.isWrappListShown()) {
            navigator.showClientList(this);
            WorkingMode.getInstance().updateStage(WorkingMode.STAGE_ONLINE);

            refreshResumeDialog();
        }
    }

    /**
     * Only while no location is known, and only one dialog at a time.
     */
    private void showSearchLocationDialog() {
        if (currentLocation == null && (searchLocationDialog == null || !searchLocationDialog.isShowing())) {
            searchLocationDialog = new SearchLocationDialog(this);
            searchLocationDialog.show();
        }
    }

    private void confirmOutOfLine(DialogInterface dialog, int which) {
        sendOutOfLineState(false);
    }

    /**
     * The status enum goes to WSService as a Serializable extra. The FREE and BUSY status
     * broadcasts in the receiver dismiss this progress; failing that, the 5 s watchdog does.
     */
    private void sendDriverStatus(DriverStatus requestState) {
        Intent intent = new Intent(this, WSService.class);
        intent.setAction("com.netfi.delivery.courier.CHANGE_DRIVER_STATUS");
        intent.putExtra("com.netfi.delivery.courier.DRIVER_STATUS", requestState);
        NabiApplication.getInstance().startServiceCompat(intent);

        showProgressDialog();
        scheduleTimeoutCheck();

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity sendRequestChangeDriverStatus Intent code: " + requestState.toString());
    }

    /**
     * A new builder replaces the field on every location update, so onDestroy releases the latest
     * one.
     */
    private void updateRequestLocation(Location location) {
        locationRequestBuilder = new RequestBuilder(this);
        locationRequestBuilder.buildUserLocation(location);
    }

    /**
     * Only the first wrapped client raises a notification; empty or unparsed answers raise none.
     */
    private void openFirstClient(String answer) {
        if (!TextUtils.isEmpty(answer)) {
            ArrayList<ClientEntity> clients = new ApiResponseParser().parseWrappedClients(answer);
            if (clients != null && !clients.isEmpty()) {
                openCustomerProfile(clients.get(0));
            }
        }
    }

    /**
     * Raises an order notification with the pre-booking sound; the screen does not change.
     */
    private void openCustomerProfile(ClientEntity clientEntity) {
        NotificationHelper.showOrderNotification(this, new SoundList().getPreBookingSound(), clientEntity);
    }

    /**
     * Shows the auto-response item only while preferences mark the robot available; a missing menu
     * or item is skipped.
     */
    private void updateAutoResponseMenuItem() {
        Menu menu = vToolbarMain.getMenu();
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(R.id.menu_auto_response_filter);
        if (item != null) {
            item.setVisible(PreferencesManager.getInstance().isRobotAvailable());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_change_status: {
                DriverStatusDialog statusDialog = new DriverStatusDialog();
                statusDialog.show(getSupportFragmentManager(), DriverStatusDialog.class.getName());
                statusDialog.setStatusListener(this::handleStatusSelected);
                return true;
            }
            case R.id.menu_auto_response_filter:
                if (getSupportFragmentManager().findFragmentByTag(AutoResponseDialog.class.getName()) != null) {
                    return true;
                }
                openAutoResponseSettings();
                return true;
            case R.id.menu_item_show_map:
                navigator.showMapWithClients(this, 0, currentLocation, mapClients);
                vToolbarMain.setVisibility(View.GONE);
                return true;
            case R.id.menu_item_set_radius:
                return true;
            default:
                return false;
        }
    }

    private void openAutoResponseSettings() {
        menuRequestBuilder = new RequestBuilder(this);
        menuRequestBuilder.buildGetRobotSettings();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;

        Bundle extra = intent.getExtras();
        if (extra == null) return;

        if (navigator == null) return;

        // Check client object
        ClientEntity client = extra.getParcelable("CLIENT_ENTITY_EXTRA");
        if (client != null) {
            pendingClient = client;
            openedFromClient = true;
        }

        if (intent.hasExtra("mode")
                && intent.getStringExtra("mode").equals("order_preorder")) {
            preorderRequested = true;
        }
    }

    /**
     * Reads the keys written by onSaveInstanceState. It always creates a fresh controller, so the
     * restored order is treated as handled.
     */
    public void restoreState(Bundle savedInstanceState) {
        // restore save instance state
        if (savedInstanceState.containsKey("location")) {
            setCurrentLocation(savedInstanceState.getParcelable("location"));
        }

        if (navigator.isMapShown() && currentLocation != null) {
            navigator.getMapFragment().setUserLocation(currentLocation);
        }

        orderController = new RequestActions();

        if (savedInstanceState.containsKey("removeCardRequest")) {
            ActiveOrder.getInstance().setActiveOrder(
                    savedInstanceState.getParcelable("removeCardRequest"));
        }

        if (savedInstanceState.containsKey("client")) {
            ActiveOrder.getInstance().setCustomer(
                    savedInstanceState.getParcelable("client"));
        }
    }

    /**
     * Sends nothing without an active order. A zero id or creator is left out of the intent.
     * Example: request 42 goes out as 1000000042. The reply is asked for as
     * SEND_TYPE_CUSTOMER_REQUEST_INFO.
     */
    private void checkActiveRequest() {
        Intent intent = new Intent(this, WSService.class);
        intent.setAction("com.welroto.driver.ORDER.checkRequest");

        ActiveOrder activeOrder = ActiveOrder.getInstance();
        if (!activeOrder.hasActiveOrder()) {
            return;
        }

        long requestId = activeOrder.getRequestId();
        if (requestId != 0) {
            if (requestId < 1000000000L) {
                requestId += 1000000000L;
            }

            intent.putExtra("requestId", requestId);
        }

        if (activeOrder.getOrderCreatorId() != 0) {
            intent.putExtra("idCustomer", ActiveOrder.getInstance().getOrderCreatorId());
        }

        intent.putExtra("requestType", RequestType.SEND_TYPE_CUSTOMER_REQUEST_INFO.toString());
        NabiApplication.getInstance().startServiceCompat(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigator = new ScreenNavigator(vToolbarMain);
        requestRefresh();

        if (openedFromClient && pendingClient != null) {
            navigator.showCustomerInfo(this, pendingClient, true);
            pendingClient = null;
            return;
        }

        if (preorderRequested) {
            navigateToOrders(1);
            preorderRequested = false;
            return;
        }

        if (navigator.isStageOnBoardShown()) {
            WebViewQueue.getInstance().showNextIfIdle();
        } else if (getIntent().hasExtra("mode_info")
                && getIntent().getStringExtra("mode_info").equals("RETURN_INFO")) {
            ClientEntity client = getIntent().getParcelableExtra("SELECRED_CLIENT");
            navigator.showCustomerInfo(this, client, true);
            selectOrderTab();
        } else if (getIntent().hasExtra("mode_profile")
                && getIntent().getStringExtra("mode_profile").equals("RETURN_PROFILE")) {
            navigator.showAlternative(this);
            selectProfileTab();
        } else if (getIntent().hasExtra("mode") && getIntent().getStringExtra("mode").equals("order_preorder")) {
            navigateToOrders(1);
        } else if (getIntent().hasExtra("mode") && getIntent().getStringExtra("mode").equals("order_available")) {
            navigateToOrders(0);
        } else {
            showResumeTripDialog();
        }

        courierCode = PreferencesManager.getInstance().getPromocode();
        Sentry.addBreadcrumb("Код курьера: " + courierCode + "OnResumeisNeedShowDetailAcceptedOrder" + openedFromClient);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        }
        PreferencesManager.getInstance().setFirstTimePermissionLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        OrderServiceIntents.stopBackgroundListening(this);

        if (navigator != null) {
            requestLocationPermission();
        }

        selectOrderTab();
    }

    @Override
    protected void onStop() {
        NabiApplication.isDriverOnline = !PreferencesManager.getInstance().isOutOfLine();
        OrderServiceIntents.startBackgroundListening(this);
        disposeSubscriptions();
        super.onStop();
    }

    private void disposeSubscriptions() {
        if (permissionDisposables != null) {
            permissionDisposables.clear();
        }

        if (locationDisposables != null) {
            locationDisposables.clear();
        }
    }

    @Override
    public void onBackPressed() {
        if (navigator.isCustomerInfoShown()) {
            navigateToOrders(0);
        } else if (navigator.isPreOrderShown()) {
            navigateToOrders(1);
        } else if (navigator.isMapShown()) {
            navigateToOrders(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgress();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ViewUtils.applyScreenOrientation(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(actionReceiver);
        releaseRequestBuilder(locationRequestBuilder);
        releaseRequestBuilder(menuRequestBuilder);
        releaseRequestBuilder(robotRequestBuilder);
        releaseRequestBuilder(savedRequestBuilder);
        WebViewQueue.getInstance().clear();
        disposeSubscriptions();
        dismissDialog(locationSettingsDialog);
        dismissDialog(appSettingsDialog);
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stops observing before unregistering; null builders, never created, are skipped.
     */
    private void releaseRequestBuilder(RequestBuilder builder) {
        if (builder != null) {
            builder.stopObserverWork();
            builder.unregisterRequestBuilder();
        }
    }

    private void dismissDialog(androidx.appcompat.app.AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void registerActionReceiver() {
        // Registered without a Handler, so onReceive runs on the main thread and can touch views.
        // Each case must match an action added in registerReceiverFilters, character for
        // character.
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) return;
                switch (intent.getAction()) {
                    case "com.welroto.driver.expectedRequestCount":
                        handleExpectedRequestCount(intent);
                        break;

                    case "com.netfi.delivery.courier.UPDATE_START_PAGE_ANNOUNCE":
                        if (intent.hasExtra("answer")) {
                            showStartPageAnnounce(intent.getStringExtra("answer"));
                        }
                        break;

                    // Writes back the stored count and refreshes expected-order visibility on the
                    // map.
                    case "com.welroto.driver.ORDER.expected.ammount": {
                        int amount = PreferencesManager.getInstance().getExpectedOrder();

                        PreferencesManager.getInstance().setExpectedOrder(amount);
                        refreshMapState();
                        break;
                    }

                    case "com.welroto.driver.ORDER.request.update":
                        handleOrderRequestUpdate(intent);
                        break;

                    case "com.welroto.driver.WSService.ERRORAUTH": {
                        // A missing errorCode defaults to 3, which shows the connection dialog in
                        // onAnswerGetFailed.
                        int code = intent.getIntExtra("errorCode", 3);
                        RequestType requestType = (RequestType) intent.getSerializableExtra("type");
                        onAnswerGetFailed(requestType, code);
                        break;
                    }

                    case "com.welroto.driver.WSService.ERRORINET":
                        requestRefresh();
                        break;

                    case "com.welroto.driver.ORDER.lastrequest.update":
                        Log.v("RESTORES", "broadcast getted " + (resumeTripDialog != null));
                        if (resumeTripDialog != null) {
                            resumeTripDialog.handleResponse(intent.getStringExtra("answer"));
                        }
                        break;

                    case "com.welroto.driver.ORDER.trip.statussended":
                        // Only the TRIP_GET_START type is forwarded; other types and missing
                        // extras are ignored.
                        if (intent.getStringExtra("requestType") != null && intent.getStringExtra("answer") != null) {
                            if (RequestType.valueOf(intent.getStringExtra("requestType")) == RequestType
                                    .SEND_TYPE_TRIP_GET_START) {
                                onAnswerGetSucceeded(intent.getStringExtra("answer"), RequestType.SEND_TYPE_TRIP_GET_START);
                            }
                        }
                        break;

                    case "com.netfi.delivery.courier.ACTION_NAVIGATION": {
                        String extra = intent.getStringExtra("com.netfi.delivery.courier.EXTRA_NAVIGATION");
                        if (!TextUtils.isEmpty(extra) && "NAVIGATION_UPDATE_REQUEST_STATUS".equals(extra)) {
                            refreshResumeDialog();
                        }
                        break;
                    }

                    case "com.netfi.delivery.courier.INTENT_BUSY_STATUS": {
                        // The icon comes from the theme attribute so it follows the active theme.
                        Menu menu = vToolbarMain.getMenu();
                        if (menu != null) {
                            MenuItem statusItem = menu.findItem(R.id.menu_change_status);
                            if (statusItem != null) {
                                statusItem.setIcon(ThemeUtils.resolveDrawable(vToolbarMain.getContext(), R.attr.icStatusBusy));
                            }
                        }
                        PreferencesManager.getInstance().setDriverStatus(DriverStatus.BUSY);
                        dismissProgress();
                        break;
                    }

                    case "com.welroto.driver.ORDER.responseList.update":
                        requestRefresh();
                        break;

                    case "com.welroto.driver.save.update.price.active": {
                        // A failed price change is reported as -1.0, which handleSurchargeResult
                        // turns into a failure toast.
                        String answer = intent.getStringExtra("answer");
                        ApiResponseParser parser = new ApiResponseParser();
                        if (parser.hasError(answer)) {
                            handleSurchargeResult(-1.0F);
                            break;
                        }

                        float price = parser.parsePriceOf(answer);
                        handleSurchargeResult(price);
                        break;
                    }

                    case "com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO":
                        refreshResumeDialog();
                        break;

                    case "com.welroto.driver.ORDER.response.update":
                        handleResponseUpdate(intent);
                        break;

                    case "com.netfi.delivery.courier.INTENT_OUT_OF_LINE":
                        NavigationActivity.this.onOutOfLineSuccess();
                        dismissProgress();
                        break;

                    case "com.netfi.delivery.courier.INTENT_LOGOUT":
                        // Logout clears the stage, flags, tutorial markers, foreground service and
                        // stored requests before LogoutHelper opens login.
                        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
                        PreferencesManager.getInstance().setOutOfLine(true);
                        PreferencesManager.getInstance().setIntroNotShown();
                        PreferencesManager.getInstance().setOnboardingNotShown();
                        OrderServiceIntents.stopForeground(NavigationActivity.this);
                        RequestStore.clearRequests();
                        LogoutHelper.logoutAndOpenLogin(NavigationActivity.this);
                        dismissProgress();
                        break;

                    case "com.welroto.driver.TRACE.update":
                        if (navigator != null && navigator.isStageOnBoardShown()) {
                            navigator.getStageOnBoardFragment().updateTrace(intent.getStringExtra("answer"));
                        }
                        break;

                    case "com.netfi.delivery.courier.INTENT_FREE_STATUS": {
                        // After the FREE icon and status are stored, activateFreeStatus re-picks
                        // the screen and restarts the foreground service.
                        Menu menu = vToolbarMain.getMenu();
                        if (menu != null) {
                            MenuItem statusItem = menu.findItem(R.id.menu_change_status);
                            if (statusItem != null) {
                                statusItem.setIcon(ThemeUtils.resolveDrawable(vToolbarMain.getContext(), R.attr.icStatusFree));
                            }
                        }
                        PreferencesManager.getInstance().setDriverStatus(DriverStatus.FREE);
                        activateFreeStatus();
                        dismissProgress();
                        break;
                    }

                    case "com.welroto.driver.ORDER.checkRequest":
                        checkActiveRequest();
                        requestRefresh();
                        break;

                    // The wrap answer is handled before the expected list is refreshed.
                    case "com.welroto.driver.WSService.WRAP.update":
                        handleWrapUpdate(intent);
                        requestRefresh();
                        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity Broadcast ACTION_UPDATE_WRAP");
                        break;

                    case "OrderService.workingmode.stopWorking":
                        stopWorkingSession();
                        break;

                    case "com.welroto.driver.WSService.ERROROUE":
                        Toast.makeText(context, R.string.toast_far_from_customer, Toast.LENGTH_LONG).show();
                        break;

                    case "com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_SUCCESS": {
                        // Cancellable confirmation that a transfer succeeded; OK only closes it.
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(NavigationActivity.this,
                                R.style.AlertDialogTheme);
                        dialog.setCancelable(true);
                        dialog.setMessage(R.string.transfer_order_success_notification_message);
                        dialog.setPositiveButton(R.string.button_ok, (dialog1, which) -> dialog1.dismiss());
                        dialog.show();
                        break;
                    }

                    default:
                        break;
                }
            }
        };
        registerReceiverFilters();
    }

    /**
     * Only a non-empty parsed URL is queued, and only then is the announce marked done.
     */
    private void showStartPageAnnounce(String answer) {
        String url = new ApiResponseParser().parseSource(answer);
        // Открываем, только если пришла ссылка
        if (!TextUtils.isEmpty(url)) {
            WebViewQueue.getInstance().enqueue(getSupportFragmentManager(), url, 1);
            startPageAnnounced = true;
        }
    }

    /**
     * Asks at most until an announce is queued, and only while the map fragment is in its map
     * stage. The current theme type goes along.
     */
    private void sendStartPageAnnounceRequest() {
        if (!startPageAnnounced) {
            if (navigator.isMapShown() && navigator.getMapFragment().isMapStage()) {
                Intent intent = new Intent(this, WSService.class);
                intent.setAction("com.netfi.delivery.courier.ACTION_GET_START_PAGE_ANNOUNCE");
                intent.putExtra("theme", getThemeType());
                NabiApplication.getInstance().startServiceCompat(intent);
            }
        }
    }

    /**
     * activateOnlineStage already sets STAGE_ONLINE; the flag and foreground service follow.
     */
    private void activateFreeStatus() {
        activateOnlineStage(null);
        getPreferencesManager().setOutOfLine(false);
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_ONLINE);
        OrderServiceIntents.startForeground(this);
    }

    /**
     * Out of line goes to the tutorial, which finishes this activity. Otherwise FREE is sent to
     * the server and also stored at once, before any answer arrives.
     */
    private void handleDriverStatus() {
        if (getPreferencesManager().isOutOfLine()) {
            showIntroTutorial();
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity handleDriverStatus Out of line - ShowIntro");
        } else {
            DriverStatus status = DriverStatus.FREE;
            sendDriverStatus(status);
            getPreferencesManager().setDriverStatus(status);
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity handleDriverStatus Status - Free + Online");
        }
    }

    /**
     * On API 33 and up the receiver is registered as not exported, so broadcasts from other apps
     * cannot reach it.
     */
    private void registerReceiverFilters() {
        IntentFilter intentFilter = new IntentFilter("com.welroto.driver.WSService.WRAP.update");
        intentFilter.addAction("com.welroto.driver.ORDER.responseList.update");
        intentFilter.addAction("com.welroto.driver.ORDER.response.update");
        intentFilter.addAction("com.welroto.driver.ORDER.checkRequest");
        intentFilter.addAction("com.welroto.driver.ORDER.request.update");
        intentFilter.addAction("com.welroto.driver.expectedRequestCount");
        intentFilter.addAction("com.welroto.driver.ORDER.expected.ammount");
        intentFilter.addAction("com.welroto.driver.ORDER.trip.statussended");
        intentFilter.addAction("com.welroto.driver.TRACE.update");
        intentFilter.addAction("com.welroto.driver.ORDER.lastrequest.update");
        intentFilter.addAction("com.welroto.driver.WSService.ERRORINET");
        intentFilter.addAction("com.welroto.driver.WSService.ERRORAUTH");
        intentFilter.addAction("OrderService.workingmode.stopWorking");
        intentFilter.addAction("com.welroto.driver.save.update.price.active");
        intentFilter.addAction("com.welroto.driver.ENDTRIP.history.update");
        intentFilter.addAction("com.welroto.driver.WSService.ERROROUE");
        intentFilter.addAction("com.netfi.delivery.courier.INTENT_FREE_STATUS");
        intentFilter.addAction("com.netfi.delivery.courier.INTENT_BUSY_STATUS");
        intentFilter.addAction("com.netfi.delivery.courier.INTENT_OUT_OF_LINE");
        intentFilter.addAction("com.netfi.delivery.courier.INTENT_LOGOUT");
        intentFilter.addAction("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_SUCCESS");
        intentFilter.addAction("com.netfi.delivery.courier.ACTION_NAVIGATION");
        intentFilter.addAction("com.netfi.delivery.courier.UPDATE_START_PAGE_ANNOUNCE");
        intentFilter.addAction("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
    }

    /**
     * -1.0 marks failure and shows a toast. Any other price updates the approximate price only
     * while customer info is shown.
     */
    private void handleSurchargeResult(float price) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (-1.0F == price) {
            Toast.makeText(this, R.string.failed_change_cost, Toast.LENGTH_SHORT).show();
        } else if (navigator.isCustomerInfoShown()) {
            navigator.getCustomerInfoFragment().setApproxPrice(price);
        }
    }

    /**
     * Expects the customer-info screen to still be current when the surcharge answer arrives.
     * Surcharges are set and redrawn before the approximate price is applied.
     */
    private void applyTariffUpdate(String answer) {
        ApiResponseParser parser = new ApiResponseParser();

        float surcharge = parser.parseSurcharges(answer);
        float approxPrice = parser.parseRawPrice(answer);

        navigator.getCustomerInfoFragment().setSurcharges(surcharge);
        navigator.getCustomerInfoFragment().updateSurcharges();
        navigator.getCustomerInfoFragment().applyApproxPrice(approxPrice);
    }

    /**
     * Counts the ride, refreshes then clears the controller's order, shows the client list,
     * returns to STAGE_ONLINE and offers to resume a trip.
     */
    public void endTrip(RequestEntity requestCustomer, EndTripEntity endTrip) {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity startEndOfTrip. DialogProgres: "
                + String.valueOf(progressDialog != null));
        PreferencesManager.getInstance().incrementRidesCount();

        getOrderController().refreshState(this);
        navigator.showClientList(this);
        selectOrderTab();
        getOrderController().closeAndClear(this);
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_ONLINE);

        refreshResumeDialog();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The first waypoint is left out of what the chooser receives. Example: waypoints A, B, C pass
     * B and C, while zero or one waypoint passes an empty list.
     */
    private void showWayPointsNavigator() {
        ArrayList coords = com.google.common.collect.Lists.newArrayList(
                com.google.common.collect.Lists.transform(ActiveOrder.getInstance().getRequestInfo().getWayPointList(), WayPointEntity::getPointLocation));
        List coordinates;

        if (coords.size() == 1 || coords.isEmpty()) {
            coordinates = new ArrayList<>();
        } else {
            coordinates = coords.subList(1, coords.size());
        }

        NavigatorDialogs.showNavigatorSelection(coordinates, this);
    }

    /**
     * Sends the new active price to WSService; the reply comes back as the price.active broadcast
     * handled by handleSurchargeResult.
     */
    private void sendChangedPrice(float valueChanged, long requestId, long customerId) {
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " NavigationActivity changeResponsePrice");

        Intent responseIntent = new Intent(this, WSService.class);
        responseIntent
                .setAction("com.welroto.driver.ORDER.change.price.active")
                .putExtra("requestId", requestId)
                .putExtra("idCustomer", customerId)
                .putExtra("price", valueChanged);
        NabiApplication.getInstance().startServiceCompat(responseIntent);
    }

    private void sendPriceChange(float valueChanged, String currency, long requestId) {
        RequestBuilder requestBuilder = new RequestBuilder(this);
        requestBuilder.buildChangeSurcharges(valueChanged, currency, requestId);
    }

    private void sendRobotSettings(RobotEntity robotEntity) {
        robotRequestBuilder = new RequestBuilder(this);
        robotRequestBuilder.buildSaveRobotSettings(robotEntity);
    }

    /**
     * Recreates the dialog if it was cleared, so callers may show progress at any point.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(this, R.string.dialog_title_sending_request);
        }
        progressDialog.show();
    }

    /**
     * The watchdog's target: it toasts a retry notice only if progress is still visible when it
     * fires.
     */
    private void showLoadError() {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress();
            Toast.makeText(this, "Что-то пошло не так. Пробуем заново", Toast.LENGTH_LONG).show();
        }
    }
}
