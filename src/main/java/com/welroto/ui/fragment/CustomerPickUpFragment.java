/*
 * Drives the courier's screen for an accepted order up to pickup. It takes the order and customer
 * from arguments or saved state, sends requests through RequestBuilder, and handles customer-info,
 * order-info and route answers in onAnswerGetSucceeded, which recomputes the buttons. Button taps
 * open arrival, pickup, cancel or transfer confirmations, and their handlers notify the host
 * through PickUpCallback or start WSService. Two broadcast receivers connect it to the service:
 * one for transfer results, living from onCreate to onDestroy, and one for order changes and
 * unread checks, living from onViewCreated to onDestroyView.
 */
package com.welroto.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.collect.Lists;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.NabiApplication;
import com.welroto.model.enums.RequestType;
import com.welroto.controller.map.WrapRadiusController;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.ChatNotifier;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.modules.coreui.ToggleListener;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import java.util.List;

public class CustomerPickUpFragment
        extends ShowRequestFragment
        implements View.OnClickListener,
        RequestBuilder.RequestCallback {
    @BindView(R.id.dialog_button_customer_pickup)
    AppCompatButton vButtPickup;
    @BindView(R.id.container_pickup_dialog_content)
    ViewGroup contentContainer;
    @BindView(R.id.dialog_button_cancel_customer_pickup)
    Button vBtnCancelCustomerPickup;
    @BindView(R.id.button_clicked_write_to_passenger)
    Button vBtnWriteToPassenger;
    @BindView(R.id.button_clicked_call_to_passenger)
    Button vBtnCallToPassenger;
    @BindView(R.id.btn_pass_order)
    Button mBtnPassOrder;
    @BindView(R.id.llOrderContent)
    LinearLayout mLlOrderContent;

    /**
     * Handles transfer-outcome broadcasts and outlives the view, because it is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver transferReceiver;
    /**
     * Created when a transfer is confirmed, and dismissed on a success, network-error or
     * transfer-error broadcast, or in onDestroy.
     */
    private SimpleProgressDialog progressDialog;
    /**
     * Kept so that a newer payment-change notice replaces the open one instead of stacking on it;
     * it is also dismissed in onDestroyView.
     */
    private AlertDialog paymentChangeDialog;
    private AlertDialog pointsChangeDialog;
    /**
     * Assigned in onAttach only when the host context implements PickUpCallback; the confirm
     * handlers call it directly.
     */
    PickUpCallback callback;
    private AlertDialog pickupDialog;
    private AlertDialog arrivalDialog;
    /**
     * Assigned in onAttach when the context implements ToggleListener, and told whether unread
     * orders exist.
     */
    private ToggleListener coreUiListener;
    /**
     * Active from onViewCreated to onDestroyView for the three actions in createReceiverFilter,
     * and branches on the action.
     */
    private BroadcastReceiver requestUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();
            boolean isRequestInfoUpdated = "com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO".equals(action);
            boolean isCheckUnreadOrder = "com.netfi.delivery.courier.BROADCAST_CHECK_UNREAD_ORDER".equals(action);
            boolean isUpdateUnreadOrder = "com.netfi.delivery.courier.UPDATE_UNREAD_ORDER".equals(action);

            if (isRequestInfoUpdated) {
                // A broadcast without an id yields -1, and only a broadcast whose id equals the
                // shown order's id gets past this point.
                long receivedRequestId = intent.getLongExtra("com.netfi.delivery.courierINTENT_REQUEST_ID", -1);
                if (request == null || request.getRequestId() != receivedRequestId) return;
                // A creator id of 0 stops here, because the refetch below needs that id.
                if (request == null || request.getCreatorId() == 0) return;

                String reason = intent.getStringExtra("com.netfi.delivery.courierINTENT_CHANGE_REASON");
                // Either payment reason shows the payment notice, and "change_points" shows the
                // points notice. Any other reason shows nothing but still reaches the refetch
                // below.
                boolean isPaymentChanged = "change_pay_cash".equals(reason) || "change_pay_card".equals(reason);

                if (isPaymentChanged){
                    // Dismissing the previous notice first keeps at most one payment dialog open
                    // when updates arrive in quick succession.
                    if (paymentChangeDialog != null) paymentChangeDialog.dismiss();
                    String description = null;
                    String title = context.getString(R.string.payment_change_title);
                    if ("change_pay_cash".equals(reason))
                        description = context.getString(R.string.payment_change_description_cash);
                    else if ("change_pay_card".equals(reason))
                        description = context.getString(R.string.payment_change_description_card);
                    // The dialog is not cancelable, so the courier has to press OK to acknowledge
                    // the change.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setTitle(title);
                    builder.setMessage(description);
                    builder.setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss());
                    paymentChangeDialog = builder.show();
                } else {
                    if ("change_points".equals(reason)) {
                        if (pointsChangeDialog != null) pointsChangeDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.points_change_title);
                        builder.setMessage(R.string.points_change_description);
                        builder.setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss());
                        pointsChangeDialog = builder.show();
                    }
                }

                // Every matching update refetches the order info, whether or not a dialog was
                // shown, and the answer is handled in onAnswerGetSucceeded.
                new RequestBuilder(CustomerPickUpFragment.this)
                        .buildGetRequestInfoByDriver(request.getCreatorId(), request.getRequestId());

                // The spinner stays visible until showContent runs, either at the end of
                // onAnswerGetSucceeded or in onAnswerGetFailed.
                if (vCircularProgressView != null)
                    vCircularProgressView.setVisibility(View.VISIBLE);
            } else if (isCheckUnreadOrder) {
                checkUnreadOrders();
            } else if (isUpdateUnreadOrder) {
                String answer = intent.getStringExtra("answer");
                ApiResponseParser parser = new ApiResponseParser();
                // An error answer counts as no unread orders, so the toggle receives false.
                boolean hasUnread = !parser.hasError(answer) && parser.hasUnread(answer);
                if (coreUiListener != null) coreUiListener.onToggle(hasUnread);
            }
        }
    };

    @Override
    public void onRequestSendStarted(RequestType requestType) { }

    @Override
    protected void refreshView() { }

    /**
     * Keys "request" and "customer" fill the inherited request and client fields, and a missing
     * key leaves its field unchanged. restoreState fills the same fields from different keys.
     */
    private void loadArguments() {
        if (getArguments() == null) return;

        if (getArguments().containsKey("request")) {
            request = getArguments().getParcelable("request");
        }
        if (getArguments().containsKey("customer")) {
            client = getArguments().getParcelable("customer");
        }
    }

    private void requestRoute() {
        // A route needs both an origin and a destination, and a route already held in trips is not
        // fetched again.
        if (request == null || !request.hasDestCoord() || !request.hasOriginCoord())
            return;
        if (trips != null) return;

        List<WayPointEntity> wayPointsList = request.getWayPointList();
        // Lists.transform returns a lazy view, and the copy below evaluates it once per way point
        // before the list is handed to the request.
        List<LatLng> latLngWayList = Lists.transform(wayPointsList, entity -> {
            LatLng wayPlace;
            // A null way point becomes LatLng(-1, -1), so the list keeps one entry per way point
            // and the positions stay aligned.
            if (entity != null) wayPlace = entity.getPointLocation();
            else wayPlace = new LatLng(-1, -1);
            return new LatLng(wayPlace.latitude, wayPlace.longitude);
        });

        List<LatLng> stops = Lists.newArrayList(latLngWayList);
        new RequestBuilder(CustomerPickUpFragment.this)
                .buildGetRouteRequest(
                        stops,
                        request.getSourceTime());
    }

    private void showPickupButton() {
        if (vButtPickup != null && request != null) {
            vButtPickup.setVisibility(View.VISIBLE);
        }
    }

    private void updateWriteButton() {
        if (vBtnWriteToPassenger != null && request != null) {
            int visible = View.VISIBLE;

            // Auto orders hide the write-to-customer button, and every other order shows it.
            if (request.isOrderAuto()) visible = View.GONE;

            vBtnWriteToPassenger.setVisibility(visible);
        }
    }

    private void updateCallButton() {
        if (request != null && vBtnCallToPassenger != null) {
            // The button is shown only when the order carries a customer phone, which onClick
            // passes to the dialer.
            int visibility = request.hasPhoneCustomer() ? View.VISIBLE : View.GONE;
            vBtnCallToPassenger.setVisibility(visibility);
        }
    }

    private void updatePickupButtonText() {
        if (request == null || vButtPickup == null) return;
        // Before arrival the button announces arrival, and after arrival it confirms pickup.
        // onClick uses the same isArrived test to choose the dialog.
        if (request.isArrived()) {
            vButtPickup.setText(R.string.button_pickup);
        } else {
            vButtPickup.setText(R.string.button_notif_about_arrival);
        }
    }

    private void showLoadingState() {
        // Both views have to be bound; while either is null, nothing changes.
        if (contentContainer != null && vCircularProgressView != null) {
            contentContainer.setVisibility(View.GONE);
            vCircularProgressView.setVisibility(View.VISIBLE);
        }
    }

    private void showArrivalDialog() {
        boolean blockingDialogShown;
        blockingDialogShown = com.welroto.ui.dialog.DialogHelper.isBlockingDialogShown(getActivity(), (NavigationActivity) getActivity());
        // When a blocking dialog is already showing, the tap does nothing. The call casts the host
        // to NavigationActivity.
        if(blockingDialogShown) return;
        arrivalDialog = new AlertDialog.Builder(getContext()).create();
        // The shown dialog is kept so that onDestroy can dismiss it.
        arrivalDialog = com.welroto.ui.dialog.DialogHelper.showArrivalDialog(getActivity(), this::onArrivalConfirmed);
    }

    private void showPickupDialog() {
        boolean blockingDialogShown;
        blockingDialogShown = com.welroto.ui.dialog.DialogHelper.isBlockingDialogShown(getActivity(), (NavigationActivity) getActivity());
        if(blockingDialogShown) return;

        pickupDialog = new AlertDialog.Builder(getContext()).create();
        pickupDialog = com.welroto.ui.dialog.DialogHelper.showPickUpDialog(getActivity(), this::onPickupConfirmed);
    }

    private void updatePassOrderButton() {
        if (request == null) return;
        // Transfer is offered only for transferable orders that have not arrived yet.
        mBtnPassOrder.setVisibility(request.isOrderTransferable() && !request.isArrived() ? View.VISIBLE : View.GONE);
    }

    private void checkUnreadOrders() {
        FragmentActivity activity = getActivity();
        WrapRadiusController controller = WrapRadiusController.getInstance();
        VisibleRegion visibleRegion = controller.getVisibleRegion();
        // Without a usable activity or a known map region, no request is sent. Otherwise the
        // visible region travels in the service intent. This runs from onStart and on the
        // check-unread broadcast.
        if (!ViewUtils.isActivityUsable(activity) || visibleRegion == null)
            return;
        Intent serviceIntent = new Intent(activity, WSService.class);
        serviceIntent.setAction("com.netfi.delivery.courier.ACTION_CHECK_UNREAD_ORDER");
        serviceIntent.putExtra("visibleRegion", visibleRegion);
        NabiApplication.getInstance().startServiceIntent(serviceIntent);
    }

    private IntentFilter createReceiverFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO");
        intentFilter.addAction("com.netfi.delivery.courier.BROADCAST_CHECK_UNREAD_ORDER");
        intentFilter.addAction("com.netfi.delivery.courier.UPDATE_UNREAD_ORDER");
        return intentFilter;
    }

    private void restoreState(Bundle savedState) {
        // These keys match the ones written in onSaveInstanceState.
        if (savedState.containsKey("customerRequest")) {
            request = savedState.getParcelable("customerRequest");
        }
        if (savedState.containsKey("selectedCustomer")) {
            client = savedState.getParcelable("selectedCustomer");
        }
    }

    private void showContent() {
        if (contentContainer != null && vCircularProgressView != null) {
            contentContainer.setVisibility(View.VISIBLE);
            vCircularProgressView.setVisibility(View.GONE);
        }
    }

    private void onArrivalConfirmed(DialogInterface dialog, int which){
        // When offline, confirming does nothing: the background is left as it is and the host is
        // not notified.
        if (!ConnectionUtils.isConnected()) return;
        if (getView() != null) {
            int colorDetailsBg = ContextCompat.getColor(getContext(), R.color.color_white_main);
            getView().setBackgroundColor(colorDetailsBg);
        }
        callback.onArrivalNotified();
    }

    private void onPickupConfirmed(DialogInterface dialog, int which){
        // Without a context neither the host notification nor the chat message is sent.
        if (getContext() == null) return;
        callback.onCustomerPickedUp();
        ActiveOrder activeOrder = ActiveOrder.getInstance();
        // The chat message goes to the creator id held by the ActiveOrder singleton, not to the
        // creator id of this fragment's request.
        ChatNotifier.sendTripBeginMessage(getContext(), activeOrder.getOrderCreatorId());
    }

    private void onTimedCancelConfirmed(DialogInterface dialog, int which){
        // Timed and untimed cancels end in the same step; only the wording of the dialog shown
        // before it differs.
        showCancelProgress();
    }

    private void onUntimedCancelConfirmed(DialogInterface dialog, int which){
        showCancelProgress();
    }

    private void onTransferConfirmed(DialogInterface dialog, int which){
        // Kept in a field so that transferReceiver can close it when the service reports the
        // outcome.
        progressDialog = new SimpleProgressDialog(requireContext(), R.string.dialog_title_sending_request);
        dialog.dismiss();
        Intent intent = new Intent(requireContext(), WSService.class);
        intent.setAction("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER");
        intent.putExtra("requestId", request.getRequestId());
        NabiApplication.getInstance().startServiceIntent(intent);
    }

    private void showCancelProgress(){
        boolean isInternetConnected = ConnectionUtils.isConnected();
        // When offline, cancelling does nothing. Otherwise the content turns INVISIBLE, which
        // keeps its layout space, behind the spinner, and the host is told to cancel.
        if (!isInternetConnected) return;
            if (getView() != null) {
                int colorBg = ContextCompat.getColor(getContext(), R.color.color_white_main);
                getView().setBackgroundColor(colorBg);
            }
            contentContainer.setVisibility(View.INVISIBLE);
            vCircularProgressView.setVisibility(View.VISIBLE);
            callback.onPickUpCancelled();
    }

    /** Called when a fragment is first attached to its context. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that lacks either interface leaves the matching field null.
        if (context instanceof PickUpCallback) callback = (PickUpCallback) context;
        if (context instanceof ToggleListener) coreUiListener = (ToggleListener) context;
    }

    /** Called to do initial creation of a fragment. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start loads the arguments and requests the route and order info. A recreation
        // only restores the order and customer from the bundle and sends no requests.
        if (savedInstanceState == null) {
            loadArguments();
            showLoadingState();
            requestRoute();
            // Order info is fetched only when the order has a nonzero creator id.
            if (request != null && request.getCreatorId() != 0) {
                new RequestBuilder(this).buildGetRequestInfoByDriver(request.getCreatorId(),
                        request.getRequestId());
                if (vCircularProgressView != null) {
                    vCircularProgressView.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.INVISIBLE);
                }
            }
            loadClientInfo();
        } else {
            restoreState(savedInstanceState);
        }
        //-----Create broadcast  according sending of request answer for transferring request
        transferReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if ("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_SUCCESS".equals(action)
                        || "com.welroto.driver.WSService.ERRORINET".equals(action)
                        || "com.netfi.delivery.courier.ACTION_TRANSFER_ERROR".equals(action)) {
                    if (progressDialog != null) progressDialog.dismiss();
                }
            }
        };

        IntentFilter transferFilter = new IntentFilter();
        transferFilter.addAction("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_SUCCESS");
        transferFilter.addAction("com.welroto.driver.WSService.ERRORINET");
        transferFilter.addAction("com.netfi.delivery.courier.ACTION_TRANSFER_ERROR");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app. The
        // matching unregister is in onDestroy.
        ContextCompat.registerReceiver(requireContext(), transferReceiver, transferFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Called to have the fragment instantiate its user interface view. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pickup_customer, container, false);
        // Binding fills the BindView fields, so the helpers below that touch views work only after
        // this call.
        ButterKnife.bind(this, view);

        // On first creation the progress view is shown until answers arrive. On recreation the
        // restored order is already present, so the buttons and content are shown at once.
        if (savedInstanceState == null) {
            showProgress(view);
        } else {
            updateCallButton();
            updateWriteButton();
            showPickupButton();
            showContent();
            contentContainer.setVisibility(View.VISIBLE);
            mLlOrderContent.setVisibility(View.VISIBLE);
            checkClientImage();
        }

        vBtnCancelCustomerPickup.setOnClickListener(this);
        vButtPickup.setOnClickListener(this);
        setupButtons(false);
        vBtnWriteToPassenger.setOnClickListener(this);
        vBtnCallToPassenger.setOnClickListener(this);
        vImgStatus.setOnClickListener(this);
        bindData();
        updateDestButtonVisibility();
        updatePickupButtonText();
        updatePassOrderButton();

        return view;
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        // This pairs with the registration in onCreate.
        requireContext().unregisterReceiver(transferReceiver);
        if(pickupDialog!=null) pickupDialog.dismiss();
        if(arrivalDialog!=null) arrivalDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onViewCreated, so order updates are handled only
        // while a view exists.
        requireContext().unregisterReceiver(requestUpdateReceiver);
        if (paymentChangeDialog != null && paymentChangeDialog.isShowing())
            paymentChangeDialog.dismiss();
        if (pointsChangeDialog != null && pointsChangeDialog.isShowing())
            pointsChangeDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys are read back by restoreState.
        outState.putParcelable("customerRequest", request);
        outState.putParcelable("selectedCustomer", client);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start of the fragment triggers a fresh unread-order check.
        checkUnreadOrders();
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int errorCode) {
        // On any failure the spinner is replaced by whatever content is already bound.
        showContent();
    }

    @Override
    public void onAnswerGetSucceeded(String answer, RequestType requestType) {
        if (requestType == RequestType.GET_USER_INFO) {
            ApiResponseParser parser = new ApiResponseParser();
            ClientEntity customerEntity = parser.parseClientForType(answer, RequestType.GET_CUSTOMER_CHAT_INFO);
            // An existing client is updated field by field instead of replaced, so its other
            // fields, such as the id the order branch falls back to, are kept.
            if (client == null) {
                client = customerEntity;
            } else {
                client.setName(customerEntity.getName());
                client.setImageName(customerEntity.getImageName());
                client.setDriverInFavorite(customerEntity.isDriverInFavorite());
                client.setDelivery(customerEntity.isDelivery());
            }
            if (getView() != null) {
                showClientName();
            }
            checkClientImage();
        } else if (requestType == RequestType.SEND_TYPE_CUSTOMER_REQUEST_INFO) {
            ApiResponseParser parser = new ApiResponseParser();
            RequestEntity updatedRequestResponse = parser.parseRequest(answer);
            vTxtRequestComment.setText(updatedRequestResponse.getMessageString());
            if (request == null) {
                request = parser.parseRequest(answer);
            } else {
                // The new order replaces request but keeps the old status and creator id. When the
                // old creator id is 0, the client's id is used; for example, an old creatorId of 0
                // and a client id of 42 give an updated creatorId of 42.
                long creatorId;
                if (request.getCreatorId() != 0) creatorId = request.getCreatorId();
                else creatorId = client.getId();
                String requestStatus = request.getRequestStatus();
                RequestEntity updatedRequest = parser.parseRequest(answer);
                updatedRequest.setCreatorId(creatorId);
                updatedRequest.setRequestStatus(requestStatus);
                request = updatedRequest;
            }
            // The host receives the origin place on every order answer, and then every button is
            // recomputed from the new order.
            callback.onPlaceSelected(request.getOriginPlace());
            bindData();
            updateCallButton();
            updateWriteButton();
            // requestRoute returns at once once trips is set, so after a route answer further
            // order answers request no new route.
            requestRoute();
            updateDestButtonVisibility();
            updatePickupButtonText();
            updatePassOrderButton();
            mLlOrderContent.setVisibility(View.VISIBLE);
        } else if (requestType == RequestType.GET_ROUTE) {
            ApiResponseParser parser = new ApiResponseParser();
            trips = parser.parseRoutes(answer);
            if (vCircularProgressView != null) {
                vCircularProgressView.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
        // showContent runs for every answer type, including types that match none of the branches
        // above.
        showContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_customer_pickup:
                // Arrived orders open the pickup dialog and the rest open the arrival dialog, in
                // line with the label set by updatePickupButtonText.
                if (request.isArrived())
                    showPickupDialog();
                else
                    showArrivalDialog();
                break;
            case R.id.dialog_button_cancel_customer_pickup:
                // An order with a source time gets the timed cancel dialog, and any other order
                // gets the plain one.
                if (request != null && request.hasSourceTime()) {
                    com.welroto.ui.dialog.DialogHelper.createTimedCancelDialog(getActivity(), this::onTimedCancelConfirmed, null).show();
                } else {
                    com.welroto.ui.dialog.DialogHelper.createCancelDialog(getActivity(), this::onUntimedCancelConfirmed, null).show();
                }
                break;
            case R.id.button_clicked_write_to_passenger:
                openChat();
                break;
            case R.id.button_clicked_call_to_passenger:
                com.welroto.util.PermissionSettings.dial(getContext(), request.getPhoneCustomer());
                break;
            case R.id.imageview_passenger_status:
                // The full-screen image opens only when the client has an image name.
                if (client != null && client.hasImageName()) {
                    showFullScreenImage(client.getImageName());
                }
                break;
        }
    }

    /**
     * The generated binder wires this method to the pass-order button through its own debounced
     * listener.
     */
    @OnClick(R.id.btn_pass_order)
    public void onPassOrder() {
        if (request != null) {
            // The dialog is cancelable; No only closes it, and Yes goes to onTransferConfirmed,
            // which sends the transfer to WSService.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
            builder.setCancelable(true);
            builder.setMessage(R.string.transfer_order_notification_message);
            builder.setNegativeButton(R.string.button_no, (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(R.string.button_yes, (dialog, which) -> onTransferConfirmed(dialog, which));
            builder.show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ContextCompat.registerReceiver(requireContext(), requestUpdateReceiver, createReceiverFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Implemented by the host activity, which also receives onPlaceSelected from the parent
     * interface whenever order info arrives.
     */
    public interface PickUpCallback extends PlaceSelectionListener {
        void onCustomerPickedUp();

        void onPickUpCancelled();

        void onArrivalNotified();
    }
}
