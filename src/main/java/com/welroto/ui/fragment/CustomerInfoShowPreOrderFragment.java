/*
 * Shows a courier the customer and order details for a pre-order and handles arrival, pickup,
 * cancelling and cancelling a transfer. After the view is created, it registers two broadcast
 * receivers and asks the server for the request info. The RequestBuilder callbacks
 * (onRequestSendStarted, onAnswerGetSucceeded and onAnswerGetFailed) then update the inherited
 * request and client, the buttons and the progress dialog. Taps check connectivity, confirm
 * through DialogHelper dialogs, and pass the decision either to the host via OrderActionListener
 * or to WSService as an intent. A five-second delayed check closes a progress or referral dialog
 * that is still open and shows an error toast.
 */
package com.welroto.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.welroto.NabiApplication;
import com.welroto.controller.mvp.TripStatusView;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.TransferInfoSenderEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.RequestStore;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.OrderDetailReferralDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.util.ConnectionUtils;
import com.netfi.delivery.courier.R;

import io.sentry.core.Sentry;

/**
 * Works on state inherited from ShowRequestFragment, such as request, client, imageMissing,
 * isInitialized and several views, and acts as the callback target for every RequestBuilder it
 * creates.
 */
public class CustomerInfoShowPreOrderFragment extends ShowRequestFragment implements RequestBuilder.RequestCallback, TripStatusView {
    private static final String REQUEST_KEY = "request";
    private OrderActionListener attachedListener;
    /**
     * Replaced on each registerOrderReceiver call; the previous instance is unregistered first.
     */
    BroadcastReceiver orderAmountReceiver;
    /**
     * Set only when the host context implements OrderActionListener, so the arrival, pickup and
     * cancel paths require the host to implement it.
     */
    private OrderActionListener listener;
    @BindView(R.id.container_dialog_customer_info)
    ViewGroup vLayoutCustomerInfo;
    @BindView(R.id.imageview_change_price)
    ImageView vImgChangePrice;
    @BindView(R.id.textview_set_order_plan_price)
    TextView vTxtPrice;
    @BindView(R.id.button_write_to_passenger)
    Button vBtnWrite;
    @BindView(R.id.btn_cancel_order_passing)
    AppCompatButton mBtnCancelOrderPassing;
    @BindView(R.id.button_to_navigator_to_destination)
    AppCompatButton mBtnDestinationNavigator;
    @BindView(R.id.button_to_navigator_order_step)
    AppCompatButton mBtnOriginNavigator;
    @BindView(R.id.butt_cancel_order_excpected)
    AppCompatButton mBtnCancelResponse;
    @BindView(R.id.btn_arrived_order_expected)
    Button mBtnArrived;
    private RequestBuilder requestBuilder;
    /**
     * Kept so onDestroy can stop and unregister the builder behind a pending transfer-cancel call.
     */
    private RequestBuilder transferRequestBuilder;
    private SimpleProgressDialog progressDialog;
    private OrderDetailReferralDialog referralDialog;
    /**
     * Holds the button's own background, captured the first time the button is greyed out, so it
     * can be put back once pickup becomes possible.
     */
    private Drawable arrivedBackground;
    /**
     * Becomes true on the first successful answer; refreshView does not reveal the customer layout
     * until then.
     */
    private boolean answerReceived = false;
    /**
     * Read from preferences in onCreate and used only to tag the Sentry breadcrumb.
     */
    private String courierCode = "";
    /**
     * Refreshes only when the broadcast's action matches and its request id equals the shown
     * request's id; a missing id extra reads as -1.
     */
    private BroadcastReceiver requestInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO".equals(intent.getAction())) {
                long requestId = intent.getLongExtra("com.netfi.delivery.courierINTENT_REQUEST_ID", -1);
                if (request != null && request.getRequestId() == requestId) {
                    if (request != null && request.getCreatorId() != 0) {
                        refreshRequest();
                    }
                }
            }
        }
    };

    /**
     * Tints the toast background red and its text white when the toast exposes a view.
     */
    private void showNoConnectionToast() {
        Toast noConnectionToast = Toast.makeText(getContext(), R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT);
        View toastView = noConnectionToast.getView();
        if (toastView != null) { // from Android 11 a text toast has no view
            toastView.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            TextView toastMessage = toastView.findViewById(android.R.id.message);
            toastMessage.setTextColor(Color.WHITE);
        }
        noConnectionToast.show();
    }

    /**
     * Creates the dialog lazily and reuses the same instance on later calls.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(requireActivity(), R.string.dialog_title_sending_request);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when there is no request or its creator id is 0; a fresh, unstored builder is
     * used for each call.
     */
    private void refreshRequest() {
        if (request != null && request.getCreatorId() != 0) {
            new RequestBuilder(this).buildGetRequestInfoByDriver(request.getCreatorId(), request.getRequestId());
        }
    }

    /**
     * When the parsed client has a name, an existing client just gets the new name; otherwise a
     * client is built from the parsed id and name at the request's origin coordinates. The image
     * name is copied in either case, after which the image and name views are refreshed.
     */
    private void applyCustomerInfo(String response) {
        ApiResponseParser parser = new ApiResponseParser();
        ClientEntity newClient = parser.parseClientForType(response, RequestType.GET_CUSTOMER_CHAT_INFO);
        if (newClient.getName() != null) {
            if (client != null) {
                client.setName(newClient.getName());
            } else {
                client = new ClientEntity(
                        newClient.getId(),
                        newClient.getName(),
                        request.getOriginPlace().getPlaceCoordinates()
                );
                client.setDelivery(newClient.isDelivery());
                client.setDriverInFavorite(newClient.isDriverInFavorite());
            }
        }
        client.setImageName(newClient.getImageName());
        checkClientImage();
        showClientName();
    }

    /**
     * Replaces the whole request with the parsed one before the views are rebound, so every update
     * below reads the server's version.
     */
    private void applyRequestInfo(String response) {
        ApiResponseParser parser = new ApiResponseParser();
        request = parser.parseRequest(response);
        bindData();
        updateWriteButtonVisibility();
        updateDestButtonVisibility();
        // A request whose response status is "canceled" is reported to the host once the views are
        // updated.
        if ("canceled".equals(request.getResponseStatus())) {
            listener.onOrderCanceled();
        }
        updateArrivedButton();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unregisters any earlier receiver first, so calling this again leaves only one registration.
     */
    private void registerOrderReceiver() {
        if (orderAmountReceiver != null) {
            requireActivity().unregisterReceiver(orderAmountReceiver);
        }
        orderAmountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.welroto.driver.ORDER.expected.ammount":
                        refreshRequest();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.welroto.driver.ORDER.expected.ammount");
        ContextCompat.registerReceiver(getActivity(), orderAmountReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private boolean canStartOrder() {
        // Returns true when no order is active or the active order is this one. For example, with
        // active request 42, this request 42 gives true and request 43 gives false.
        return (!ActiveOrder.getInstance().hasActiveOrder() || ActiveOrder.getInstance().getRequestId() == request.getRequestId());
    }

    /**
     * Checks each dialog separately, so if both are open, two toasts appear.
     */
    private void dismissDialogsOnError() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            Toast.makeText(getContext(), "Что-то пошло не так. Пробуем заново", Toast.LENGTH_LONG).show();
        }
        if (referralDialog != null && referralDialog.isShowing()) {
            referralDialog.dismiss();
            Toast.makeText(getContext(), "Что-то пошло не так. Пробуем заново", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog callbacks below ignore their arguments and each forwards to a single action.
     */
    private void onUnknownErrorRetry(DialogInterface dialog, int which) {
        refreshRequest();
    }

    private void onAlreadyAcceptedRetry(DialogInterface dialog, int which) {
        refreshRequest();
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        declineRequest();
    }

    private void onCancelNoTimeConfirmed(DialogInterface dialog, int which) {
        declineRequest();
    }

    private void onCancelTransferConfirmed(DialogInterface dialog, int which) {
        requestTransferCancel();
    }

    private void requestTransferCancel() {
        TransferInfoSenderEntity sender = request.getSender();
        // With no sender, 0 is sent as the sender number.
        long senderId = sender == null ? 0 : sender.getNum();
        transferRequestBuilder = new RequestBuilder(this);
        transferRequestBuilder.buildCancelTransferring(request.getRequestId(), senderId);
    }

    /**
     * An exclusive request always shows the arrival-notice text. An arrived request shows the
     * pickup text and is greyed out while another order is active. Otherwise the button is left as
     * it is.
     */
    private void updateArrivedButton() {
        if (request != null && mBtnArrived != null) {
            if (request.isExclusive()) {
                mBtnArrived.setText(R.string.button_notif_about_arrival);
            } else if (request.isArrived()) {
                mBtnArrived.setText(R.string.button_pickup);
                if (!canStartOrder()) {
                    // Captured only once, so greying the button again does not overwrite the saved
                    // original with the grey background.
                    if (arrivedBackground == null) {
                        arrivedBackground = mBtnArrived.getBackground();
                    }
                    mBtnArrived.setBackgroundColor(Color.parseColor("#a5a5a5"));
                } else if (arrivedBackground != null) {
                    mBtnArrived.setBackground(arrivedBackground);
                }
            }
        }
    }

    private void updateWriteButtonVisibility() {
        if (vBtnWrite != null && request != null) {
            // Orders for which isOrderAuto is true hide the write button.
            int visibility = request.isOrderAuto() ? View.GONE : View.VISIBLE;
            vBtnWrite.setVisibility(visibility);
        }
    }

    @Override
    public void onArrived() {
        refreshRequest();
    }

    @Override
    public void onCancelled() {
        // Resets only the local status string; nothing is sent to the server.
        request.setRequestStatus("driver_accepted");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderActionListener) {
            attachedListener = (OrderActionListener) context;
            listener = (OrderActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request comes from the arguments under the "request" key; onCreateView later
        // dereferences it, so it must be present by then.
        if (getArguments() != null && getArguments().containsKey(REQUEST_KEY)) {
            request = getArguments().getParcelable(REQUEST_KEY);
        }
        courierCode = PreferencesManager.getInstance().getPromocode();
    }

    @Override
    protected void refreshView() {
        // The customer layout is revealed only when the view exists, imageMissing is true and at
        // least one answer has arrived.
        if (getView() == null || !imageMissing || !answerReceived) {
            return;
        }
        vCircularProgressView.setVisibility(View.GONE);
        vLayoutCustomerInfo.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, shows the progress state and keeps the customer layout hidden until
        // refreshView reveals it.
        View v = inflater.inflate(R.layout.fragment_show_customer_info_preorder, container, false);
        ButterKnife.bind(this, v);
        showProgress(v);
        setupButtons(false);
        loadShopLogo(request.getShopLogo());
        // A non-zero initial request id hides the cancel-response button and gives the arrived
        // button a fixed label.
        if (request.getInitialRequestId() != 0L) {
            mBtnCancelResponse.setVisibility(View.GONE);
            mBtnArrived.setText("Вернуть заказ");
        }
        vLayoutCustomerInfo.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onDestroy() {
        // Each builder is stopped before it is unregistered, so a late answer is not delivered to
        // a destroyed fragment.
        if (requestBuilder != null) {
            requestBuilder.stopObserverWork();
            requestBuilder.unregisterRequestBuilder();
        }
        if (transferRequestBuilder != null) {
            transferRequestBuilder.stopObserverWork();
            transferRequestBuilder.unregisterRequestBuilder();
        }
        if (referralDialog != null && referralDialog.isShowing()) {
            referralDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Removes the receiver registered by registerOrderReceiver, while the request-info
        // receiver is removed earlier in onDestroyView.
        getActivity().unregisterReceiver(orderAmountReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        requireActivity().unregisterReceiver(requestInfoReceiver);
        super.onDestroyView();
    }

    void scheduleErrorCheck() {

        // The no-argument Handler posts to the calling thread's looper; each call schedules its
        // own check, and the checks are never cancelled.
        final Handler checkHandler = new Handler();
        checkHandler.postDelayed(() -> dismissDialogsOnError(), 5000);
    }

    @Override
    public void onAnswerGetFailed(RequestType type, int code) {
        // For a transfer cancel, codes 24 and 25 show an unknown-error dialog and code 27 shows an
        // already-accepted dialog, both of which refresh on dismiss. Any other code refreshes at
        // once.
        if (RequestType.SEND_CANCEL_TRANSFERRING.equals(type)) {
            if (25 == code || 24 == code) {
                DialogHelper.createMessageDialog(getActivity(), null,
                        getString(R.string.order_transfer_unknown_error),
                        false,
                        (dialog, which) -> onUnknownErrorRetry(dialog, which)).show();
            } else if (27 == code) {
                DialogHelper.createMessageDialog(getActivity(), null,
                        getString(R.string.order_transfer_already_accept_error),
                        false,
                        (dialog, which) -> onAlreadyAcceptedRetry(dialog, which)).show();
            } else {
                refreshRequest();
            }
        } else {
            // isInitialized becomes true only for code 0, and showLoadingError acts only in that
            // case. For example, code 0 shows the error view, while code 500 leaves the screen
            // unchanged.
            isInitialized = code == 0;
            showLoadingError();
        }
        // Runs on every failure path, so the progress dialog never stays open after an answer.
        dismissProgressDialog();
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType type) {
        // Set before the type is dispatched, so refreshView at the end can already reveal the
        // layout.
        answerReceived = true;
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " CustomerInfoShowPreorderFragment onAnswerGetSucceeded");
        if (type == RequestType.GET_USER_INFO) {
            // Customer info is applied only while a view exists, because applying it updates
            // views.
            if (getView() != null) {
                applyCustomerInfo(response);
            }
        } else if (type == RequestType.SEND_TYPE_CUSTOMER_REQUEST_INFO) {
            applyRequestInfo(response);
        } else if (RequestType.SEND_CANCEL_TRANSFERRING.equals(type)) {
            refreshRequest();
        } else if (RequestType.SEND_CHANGE_SURCHARGES.equals(type)) {
            // Surcharge changes need no handling here
        }
        refreshView();
        dismissProgressDialog();
    }

    @OnClick
    public void onArrivedClick() {

        // When offline, no action is taken and the red toast is shown. When online, an arrived
        // request either confirms pickup or warns that another order is on board, and an unarrived
        // request confirms arrival.
        if (ConnectionUtils.isConnected()) {
            if (request.isArrived()) {
                if(canStartOrder()) {
                    listener.onPickupConfirmed();
                }else{
                    Toast.makeText(getContext(),getResources().getString(R.string.already_onboarded),Toast.LENGTH_SHORT).show();
                }

            } else {
                listener.onArrivalConfirmed();
            }
        } else {
            showNoConnectionToast();
        }
    }

    @OnClick
    public void onCancelBtnClick() {
        if (ConnectionUtils.isConnected()) {
            // A request with a source time gets the future-order decline dialog and the rest get
            // the plain one; both decline on confirm and start the five-second check as soon as
            // the dialog is shown.
            if (request != null && request.hasSourceTime()) {
                DialogHelper.createDeclineFutureOrderDialog(
                        getActivity(),
                        (dialog, which) -> onCancelConfirmed(dialog, which),
                        null).show();
                scheduleErrorCheck();
            } else {
                DialogHelper.createDeclineFromOrderDialog(
                        getActivity(),
                        (dialog, which) -> onCancelNoTimeConfirmed(dialog, which),
                        null).show();
                scheduleErrorCheck();
            }
        } else {
            showNoConnectionToast();
        }
    }

    @OnClick
    public void onCancelTransferringClick() {
        // Unlike arrival and cancel, this path does not check connectivity before asking for
        // confirmation.
        DialogHelper.createOrderTransferCancelDialog(
                getActivity(),
                (dialog, which) -> onCancelTransferConfirmed(dialog, which)
        ).show();
    }

    @OnClick
    public void onClickReferralInfo() {
        // Each tap builds a new dialog. It sends nothing, so it stays open until the courier
        // closes it.
        referralDialog = new OrderDetailReferralDialog(getContext());
        referralDialog.show();
    }

    @Override
    public void onRequestSendStarted(RequestType type) {
        // Shows both the progress dialog and, when a view exists, the spinner, then schedules the
        // five-second check.
        showProgressDialog();
        if (getView() != null) {
            vCircularProgressView.setVisibility(View.VISIBLE);
        }
        scheduleErrorCheck();
    }

    //When the user clicks on the status icon
    @OnClick
    public void onStatusClick() {
        // Opens the full-screen image only when a client exists and has an image name.
        if (client != null && client.hasImageName()) {
            showFullScreenImage(client.getImageName());
        }
    }

    @OnClick
    public void onWriteBtnClick() {
        openChat();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is registered as not exported, so only broadcasts from this app reach it;
        // it is unregistered in onDestroyView.
        ContextCompat.registerReceiver(requireActivity(), requestInfoReceiver, new IntentFilter("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO"), ContextCompat.RECEIVER_NOT_EXPORTED);
        refreshRequest();
        loadClientInfo();
        registerOrderReceiver();
    }

    public void declineRequest() {
        // The stored request is deleted locally before the decline intent is handed to the
        // application, which sends it to WSService with the creator and request ids.
        RequestStore.deleteRequest(request.getRequestId());
        Intent requestService = new Intent(getContext(), WSService.class);
        requestService
                .setAction("com.welroto.driver.ORDER.response.get")
                .putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_DECLINE.toString())
                .putExtra("idCustomer", request.getCreatorId())
                .putExtra("requestId", request.getRequestId());
        NabiApplication.getInstance().sendServiceIntent(requestService);
    }

    void loadShopLogo(String fileName) {

        // The image URL joins the stored host, "/images/", the file name and the user token as a
        // query parameter.
        String url = PreferencesManager.getInstance().getHttpIp() + "/images/" + fileName + "?driver.token=" + PreferencesManager.getInstance().getUserToken();
        TypedArray attributeValue = getContext().getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.netfiLogoDefault});
        // getResourceId returns 0 when the theme lacks the attribute; the TypedArray is recycled
        // only after the id has been read.
        int defaultIcon = attributeValue.getResourceId(0, 0);
        Drawable defaultDrawable = getContext().getResources().getDrawable(defaultIcon);
        BitmapRequestBuilder logoRequest = Glide.with(getContext()).load(url).asBitmap();
        logoRequest.placeholder(defaultDrawable);
        // Glide shows the themed default drawable until the bitmap loads into the inherited status
        // image view.
        logoRequest.into(vImgStatus);
        attributeValue.recycle();
    }

    protected void showLoadingError() {
        // Shows the error view, hiding the spinner and customer layout, only when isInitialized is
        // true and a view exists.
        if (isInitialized && getView() != null) {
            vCircularProgressView.setVisibility(View.GONE);
            vLayoutCustomerInfo.setVisibility(View.GONE);
            vTxtErrorLoading.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void onChangePriceClick() {
    }

    public void onPriceChanged(float value, long requestId) {
    }

    @Override
    public void setRating(float rating) {
        //ignore
    }

    /**
     * This fragment calls onArrivalConfirmed, onPickupConfirmed and onOrderCanceled;
     * onRequestUpdated and onRequestAccepted are not called here.
     */
    public interface OrderActionListener {
        void onArrivalConfirmed();

        void onPickupConfirmed();

        void onOrderCanceled();

        void onRequestUpdated(RequestEntity request);

        void onRequestAccepted(RequestEntity acceptedRequest);
    }
}
