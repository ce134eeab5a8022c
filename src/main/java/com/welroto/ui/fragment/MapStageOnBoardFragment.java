/*
 * Runs the on-board stage of an active delivery on a map: taximeter readings (distance, cost,
 * time), waypoint markers, a waiting checkbox and buttons to hand over or return the order.
 * onCreate restores state, takes the request from the saved bundle or the ActiveOrder singleton
 * and asks for fresh request info. Answers arrive through the RequestCallback methods (route,
 * waiting, request info) and through a broadcast receiver that onViewCreated registers and
 * onDestroyView unregisters (end-trip result, order changes, unread checks). Handing over or
 * returning needs a connection and a confirmation dialog; it then sends intents to WSService, and
 * the end-trip result goes to NavigationActivity.endTrip. Button state is refreshed one second
 * after view creation, after a waiting change and after a return.
 */
package com.welroto.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.NabiApplication;
import com.welroto.controller.map.NavigatorDriver;
import com.welroto.controller.map.UserMarker;
import com.welroto.controller.map.WrapRadiusController;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.ChatNotifier;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.EndTripEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.TaximeterEntity;
import com.welroto.model.entity.Trip;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.modules.coreui.ToggleListener;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.persistence.preferences.PreferencesManager.DriverStatus;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.DriverBonusDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.dialog.TaximeterCommentDialog;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import io.sentry.core.Sentry;

import java.util.ArrayList;
import java.util.List;

public class MapStageOnBoardFragment extends MapGoogleFragment implements RequestBuilder.RequestCallback, NavigatorDriver.NavigatorInterface {
    @BindView(R.id.textview_minutes)
    TextView vTimerMin;
    @BindView(R.id.textview_distance_driver_togo)
    TextView vTxtDistance;
    @BindView(R.id.textview_cost_driver_togo)
    TextView vTxtCost;
    @BindView(R.id.imagebutton_navigator)
    ImageButton vImgBtnNavigator;
    @BindView(R.id.imagebutton_move_to_user_location)
    ImageButton vImgBtnToMyLocation;
    @BindView(R.id.imagebutton_zoom_in)
    ImageButton vImgBtnZoomIn;
    @BindView(R.id.imagebutton_zoom_out)
    ImageButton vImgBtnZoomOut;
    @BindView(R.id.button_end_trip)
    Button vBtnEndTrip;
    @BindView(R.id.button_return_delivery)
    Button vBtnReturnDelivery;
    @BindView(R.id.imageview_payment_by_card)
    ImageView vImgPaymentByCard;
    @BindView(R.id.chckbox_trip_waiting)
    AppCompatCheckBox vChkBoxWaitingController;
    @BindView(R.id.tv_taximeter_comment)
    TextView mTvComment;
    /**
     * Markers currently on the map for waypoints; drawWayPointMarkers removes them all and
     * rebuilds the list on each call.
     */
    List<Marker> wayPointMarkers = new ArrayList<>();
    /**
     * Stays null until the first taximeter data arrives or a saved value is restored; while null,
     * canEndTrip is false for requests that need a signature.
     */
    TaximeterEntity taximeter;
    /**
     * Fallbacks taken from the saved request in restoreState; onCommentClick uses them when the
     * current request's message or phone is null or empty.
     */
    String messageText = "";
    String phoneText = "";
    /**
     * Read from preferences in onCreate and used as the prefix of every Sentry breadcrumb.
     */
    String courierId = "";
    /**
     * Set in onAttach only when the host implements ToggleListener; the receiver passes it the
     * unread-order flag.
     */
    private ToggleListener callbacks;
    private SimpleProgressDialog progressDialog;
    private RequestBuilder requestInfoBuilder;
    private RequestBuilder tripWaitingBuilder;
    private DriverBonusDialog driverBonusDialog;
    private TaximeterCommentDialog commentDialog;
    private RequestEntity request;
    /**
     * After the first taximeter update copies the waiting state from the taximeter, only server
     * answers to the waiting request change it.
     */
    private boolean taximeterStarted;
    /**
     * While true, updateEndTripButtons disables the end-trip button and checks the waiting box;
     * the value is saved with the instance state.
     */
    private boolean tripWaiting;
    /**
     * Set once the close request is sent; together with a non-null taximeter it stops later
     * taximeter updates from changing the displayed values.
     */
    private boolean endTripRequested;
    /**
     * Both change dialogs are kept so that a newer update replaces the one on screen and
     * onDestroyView can dismiss them.
     */
    private AlertDialog paymentChangeDialog;
    private AlertDialog pointsChangeDialog;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The progress dialog is dismissed for every received action, including the two return
            // actions in the filter that no branch below handles.
            dismissProgressDialog();
            if (intent != null) {
                if ("com.welroto.driver.ENDTRIP.update".equals(intent.getAction())) {
                    ApiResponseParser apiParser = new ApiResponseParser();
                    // The parsed end-trip answer goes to onEndTripResult, which notifies the chat,
                    // clears the trip and hands the result to NavigationActivity.
                    EndTripEntity closeTripResponse = apiParser.parseEndTrip(intent.getStringExtra("answer"));
                    dismissProgressDialog();
                    onEndTripResult(closeTripResponse);
                    Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment broadcast. UPDATE_CLOSE_TRIP_RESPONSE. Stop onbosrding");
                } else if ("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO".equals(action)) {
                    long updatedRequestId = intent.getLongExtra("com.netfi.delivery.courierINTENT_REQUEST_ID", -1L);
                    Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment broadcast. ACTION_UPDATE_REQUEST_INFO. updatedRequestId: " + updatedRequestId);
                    // Only updates for the order on screen are handled; when the id extra is
                    // missing it defaults to -1.
                    if (request.getRequestId() == updatedRequestId) {
                        String changeReason = intent.getStringExtra("com.netfi.delivery.courierINTENT_CHANGE_REASON");
                        if ("change_pay_cash".equals(changeReason) || "change_pay_card".equals(changeReason)) {
                            // Any payment dialog already showing is dismissed first, so at most
                            // one is on screen.
                            if (paymentChangeDialog != null) {
                                paymentChangeDialog.dismiss();
                            }
                            String title = context.getString(R.string.payment_change_title);
                            String description = null;
                            if ("change_pay_cash".equals(changeReason)) {
                                description = context.getString(R.string.payment_change_description_cash);
                            } else if ("change_pay_card".equals(changeReason)) {
                                description = context.getString(R.string.payment_change_description_card);
                            }
                            paymentChangeDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                                    .setCancelable(false)
                                    .setTitle(title)
                                    .setMessage(description)
                                    .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss())
                                    .show();
                        } else if ("change_points".equals(changeReason)) {
                            if (pointsChangeDialog != null) {
                                pointsChangeDialog.dismiss();
                            }
                            pointsChangeDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                                    .setCancelable(false)
                                    .setTitle(R.string.points_change_title)
                                    .setMessage(R.string.points_change_description)
                                    .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                        // Every matching update reloads the request info, also for reasons that
                        // show no dialog, so route and markers follow the server.
                        requestTripInfo();
                    }
                } else if ("com.netfi.delivery.courier.BROADCAST_CHECK_UNREAD_ORDER".equals(action)) {
                    Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment broadcast. BROADCAST_CHECK_UNREAD_ORDER");
                    sendCheckUnreadOrder();
                } else if ("com.netfi.delivery.courier.UPDATE_UNREAD_ORDER".equals(action)) {
                    String answer = intent.getStringExtra("answer");
                    Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment broadcast. UPDATE_UNREAD_ORDER");
                    ApiResponseParser apiParser = new ApiResponseParser();
                    // The toggle is true only when the answer has no error and reports an unread
                    // order.
                    boolean hasUnread = !apiParser.hasError(answer) && apiParser.hasUnread(answer);
                    if (callbacks != null) {
                        callbacks.onToggle(hasUnread);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        courierId = PreferencesManager.getInstance().getPromocode();
        // Keeps the map camera on the courier's position.
        setStage(1);
        navigatorDriver.setFollowUser(true);
        // restoreState reads the saved taximeter, waiting flag and end-trip flag before the
        // request is set below.
        restoreState(savedInstanceState);
        startTraceRequest();
        sendCheckRequestBroadcast();
        // A fresh start takes the order from the ActiveOrder singleton; recreation takes the saved
        // request and last location, which must be present because request is dereferenced right
        // after.
        if (savedInstanceState == null) {
            request = ActiveOrder.getInstance().getRequestInfo();
        } else {
            request = savedInstanceState.getParcelable("com.netfi.delivery.courierEXTRA_REQUEST_INFO");
            lastLocation = savedInstanceState.getParcelable("userLocation");
        }
        Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment onCreate. mRequest: " + request.toString());
        // The answer arrives in onAnswerGetSucceeded as SEND_TYPE_CUSTOMER_REQUEST_INFO, and that
        // branch replaces request and builds the route.
        requestTripInfo();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_map_stage_on_board, container, false);

        ButterKnife.bind(this, rootView);
        MapsInitializer.initialize(getActivity());
        setupMapView(savedInstanceState);

        String status = request.getRequestStatus();
        boolean returned = status.equals("return");
        //возвращали или нет
        boolean returnedTheOrder = PreferencesManager.getInstance().isReturn();

        //в любом случае разрешаем нажатие при любом статусе заказа
        vBtnEndTrip.setOnClickListener(v -> onEndTripButtonClick(v));
        // Starts from canEndTrip alone; the delayed refresh later also applies the waiting flag.
        vBtnEndTrip.setEnabled(canEndTrip());
        vBtnReturnDelivery.setEnabled(true);
        vBtnReturnDelivery.setOnClickListener(v -> onReturnButtonClick(v));

        prepareMapControls();
        vImgBtnToMyLocation.setOnClickListener(new MapControlsClickListener(this, this));
        prepareMapControls();
        vImgBtnZoomIn.setOnClickListener(new MapControlsClickListener(this, this));
        prepareMapControls();
        vImgBtnZoomOut.setOnClickListener(new MapControlsClickListener(this, this));
        // The host must be a NavigationActivity, which handles the navigator button itself.
        vImgBtnNavigator.setOnClickListener((NavigationActivity) getActivity());
        initNavigatorAndButton();

        showTaximeterValues();
        // One second later updateEndTripButtons sets the button labels, visibility and the waiting
        // checkbox.
        new Handler().postDelayed(() -> refreshButtonsLater(), 1000);
        mTvComment.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToggleListener) {
            callbacks = (ToggleListener) context;
        }
    }

    @Override
    public void onDestroy() {
        if (tripWaitingBuilder != null) {
            tripWaitingBuilder.unregisterRequestBuilder();
        }
        if (driverBonusDialog != null) {
            driverBonusDialog.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so each created view registers the
        // receiver exactly once.
        requireContext().unregisterReceiver(broadcastReceiver);
        // Stops the latest request-info builder from delivering answers to a fragment without
        // views.
        if (requestInfoBuilder != null) {
            requestInfoBuilder.unregisterRequestBuilder();
            requestInfoBuilder.stopObserverWork();
        }
        if (paymentChangeDialog != null && paymentChangeDialog.isShowing()) {
            paymentChangeDialog.dismiss();
        }
        if (pointsChangeDialog != null && pointsChangeDialog.isShowing()) {
            pointsChangeDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    public void updateTrace(String answer) {
        onTaximeterValues(answer);
    }

    public void onTaximeterValues(String data) {
        // Updates are dropped when the fragment is not attached, because views and context are
        // needed below.
        if (isDetached() || !isAdded()) {
            return;
        }
        // The first data creates the entity, and the end-trip button is re-evaluated because
        // requests that need a signature wait for a taximeter.
        if (taximeter == null) {
            taximeter = new TaximeterEntity();
            if (vBtnEndTrip != null) {
                vBtnEndTrip.setEnabled(canEndTrip());
            }
        }
        // Once the end trip has been requested, later readings are ignored and the last shown
        // values stay.
        if (!isEndTripPending()) {
            taximeter.setTaximeterValues(data);
            showTaximeterValues();
            // Only the first reading seeds the waiting state; the flag then flips from false to
            // true and stays there.
            if (!taximeterStarted) {
                setTripWaiting(taximeter.isTripInWaiting());
                taximeterStarted = !taximeterStarted;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here are read back by restoreState and onCreate when the fragment is
        // recreated.
        outState.putParcelable("taximeterValue", taximeter);
        outState.putBoolean("isTripInWaiting", tripWaiting);
        outState.putParcelable("com.netfi.delivery.courierEXTRA_REQUEST_INFO", request);
        outState.putBoolean("com.netfi.delivery.courierEXTRA_AWAITING_CLOSE_REQUEST", endTripRequested);
        outState.putParcelable("userLocation", lastLocation);
        super.onSaveInstanceState(outState);
    }

    private boolean isEndTripPending() {
        return endTripRequested && taximeter != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendCheckUnreadOrder();
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int errorType) {
        Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment onAnswerGetFailed. " + errorType);
        super.onAnswerGetFailed(requestType, errorType);
        // A failed waiting request flips the checkbox back, because the tap has already toggled
        // it.
        switch (requestType) {
            case SEND_TRIP_WAITING:
                revertTripWaiting();
                break;
        }
    }

    @Override
    public void onAnswerGetSucceeded(String answerJsonString, RequestType requestType)
    {
        // An empty answer is ignored for every request type.
        if (TextUtils.isEmpty(answerJsonString)) {
            Log.v("async","fail");
            return;
        }
        switch (requestType) {
            case GET_ROUTE:
                ApiResponseParser apiResponseParser = new ApiResponseParser();
                List<Trip> route = apiResponseParser.parseRoutes(answerJsonString);
                // Only the first parsed route is drawn and kept as currentTrip.
                if (!route.isEmpty()) {
                    currentTrip = route.get(0);
                    if (mapClass != null && getActivity() != null) {
                        mapClass.redrawRouteOnMap(currentTrip, getActivity());
                    }
                    // A navigator is created only when none exists, and this fragment receives its
                    // callbacks.
                    if (navigatorDriver == null && currentTrip != null) {
                        navigatorDriver = new NavigatorDriver();
                        navigatorDriver.setNavigator(this);
                    }
                    Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment onAnswerGetSucceeded GET_ROUTE");
                }
                break;
            case SEND_TRIP_WAITING:
                ApiResponseParser apiParser = new ApiResponseParser();
                // The server's answer sets the waiting state; setTripWaiting schedules a button
                // refresh only when the state changes.
                setTripWaiting(apiParser.isWaitingResponse(answerJsonString));
                Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment onAnswerGetSucceeded SEND_TRIP_WAITING");
                break;
            case SEND_TYPE_CUSTOMER_REQUEST_INFO:
                ApiResponseParser parser = new ApiResponseParser();
                // The parsed request replaces the current one; the route is then requested from
                // the last known location through its waypoints, and the markers are redrawn.
                request = parser.parseRequest(answerJsonString);

                List<WayPointEntity> wayPointList = request.getWayPointList();
                buildRouteRequest(lastLocation, wayPointList);
                drawWayPointMarkers();
                Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment onAnswerGetSucceeded SEND_TYPE_CUSTOMER_REQUEST_INFO");
                break;
        }
    }

    @OnClick(R.id.tv_taximeter_comment)
    public void onCommentClick() {
        // The dialog is added only when none with its tag is attached, so repeated taps do not
        // stack dialogs.
        if (request != null && getChildFragmentManager().findFragmentByTag(TaximeterCommentDialog.class.getName()) == null)
        {
            String customerComment = request.getMessageString();
            // When the request has an empty comment or phone, the values saved at restore are
            // shown instead.
            if (customerComment == null || customerComment.isEmpty()) {
                customerComment = messageText;
            }
            String customerPhone = request.getPhoneCustomer();
            if (customerPhone == null || customerPhone.isEmpty()) {
                customerPhone = phoneText;
            }
            commentDialog = TaximeterCommentDialog.newInstance(customerComment, customerPhone);
            showCommentDialog();
        }
    }

    @OnClick(R.id.chckbox_trip_waiting)
    public void onTripWaitingClick() {
        // Each tap creates a new builder in the field, and onDestroy unregisters the one held
        // there; the answer comes back as SEND_TRIP_WAITING.
        tripWaitingBuilder = new RequestBuilder(this);
        tripWaitingBuilder.buildTripWaiting();
    }

    /**
     * Navigator callback; refetches the request so the updated waypoints reach the route and
     * markers.
     */
    @Override
    public void onUpdateWayPoints() {
        requestTripInfo();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Markers are drawn once the map is ready, because drawWayPointMarkers returns early while
        // there is no GoogleMap.
        super.onMapReady(googleMap);
        drawWayPointMarkers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two return actions are in the filter but reach the receiver only to dismiss the
        // progress dialog.
        IntentFilter intentFilter = new IntentFilter("com.welroto.driver.ENDTRIP.update");
        intentFilter.addAction("com.welroto.driver.RETURN.send");
        intentFilter.addAction("com.welroto.driver.ENDRETURNTRIP.send");
        intentFilter.addAction("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO");
        intentFilter.addAction("com.netfi.delivery.courier.BROADCAST_CHECK_UNREAD_ORDER");
        intentFilter.addAction("com.netfi.delivery.courier.UPDATE_UNREAD_ORDER");
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(requireContext(), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void clearCurrentTrip() {
        currentTrip = null;
        // The traced trip values stop with the trip.
        stopTraceRequest();
    }

    private void revertTripWaiting() {
        toggleWaitingCheckBox();
    }

    private void updateEndTripButtons() {
        if (!ViewUtils.isActivityUsable(getActivity()) || vBtnEndTrip == null || vChkBoxWaitingController == null) {
            return;
        }

        // A non-zero initial request id marks a return delivery. For example, initial id 0 shows
        // both buttons with the hand-over label, while any other value hides the return button and
        // shows the returned label.
        final long initialRequestId = request.getInitialRequestId();
        final boolean isReturnDeliveryRequest = initialRequestId != 0;
        vBtnEndTrip.setVisibility(View.VISIBLE);
        if (isReturnDeliveryRequest) {
            vBtnReturnDelivery.setVisibility(View.GONE);
            ViewUtils.setTextIfNotNull(vBtnEndTrip, "ВЕРНУЛ ЗАКАЗ");
        } else {
            vBtnReturnDelivery.setVisibility(View.VISIBLE);
            ViewUtils.setTextIfNotNull(vBtnEndTrip, "ПЕРЕДАЛ ЗАКАЗ");
        }
        // This keeps the canEndTrip state set earlier, so after each refresh both it and the
        // waiting flag control the button.
        vBtnEndTrip.setEnabled(!tripWaiting && canEndTrip());
        vChkBoxWaitingController.setChecked(tripWaiting);
    }

	private void showTaximeterValues() {
		// Nothing is shown until a taximeter exists.
		if (taximeter != null) {
			vTxtDistance.setText(taximeter.getDistanceString(getContext(), true));
			String stringCost = taximeter.getOriginPriceString();
			vTxtCost.setText(stringCost);
			vTimerMin.setText(taximeter.getTimeString(getContext(), true));
            Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment handleTaximeterValues. Значения: "
					+ taximeter.getDistanceString(getContext(), true) + " "
					+ taximeter.getOriginPriceString() + " "
					+ taximeter.getTimeString(getContext(), true));
		}
	}

    private void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private boolean isOnline() {
        return ConnectionUtils.isConnected();
    }

    private void onEndTripButtonClick(final View v) {
        confirmEndTrip();
    }

    private void onReturnButtonClick(final View v) {
        confirmReturnDelivery();
    }

    private void refreshButtonsLater() {
        updateEndTripButtons();
    }

    private void onEndTripConfirmed(final DialogInterface dialog, final int which) {
        Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment onEndTripClicked. isOnline: " + isOnline());
        // Connectivity is checked again at confirmation because the dialog may stay open for a
        // while. No bonus amount is sent, and for return deliveries the return flags in
        // preferences are cleared.
        if (isOnline()) {
            closeRequest(0);
            endTripRequested = true;
            if (request.getInitialRequestId() != 0) {
                PreferencesManager.getInstance().clearReturn();
                PreferencesManager.getInstance().resetReturnId();
            }
        } else {
            showNoConnectionToast();
        }
    }

    private void onReturnDeliveryConfirmed(final DialogInterface dialog, final int which) {
        Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment onReturnDeliveryClicked. isOnline: " + isOnline());
        if (isOnline()) {
            // Sends the return first and then the close, and marks the return with this request's
            // id in preferences.
            returnRequest();
            closeRequest(0);
            PreferencesManager.getInstance().setReturn();
            PreferencesManager.getInstance().setReturnId(request.getRequestId());
        } else {
            showNoConnectionToast();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey("taximeterValue")) {
            taximeter = savedInstanceState.getParcelable("taximeterValue");
            // The taximeter key is removed after it is read from the bundle.
            savedInstanceState.remove("taximeterValue");
        }

        if (savedInstanceState.containsKey("isTripInWaiting")) {
            tripWaiting = savedInstanceState.getBoolean("isTripInWaiting");
        }

        // Defaults to false when the bundle has no end-trip flag.
        endTripRequested = savedInstanceState.getBoolean("com.netfi.delivery.courierEXTRA_AWAITING_CLOSE_REQUEST", false);
        request = savedInstanceState.getParcelable("com.netfi.delivery.courierEXTRA_REQUEST_INFO");
        // The bundle must hold the request, because its phone and message are read at once to fill
        // the comment fallbacks.
        phoneText = request.getPhoneCustomer();
        messageText = request.getMessageString();
        drawWayPointMarkers();
    }

    private boolean canEndTrip() {
        // If no signature is needed, this is true whenever a request exists. If a signature is
        // needed, it is true only after a taximeter exists.
        return 	request != null && (!request.isSignRequired() || (request.isSignRequired() && taximeter != null));
    }

    private void refreshButtonsAfterReturn() {
        updateEndTripButtons();
    }

    private void refreshButtonsAfterWaiting() {
        updateEndTripButtons();
    }

    private void confirmEndTrip() {
        if (ConnectionUtils.isConnected()) {
            final Context context = getContext();
            // When the location dialog is shown, the flow stops here and the courier must tap
            // again.
            if (DialogHelper.showLocationRequiredDialog(getActivity(), (NavigationActivity) getActivity())) {
                return;
            }

            if (context == null) {
                return;
            }

            // Confirming runs onEndTripConfirmed with the dialog and button.
            DialogHelper.createFinishTripDialog(context, this::onEndTripConfirmed).show();
        } else {
            showNoConnectionToast();
        }
    }

    private void confirmReturnDelivery() {
        final Context context = getContext();
        if (isOnline()) {
            if (DialogHelper.showLocationRequiredDialog(getActivity(), (NavigationActivity) getActivity())) {
                return;
            }

            if (context == null) {
                return;
            }

            DialogHelper.createReturnDeliveryDialog(context, this::onReturnDeliveryConfirmed).show();
        } else {
            showNoConnectionToast();
        }
    }

    private void returnRequest() {
        // The driver status becomes FREE even when there is no context to send the return.
        PreferencesManager.getInstance().setDriverStatus(DriverStatus.FREE);
        if (getContext() != null) {
            // Marks the status as return both in the singleton's order and in the local copy.
            ActiveOrder.getInstance().requestEntityCustomer.setRequestStatus("return");
            request.setRequestStatus("return");
            PreferencesManager.getInstance().setReturn();
            sendReturnRequest();
            new Handler().postDelayed(() -> refreshButtonsAfterReturn(), 1000);
        }
        Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment returnRequest. mRequest: " + request.getRequestId());
    }

    private void sendCloseRequest(final int bonusAmount) {
        // The close uses the ActiveOrder singleton's request, not the local copy; without it, a
        // context or an activity nothing is sent.
        RequestEntity requestParams = ActiveOrder.getInstance().getRequestInfo();
        final Context context = getContext();
        final FragmentActivity activity = getActivity();

        if (requestParams == null || context == null || activity == null)
        {
            return;
        }

        // The progress dialog stays up and both buttons stay disabled until a broadcast arrives,
        // which dismisses the dialog.
        showProgressDialog();
        vBtnEndTrip.setEnabled(false);
        vBtnReturnDelivery.setEnabled(false);

        final NavigationActivity activityAccessor = (NavigationActivity) getActivity();
        // The host must be a NavigationActivity, which supplies the current location sent with the
        // close.
        final Location location = activityAccessor.getCurrentLocation();
        final Intent closeTripIntent = new Intent(context, WSService.class).setAction("com.welroto.driver.ENDTRIP.send")
										   .putExtra("myCoords", location)
										   .putExtra("idCustomer", requestParams.getCreatorId())
										   .putExtra("requestId", requestParams.getRequestId())
										   .putExtra("useBonus", requestParams.isUseBonus())
										   .putExtra("bonusAmount", bonusAmount);
        NabiApplication.getInstance().sendServiceIntent(closeTripIntent);
        Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment sendCloseRequest. changeResponce parameters: INTENT_ID_CUSTOMER" + requestParams.getCreatorId() + "INTENT_ID_REQUEST" + requestParams.getRequestId());
    }

    private void sendReturnRequest() {
        final Intent returnTripIntent = new Intent(getActivity(), WSService.class);
        long theRequestId = request.getRequestId();
        // Ids above the threshold are reduced by it. For example, 1000000042 is sent as 42, and 42
        // is sent unchanged.
        if (theRequestId > 1000000000L) {
            theRequestId = theRequestId - 1000000000L;
        }
        returnTripIntent.setAction("com.welroto.driver.RETURN.send")
		.putExtra("myCoords", lastLocation)
		.putExtra("requestId", theRequestId);
        NabiApplication.getInstance().sendServiceIntent(returnTripIntent);
    }

    private void setTripWaiting(final boolean waiting) {
        // A refresh is scheduled only when the value changes, so repeated equal answers do not
        // queue refreshes.
        if (tripWaiting != waiting) {
            tripWaiting = waiting;
            new Handler().postDelayed(() -> refreshButtonsAfterWaiting(), 1000);
        }
    }

    private void showCommentDialog() {
        if (commentDialog != null) {
            FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
            fTransaction.add(commentDialog, TaximeterCommentDialog.class.getName());
            // Committing allowing state loss lets the dialog open after the state has been saved,
            // at the risk of it not being restored.
            fTransaction.commitAllowingStateLoss();
        }
    }

    private void showProgressDialog() {
        final Context context = getContext();
        if (context != null) {
            // The progress dialog is created once and reused for later requests.
            if (progressDialog == null) {
                progressDialog = new SimpleProgressDialog(context, R.string.dialog_title_sending_request);
            }
            progressDialog.show();
        }
    }

    private void showNoConnectionToast() {
        Toast toast = Toast.makeText(getActivity(), R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        if (toastView != null) { // from Android 11 a text toast has no view
            Drawable background = toastView.getBackground();
            // Tints the toast background red and its text white.
            background.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            TextView text = toastView.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    private void drawWayPointMarkers() {
        GoogleMap googleMap = mapClass.googleMap;
        if (request == null || googleMap == null) {
            return;
        }

        // Old markers are removed from the map before the list is rebuilt.
        for (Marker waypoint : wayPointMarkers) {
            waypoint.remove();
        }
        wayPointMarkers.clear();
        final List<WayPointEntity> wayPointList = request.getWayPointList();
        // Index 0 gets no marker, the last point gets the destination marker, and other points get
        // a stop marker only while not passed. For example, with four points: none for 0, stops
        // for unpassed 1 and 2, destination for 3.
        for (int i = 0; i <= wayPointList.size() - 1; i++) {
            int icon = -1;
            if (i == 0) {
                //don't draw
            } else {
                if (i == wayPointList.size() - 1) {
                    icon = R.drawable.ic_marker_orange_36dp;
                } else if (!wayPointList.get(i).isPassed()) {
                    icon = R.drawable.ic_stop_orange_10dp;
                }
            }

            if (icon != -1) {
                Marker marker = googleMap.addMarker(UserMarker.createMarkerOptions(wayPointList.get(i).getPointLocation(), icon, 0f, 0.5f, 1.0f, 30.0, requireContext()));
                wayPointMarkers.add(marker);
            }
        }
    }

    private void onEndTripResult(EndTripEntity endTripResult)
    {
        Context context = getContext();
        dismissProgressDialog();

        final ActiveOrder activeOrder = ActiveOrder.getInstance();

        if (context != null) {
            // The chat notice and trip clearing need a context; the activity's endTrip runs
            // independently when an activity exists.
            ChatNotifier.sendTripDoneMessage(context, activeOrder.getOrderCreatorId());
            clearCurrentTrip();
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((NavigationActivity)activity).endTrip(request, endTripResult);
        }

    }

    private void requestTripInfo() {
        // Each call replaces the builder in the field; onDestroyView unregisters the one held
        // there.
        requestInfoBuilder = new RequestBuilder(this);
        requestInfoBuilder.buildGetRequestInfoByDriver(request.getCreatorId(), request.getRequestId());
    }

    private void sendCheckRequestBroadcast() {
        if (getContext() != null) {
            getContext().sendBroadcast(new Intent("com.welroto.driver.ORDER.checkRequest"));
        }
    }

    private void toggleWaitingCheckBox() {
        if (vChkBoxWaitingController != null) {
            boolean isWaitingChecked = vChkBoxWaitingController.isChecked();
            vChkBoxWaitingController.setChecked(!isWaitingChecked);
        }
    }

    private void sendCheckUnreadOrder() {
        FragmentActivity activity = getActivity();
        WrapRadiusController radiusController = WrapRadiusController.getInstance();
        VisibleRegion visibleRegion = radiusController.getVisibleRegion();
        // The unread check is sent only when the activity is usable and a visible map region is
        // known.
        if (ViewUtils.isActivityUsable(activity) && visibleRegion != null) {
            Intent checkOrderIntent = new Intent(activity, WSService.class);
            checkOrderIntent.setAction("com.netfi.delivery.courier.ACTION_CHECK_UNREAD_ORDER");
            checkOrderIntent.putExtra("visibleRegion", visibleRegion);
            NabiApplication.getInstance().sendServiceIntent(checkOrderIntent);
        }
    }

    private void closeRequest(final int bonusAmount) {
        // The driver status becomes FREE before the context check, so it changes even when no
        // close is sent.
        PreferencesManager.getInstance().setDriverStatus(DriverStatus.FREE);
        if (getContext() != null) {
            sendCloseRequest(bonusAmount);
            Sentry.addBreadcrumb("Код курьера: " + courierId + " MapStageOnBoardFragment closeRequest. mRequest: " + request.getRequestId());
        }
    }

}
