/*
 * Shows one selected pre-order to the courier and relays the courier's actions on it to WSService
 * as intents sent through the application object. The request comes in as a parcelable intent
 * extra; onCreate builds a customer-info fragment from it, registers a receiver for service
 * replies and asks for the request's response list. The fragment reports arrival, pickup, cancel
 * and price changes back through listener callbacks, and each is turned into a WSService intent.
 * Replies come back as broadcasts that the receiver routes to onAnswerGetSucceeded,
 * handleRequestUpdate or applyPriceChange. Location permission is checked on every start, and one
 * location fix per check is cached in lastLocation for later intents. Leaving by back or the
 * toolbar reopens NavigationActivity as a new cleared task.
 */
package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.BaseNabiApplication;
import com.welroto.NabiApplication;
import com.welroto.model.enums.RequestType;
import com.welroto.controller.map.LocationSearch;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.ChatNotifier;
import com.welroto.messaging.NotificationIntents;
import com.welroto.location.LocationTracker;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.car.CarEntity;
import com.welroto.modules.base.BaseActivity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.ChangePriceDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.fragment.CustomerInfoShowPreOrderFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.PermissionSettings;
import com.netfi.delivery.courier.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.sentry.core.Sentry;

public class PreOrderActivity extends BaseActivity implements RequestBuilder.RequestCallback,
        ChangePriceDialog.PriceChangeListener, CustomerInfoShowPreOrderFragment.OrderActionListener {

    /**
     * Selected request read in onCreate; most methods dereference it, so they assume onCreate got
     * past its early return.
     */
    private RequestEntity request;

    private CustomerInfoShowPreOrderFragment customerInfoFragment;
    /**
     * Id of that request, kept for the response-list call and for matching the hasCurrent
     * broadcast.
     */
    private long activeRequestId;
    private BroadcastReceiver orderReceiver;

    /**
     * Holds the location-fetch subscription; cleared in onStop and onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable requestDisposables = new io.reactivex.disposables.CompositeDisposable();


    /**
     * Holds the permission-request subscription; cleared alongside requestDisposables.
     */
    private io.reactivex.disposables.CompositeDisposable permissionDisposables = new io.reactivex.disposables.CompositeDisposable();


    private androidx.appcompat.app.AlertDialog locationServicesDialog;
    private androidx.appcompat.app.AlertDialog permissionRationaleDialog;

    private LocationTracker locationProvider;
    private RxPermissions permissionRequester;
    /**
     * Null until the first fetch succeeds; attached to the arrival, pickup and onboard intents.
     */
    private Location lastLocation;
    /**
     * Read from preferences in onCreate and used only in Sentry breadcrumbs.
     */
    private String courierCode;
    @BindView(R.id.toolbar_postponed_requests_drivers) ButtonToolbar vToolbar;
    private SimpleProgressDialog progressDialog;

    /**
     * clear disposes the current subscriptions but keeps each container usable, so onStart can add
     * new ones after onStop.
     */
    private void disposeSubscriptions () {
        if (permissionDisposables != null) permissionDisposables.clear();
        if (requestDisposables != null) requestDisposables.clear();
    }

    private void dismissDialog (androidx.appcompat.app.AlertDialog dialog) {
        if (dialog != null && (dialog.isShowing())) {
            dialog.dismiss();
        }
    }

    private void requestLocationPermission() {
        // requestEach emits one Permission per name, so onPermissionResult can run twice, once for
        // coarse and once for fine location.
        permissionDisposables.add(permissionRequester.requestEach("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION").subscribe(this::onPermissionResult));
    }
    private void fetchCurrentLocation() {
        // firstElement keeps only the first emitted fix, so each call stores at most one location;
        // the work runs on the io scheduler and the result is delivered on the main thread, where
        // lastLocation is written. Errors are only logged through Timber.
        requestDisposables.add(locationProvider.observeDefaultLocation()
                .firstElement()
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setLastLocation, t -> timber.log.Timber.e(t)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 tells the fragment about arrival, and
        // isAdded keeps the call off a fragment that is not attached.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (customerInfoFragment != null) {
                if (customerInfoFragment.isAdded()) {
                    customerInfoFragment.onArrived();
                }
            }
        }
    }

    private void onPermissionResult(com.tbruyelle.rxpermissions2.Permission permission) {
        // Granted: fetch a fix if location services are on, else offer the location settings
        // dialog. Denied with rationale: show a dialog leading to app settings. Denied otherwise:
        // open app settings directly.
        if (permission.granted) {
            if (!LocationSearch.isLocationServicesEnabled(this)) {
                showLocationDisabledDialog();
            } else {
                fetchCurrentLocation();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            showPermissionRationale();
        } else {
            PermissionSettings.openAppSettings(this);
        }
    }

    private void setLastLocation (Location location) {
        lastLocation = location;
    }

    @SuppressWarnings("deprecation")
    private static Intent createNavigationIntent (Context context, Intent args) {
        Intent i = new Intent(context, NavigationActivity.class);
        // NEW_TASK with CLEAR_TASK clears the target task before NavigationActivity starts in it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The launching intent's extras are handed to NotificationIntents.mergeExtras together
        // with the new intent.
        NotificationIntents.mergeExtras(args, i);
        return i;
    }

    @Override
    public void onBackPressed() {
        // Back never simply pops this activity; it always goes through openNavigationAndFinish.
        openNavigationAndFinish();
    }

    private void onNavigationClick (View v) {
        openNavigationAndFinish();
    }

    private void onNavigationClickResume (View v) {
        openNavigationAndFinish();
    }

    private void onOpenLocationSettings (DialogInterface d, int i) {
        // Opens the system location source settings screen under request code 999.
        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 999);
    }

    private void onOpenAppSettings (DialogInterface d, int i) {
        PermissionSettings.openAppSettings(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the request check so the breadcrumbs below can include it.
        courierCode = PreferencesManager.getInstance().getPromocode();
        // Without a non-null selectedRequest extra there is nothing to show, so the activity
        // leaves before any view, receiver or service request is set up.
        if (getIntent() != null && getIntent().hasExtra("selectedRequest") &&
                getIntent().getParcelableExtra("selectedRequest") != null) {
            request = getIntent().getParcelableExtra("selectedRequest");
            activeRequestId = request.getRequestId();
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " PreOrderActivity onCreate ActiveRequest: " + request.toString());
        } else {
            Sentry.addBreadcrumb("PreOrderActivity onCreate ActiveRequest: null");
            // super.onBackPressed skips this class's override, which would open
            // NavigationActivity; onCreate returns right after it.
            super.onBackPressed();
            return;
        }
        ThemeHelper.apply(this);
        // The layout must be set before ButterKnife.bind, which looks up the required toolbar in
        // it; vToolbar is used right after.
        setContentView(R.layout.activity_select_postponed_driver);
        ButterKnife.bind(this);
        initFragment();
        vToolbar.setNavigationOnClickListener(this::onNavigationClick);
        vToolbar.setTitle(R.string.toolbar_postponed_orders_info_driver);
        // Registered before the service requests below go out, so replies that arrive afterwards
        // reach it.
        registerOrderReceiver();
        requestResponseList();
        // A non-null savedInstanceState means the activity is being recreated, so the request's
        // current state is asked for again.
        if (savedInstanceState != null) sendCheckRequest();
        // Created last in onCreate but still before onStart, which needs both for the permission
        // request.
        locationProvider = new LocationTracker(this);
        permissionRequester = new RxPermissions(this);
    }

    @Override
    public void onDestroy () {
        // orderReceiver is null only when onCreate returned early; dialogs still showing are
        // dismissed before the window goes away.
        if (orderReceiver != null) unregisterReceiver(orderReceiver);
        dismissDialog(locationServicesDialog);
        dismissDialog(permissionRationaleDialog);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        disposeSubscriptions();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the listener set in onCreate; both handlers call openNavigationAndFinish.
        vToolbar.setNavigationOnClickListener(this::onNavigationClickResume);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen checks permission again and, if
        // granted, fetches a fresh fix.
        requestLocationPermission();
    }

    @Override
    protected void onStop() {
        // Drops pending permission and location work while the screen is not visible; onStart
        // starts it again.
        disposeSubscriptions();
        super.onStop();
    }

    private void openNavigationAndFinish() {
        Intent i = createNavigationIntent(this, getIntent());
        Bundle b = new Bundle();
        // Example: launched with a startType extra, navigation opens with mode order_preorder;
        // launched without it, with mode order_available.
        if (getIntent().hasExtra("startType")) {
            b.putString("mode", "order_preorder");
        } else b.putString("mode", "order_available");
        i.putExtras(b);
        startActivity(i);
        this.finish();
    }

    private void applyPriceChange(float newPrice) {
        // -1.0f marks a failed change: the receiver passes it when the parser reports an error,
        // and a parsed price of exactly -1.0 is treated the same. Any other price goes to the
        // fragment's setRating and into the request's approximate price.
        if (-1.0f != newPrice) {
            if (customerInfoFragment != null) {
                customerInfoFragment.setRating(newPrice);
            }
            request.getApproxPrice().setPrice(newPrice);
        } else Toast.makeText(this, R.string.failed_change_cost, Toast.LENGTH_SHORT).show();
    }

    private void showProgressDialog() {
        // Created on first use and reused by later calls.
        if (progressDialog == null)
            progressDialog = new SimpleProgressDialog(this, R.string.dialog_title_sending_request);
        progressDialog.show();
    }

    private void dismissProgress () {
        if (progressDialog != null) progressDialog.dismiss();
    }

    private void showPermissionRationale() {
        // The dialog gets onOpenAppSettings as its click handler.
        permissionRationaleDialog = DialogHelper.createSettingsDialog(this, this::onOpenAppSettings);
        permissionRationaleDialog.show();
    }

    private void showLocationDisabledDialog() {
        locationServicesDialog = DialogHelper.createSettingsDialog(this, this::onOpenLocationSettings);
        locationServicesDialog.show();
    }

    @Override
    public void onArrivalConfirmed() {
        showProgressDialog();
        // Without a location the arrival is not sent on this call: the permission flow runs again
        // and may store a fix, and the progress dialog stays shown; a later call that finds
        // lastLocation set sends it.
        if (null == lastLocation) {
            requestLocationPermission();
        } else {
            Intent showCustIntent = new Intent(this, WSService.class);
            // A reply of type SEND_TYPE_RESPONSE_DRIVER_ARRIVED reaching onAnswerGetSucceeded
            // sends the chat arrival message and rebuilds the fragment.
            showCustIntent.setAction("com.welroto.driver.ORDER.response.get");
            showCustIntent.putExtra("requestId", request.getRequestId());
            showCustIntent.putExtra("idCustomer", request.getCreatorId());
            showCustIntent.putExtra("coordLng", lastLocation);
            showCustIntent.putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_ARRIVED.toString());
            showCustIntent.putExtra("tripStatus", "arrived");
            showCustIntent.putExtra("requestExpectedOrCurrent", 1);
            NabiApplication.getInstance().sendServiceIntent(showCustIntent);

            dismissProgress();
        }
    }

    @Override
    public void onOrderCanceled() {
        // Only finishes this activity; unlike back, it opens no navigation screen.
        finish();
    }

    @Override
    public void onPickupConfirmed() {
        showProgressDialog();

        // Updates the trip status of this request to onboard, carrying the last fix.
        Intent onboardTripRequest = new Intent(this, WSService.class);
        onboardTripRequest.setAction("com.welroto.driver.ORDER.trip.status.update");
        onboardTripRequest.putExtra("requestId", request.getRequestId());
        onboardTripRequest.putExtra("myCoords", lastLocation);
        onboardTripRequest.putExtra("tripStatus", "onboard");

		/* Send order response status to Customer */
        Intent responseIntent = new Intent(this, WSService.class);
        responseIntent.setAction("com.welroto.driver.ORDER.response.get");
        responseIntent.putExtra("requestId", request.getRequestId());
        responseIntent.putExtra("idCustomer", request.getCreatorId());
        responseIntent.putExtra("coordLng", lastLocation);
        responseIntent.putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_ONBOARD.toString());
        responseIntent.putExtra("tripStatus", "onboard");
        responseIntent.putExtra("requestExpectedOrCurrent", 1);

        /* Send OnboardTrip and Request Status */
        NabiApplication.getInstance().sendServiceIntent(onboardTripRequest);
        // Sent in this order: trip status first, then the response to the customer; the progress
        // dialog stays up until an onboard reply is handled.
        NabiApplication.getInstance().sendServiceIntent(responseIntent);
    }

    /**
     * This RequestCallback method and the three after it are left empty; replies are handled
     * through the receiver instead.
     */
    @Override
    public void onRequestUpdated(RequestEntity request) {
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
    }

    @Override
    public void onRequestAccepted(RequestEntity request) {
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int error) {
    }

    @Override
    public void onAnswerGetSucceeded(String answer, RequestType type) {
        ApiResponseParser parser = new ApiResponseParser();
        // A decline counts only if the parser finds no error: the expected-order counter drops by
        // one, NavigationActivity opens in order_preorder mode and this activity finishes. An
        // answer with an error changes nothing and leaves the progress dialog shown.
        if (type == RequestType.SEND_TYPE_RESPONSE_DRIVER_DECLINE) {
            if (!parser.hasError(answer)) {
                PreferencesManager.getInstance().decrementExpectedOrder();
                dismissProgress();

                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("mode", "order_preorder");
                startActivity(intent);
                onOrderCanceled();
            }
        } else {
            if (RequestType.SEND_TYPE_RESPONSE_DRIVER_ARRIVED.equals(type)) {
                // On arrival the customer gets a chat message with the driver's car, and the
                // fragment is rebuilt from the request.
                CarEntity car = PreferencesManager.getInstance().getDriverCar();
                ChatNotifier.sendArrivedMessage(BaseNabiApplication.getAppContext(), request.getCreatorId(), car);
                initFragment();
            } else if (RequestType.SEND_TYPE_RESPONSE_DRIVER_ONBOARD.equals(type)) {
                // Sends the onboard response again using ActiveOrder's request id, adding the
                // customer id only when ActiveOrder holds a positive creator id; the driver is
                // then marked BUSY.
                Intent onboardTripIntent = new Intent(this, WSService.class);
                onboardTripIntent.setAction("com.welroto.driver.ORDER.response.get")
                        .putExtra("coordLng", lastLocation)
                        .putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_ONBOARD.toString())
                        .putExtra("requestId", ActiveOrder.getInstance().getRequestId());
                if (ActiveOrder.getInstance().getOrderCreatorId() > 0) {
                    onboardTripIntent.putExtra("idCustomer", ActiveOrder.getInstance().getOrderCreatorId());
                }
                NabiApplication.getInstance().sendServiceIntent(onboardTripIntent);
                getPreferencesManager().setDriverStatus(PreferencesManager.DriverStatus.BUSY);
                // If no order is active yet, this request becomes the active one and navigation
                // opens; if one already exists, only the progress dialog closes.
                if (!ActiveOrder.getInstance().hasActiveOrder()) {
                    ActiveOrder.getInstance().setActiveOrder(request);
                    startActivity(createNavigationIntent(this, getIntent()));
                } else dismissProgress();
            }
        }
    }

    @Override
    public void onPriceChanged(boolean priceChanged, final float price) {
        // A false flag sends nothing. Otherwise the request is recorded as the one being changed,
        // the new price goes to WSService and the fragment is told at once; the server's reply
        // comes back as a save.update.price.pre broadcast and goes through applyPriceChange.
        if (priceChanged) {
            ActiveOrder.getInstance().setCurrentChangingRequest(request);
            final Intent updatePriceIntent = new Intent(this, WSService.class);
            updatePriceIntent.setAction("com.welroto.driver.ORDER.change.price.pre")
                    .putExtra("requestId", request.getRequestId())
                    .putExtra("idCustomer", request.getCreatorId())
                    .putExtra("price", price);
            NabiApplication.getInstance().sendServiceIntent(updatePriceIntent);
            customerInfoFragment.onPriceChanged(price, request.getRequestId());
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Asks the service for the current info of the selected request.
     */
    private void sendCheckRequest() {
        // Sent from onCreate on recreation and again whenever a checkRequest broadcast arrives.
        final Intent onRequestCheckIntent = new Intent(this, WSService.class);
        onRequestCheckIntent.setAction("com.welroto.driver.ORDER.checkRequest");
        onRequestCheckIntent.putExtra("requestId", request.getRequestId());
        onRequestCheckIntent.putExtra("idCustomer", request.getCreatorId());
        onRequestCheckIntent.putExtra("requestType", RequestType.SEND_TYPE_CUSTOMER_REQUEST_INFO.toString());
        NabiApplication.getInstance().sendServiceIntent(onRequestCheckIntent);
    }

    /**
     * Creates the customer info fragment for the selected request and attaches it.
     */
    public void initFragment() {
        // Each call builds a new fragment in place of the one shown; this happens in onCreate and
        // again after an arrival is acknowledged.
        customerInfoFragment = new CustomerInfoShowPreOrderFragment();
        Bundle preOrderBundle = new Bundle();
        // The fragment reads the request from its arguments under the key "request".
        preOrderBundle.putParcelable("request", request);
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " PreOrderActivity initFragment ActiveRequest: " + request.toString());
        customerInfoFragment.setArguments(preOrderBundle);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_in_right);
        transaction.replace(R.id.expected_order_full_info_bottom, customerInfoFragment);
        transaction.attach(customerInfoFragment);
        // commitAllowingStateLoss lets this run even after the activity's state is saved, for
        // example from a broadcast, at the cost of losing the transaction if the activity is then
        // recreated.
        transaction.commitAllowingStateLoss();
    }

    private void registerOrderReceiver() {
        orderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive (Context context, Intent intent) {
                // Each case handles one of the actions registered below; any other action matches
                // no case.
                switch (intent.getAction()) {
                    case "com.welroto.driver.expectedRequestCount":
                        // Floors at zero: a count of 3 becomes 2, a count of 0 stays 0; the
                        // expected.ammount broadcast goes out either way.
                        int count = PreferencesManager.getInstance().getExpectedOrder();
                        if (count > 0) {
                            PreferencesManager.getInstance().setExpectedOrder(count - 1);
                        }
                        PreOrderActivity.this.sendBroadcast(new Intent("com.welroto.driver.ORDER.expected.ammount"));
                        if (intent.hasExtra("hasCurrent")) {
                            // A missing requestId extra reads as -1; on a match with this screen's
                            // request, NavigationActivity is brought up and this activity
                            // finishes.
                            if (PreOrderActivity.this.activeRequestId == intent.getLongExtra("requestId", -1)) {
                                Intent i = new Intent(PreOrderActivity.this, NavigationActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                PreOrderActivity.this.startActivity(i);
                                PreOrderActivity.this.finish();
                            }
                        }
                        break;
                    case "com.welroto.driver.ORDER.response.update":
                        if (null != intent.getExtras()) {
                            // The requestType extra must name a RequestType constant; valueOf
                            // throws otherwise.
                            onAnswerGetSucceeded(intent.getExtras().getString("answer"), RequestType.valueOf(intent.getExtras().getString("requestType")));
                        }
                        break;
                    case "com.welroto.driver.ORDER.checkRequest":
                        sendCheckRequest();
                        break;
                    case "com.welroto.driver.ORDER.request.update":
                        handleRequestUpdate(intent.getExtras().getString("answer"));
                        break;
                    case "com.welroto.driver.save.update.price.pre":
                        final String answer = intent.getStringExtra("answer");
                        ApiResponseParser parser = new ApiResponseParser();
                        if (!parser.hasError(answer)) {
                            final float price = parser.parsePriceOf(answer);
                            applyPriceChange(price);
                        } else applyPriceChange(-1.0f);
                        break;
                }
            }
        };
        final IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.welroto.driver.expectedRequestCount");
        iFilter.addAction("com.welroto.driver.ORDER.response.update");
        iFilter.addAction("com.welroto.driver.ORDER.checkRequest");
        iFilter.addAction("com.welroto.driver.ORDER.request.update");
        iFilter.addAction("com.welroto.driver.save.update.price.pre");
        iFilter.addAction("com.netfi.delivery.courier.ACTION_UPDATE_CURRENT_PRE_ORDER");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver;
        // ContextCompat applies the flag across API levels.
        ContextCompat.registerReceiver(this, orderReceiver, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void handleRequestUpdate(final String answer) {
        final ApiResponseParser parser = new ApiResponseParser();
        final RequestEntity updatedRequest = parser.parseRequest(answer);
        // Statuses other than these three are ignored.
        switch (updatedRequest.getResponseStatus()) {
            case "decline":
                // A decline closes the screen only if it is for this request and carries a source
                // time; the expected-order counter is decremented first.
                if (updatedRequest.getResponseStatus().equals("decline") &&
                        updatedRequest.getRequestId() == request.getRequestId() &&
                        updatedRequest.getSourceTime() != null
                ) {
                    PreferencesManager.getInstance().decrementExpectedOrder();
                    finish();
                }
                break;
            case "exclusive":
                // For exclusive, the fragment gets onCancelled and then onArrived, in that order.
                if(customerInfoFragment != null){
                    customerInfoFragment.onCancelled();
                    customerInfoFragment.onArrived();
                }
                break;
            case "order_transfer":
                if (customerInfoFragment != null) {
                    customerInfoFragment.onArrived();
                }
                break;

        }
    }

    private void requestResponseList() {
        final Intent responseListIntent = new Intent(this, WSService.class);
        // Uses activeRequestId, so it must run after onCreate has read the request.
        responseListIntent.setAction("com.welroto.driver.ORDER.responseList.get")
                .putExtra("requestId", activeRequestId);
        NabiApplication.getInstance().sendServiceIntent(responseListIntent);
    }
}
