package com.welroto.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.NabiApplication;
import com.welroto.model.enums.RequestType;
import com.welroto.controller.map.LocationProvider;
import com.welroto.controller.map.WrapRadiusController;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.PriceLimitEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.Trip;
import com.welroto.netcore.http.PeriodicScheduler;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.ChangePriceDialog;
import com.welroto.ui.dialog.ImpossibleOrderDialog;
import com.welroto.ui.dialog.OrderDetailReferralDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.MapBounds;
import com.welroto.util.PermissionHelper;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoShowFragment extends ShowRequestFragment implements RequestBuilder.RequestCallback, PeriodicScheduler.ScheduleListener {

    protected PeriodicScheduler httpClient;
    private boolean customerInfoLoaded;
    private boolean allowChangePrice, stateBeforeReady, offeredPriceBeforeReady;

    public interface RequestCallback extends BaseFragmentListener {
        void onReadyToCustomer(Context context, long id_request, long id_customer,
                String customer_lat, String customer_lon, String source_time);

        void onDeclineRequest(RequestEntity requestEntity);
    }

    public interface CustomerListener {
        void onCustomerLoaded(ClientEntity customer);
    }

    CustomerInfoShowFragment.RequestCallback requestCallback;
    CustomerInfoShowFragment.CustomerListener customerListener;
    VisibleRegion visibleRegion;
    private boolean backgroundRequest;
    long customerWaitingMillis;
    @BindView(R.id.rlMainLayout)
    ViewGroup rlMainLayout;
    private boolean parallelState;
    private OrderDetailReferralDialog referralDialog;
    @BindView(R.id.tvFirstResponse) TextView tvFirstResponse;
    @BindView(R.id.tvSurcharges) TextView tvSurcharges;

    private int imgStatusResource;
    private SimpleProgressDialog progressDialog;
    private RequestBuilder requestBuilder;
    @BindView(R.id.dialog_button_cancel_customer) Button vBtnCancel;
    @BindView(R.id.dialog_button_ready_to_customer) Button vButtReady;
    @BindView(R.id.container_waiting_for_customer_response) View vProgressWaitingResponse;
    @BindView(R.id.container_dialog_customer_info) ViewGroup vLayoutCustomerInfo;
    @BindView(R.id.imageview_change_price) ImageView vImgChangePrice;
    @BindView(R.id.textview_set_order_plan_price) TextView vTxtPrice;
    @BindView(R.id.button_write_to_passenger) AppCompatButton vBtnWrite;

    private void sendRequestLocation() {
        long id_request = client.getIdRequest();
        long id_customer = client.getId();
        String src_lat = String.valueOf(client.getUserCurrentLocation().latitude);
        String src_lon = String.valueOf(client.getUserCurrentLocation().longitude);

        requestCallback.onReadyToCustomer(getActivity(), id_request, id_customer, src_lat, src_lon, client.getSourceTime());
    }


    private void setPriceText(String priceText) {
        if (vTxtPrice != null) {
            vTxtPrice.setText(priceText);
        }
    }

    private void refreshContent() {
        if (request != null) {
            updateButtonVisibility();
        }
        updateWriteButton();
        if (request != null) {
            updateChangePriceState();
        }
        bindData();
        updateDestButtonVisibility();
        if (request != null) {
            tvFirstResponse.setVisibility(request.isFeatured() ? View.VISIBLE : View.GONE);
            setPriceText(request.getApproxPriceString());
            updateSurcharges();
            hideActionButtons();
        }
    }

    private void showNoConnectionToast() {
        Toast toast = Toast.makeText(getActivity(), R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        if (toastView != null) { // from Android 11 a text toast has no view
            toastView.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            TextView text = toastView.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        toast.show();
    }

    private void showSendingDialog() {
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(requireContext(), R.string.dialog_title_sending_request);
        }
        progressDialog.show();
    }

    private void showLoadErrorState() {
        ViewUtils.hideView(vCircularProgressView);
        ViewUtils.hideView(vLayoutCustomerInfo);
        ViewUtils.showView(vTxtErrorLoading);
    }

    @OnClick
    public void onCancelBtnClick() {
        if (getActivity() == null) return;

        if (request != null && request.hasSourceTime()) {

            DialogHelper.createDeclineFutureOrderDialog(
                    getActivity(),
                    (d, w) -> onCancelConfirmed(d, w),
                    null
            ).show();

        } else {

            DialogInterface.OnClickListener positiveClickListener = (d, w) -> onCancelRequestConfirmed(d, w);

            DialogHelper.createDeclineFromOrderDialog(
                    getActivity(),
                    positiveClickListener,
                    null
            ).show();
        }
    }

    private void onCancelRequestConfirmed(DialogInterface d, int w) {
        requestCallback.onDeclineRequest(request);
    }

    @Deprecated
    @OnClick
    public void onClickReferralInfo() {
        referralDialog = new OrderDetailReferralDialog(getActivity());
        referralDialog.show();

        scheduleReferralTimeout();
    }

    private void sendReadyRequest() {
        if (request.isOrderAuto()) {
            showSendingDialog();
            requestRouteToCustomer();
        } else {
            showSendingDialog();
            sendRequestLocation();
        }
        requestCustomerInfo();
    }

    @OnClick
    public void onReadyBtnClick() {
        int orderCount = PreferencesManager.getInstance().getExpectedOrder();
        if (ActiveOrder.getInstance().hasActiveOrder()) {
            orderCount++;
        }
        if (orderCount >= 3) {
            new ImpossibleOrderDialog().show(getActivity());
        } else {
            if (ConnectionUtils.isConnected()) {
                if (DialogHelper.showLocationRequiredDialog(getActivity(), (PermissionHelper.PermissionCallback) getActivity())) return;
                sendReadyRequest();
            } else showNoConnectionToast();
        }
    }

    private boolean canChangePrice() {
        return (stateBeforeReady ||
                (isApproxPriceEditable() && "ready".equals(request.getResponseStatus())))
                && request.isChangePriceAllowed();
    }

    private boolean computeStateBeforeReady() {
        final String responseStatus = request.getResponseStatus();
        return isApproxPriceEditable() &&
                request.getRequestStatus().equals("active") && !responseStatus.equals("ready") && !responseStatus.equals("decline") && !request.getRequestStatus().equals("cancel") && !request.getRequestStatus().equals("done") &&
                request.isChangePriceAllowed();
    }

    public boolean isStateBeforeReadyFlag() {
        return stateBeforeReady;
    }

    @Deprecated
    private void hideActionButtons() {
        if (hasRoyaltiesAndNoDefaultCard()) {
            ViewUtils.hideView(vButtReady);
            ViewUtils.hideView(vBtnCancel);
            ViewUtils.hideView(vBtnWrite);
            ViewUtils.hideView(vBtnToNavigatorOrderStep);
            ViewUtils.hideView(vButtToMapDest);
        }
    }

    @Deprecated
    @OnClick
    public void onAddCardClick() {
    }

    private void requestCustomerInfo() {
        new RequestBuilder(this).buildShowExpected();
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        if (args.containsKey("customer")) {
            client = args.getParcelable("customer");
        }
        if (args.containsKey("request")) {
            request = args.getParcelable("request");
        }

        backgroundRequest = args.getBoolean("background_request", false);
        parallelState = args.getBoolean("isParallel", false);

    }

    private void applyUserInfo(String response) {

        ApiResponseParser apiResponseParser = new ApiResponseParser();
        ClientEntity currentDriverProfile = apiResponseParser.parseClientForType(response, RequestType.GET_CUSTOMER_CHAT_INFO);
        if (currentDriverProfile.getName() != null && client != null) {

            client.setName(currentDriverProfile.getName());
            client.setDelivery(currentDriverProfile.isDelivery());
            client.setDriverInFavorite(currentDriverProfile.isDriverInFavorite());
            client.setImageName(currentDriverProfile.getImageName());
        }

        if (customerListener != null) {
            customerListener.onCustomerLoaded(client);
        }

        checkClientImage();
        showClientName();
    }

    private void scheduleReferralTimeout() {
        new Handler().postDelayed(() -> {
            showRetryToast();
        }, 5000);
    }

    void loadShopLogo(String imgName) {
        final String url = PreferencesManager.getInstance().getHttpIp() + "/images/" + imgName + "?driver.token=" + PreferencesManager.getInstance().getUserToken();

        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.netfiLogoDefault});
        int resourceId = typedArray.getResourceId(0, 0);
        Drawable loadingDrawable = getActivity().getResources().getDrawable(resourceId);

        BitmapRequestBuilder logoRequest = Glide.with(getActivity()).load(url).asBitmap();
        logoRequest.placeholder(loadingDrawable);
        logoRequest.into(vImgStatus);
        typedArray.recycle();
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("selectedCustomer")) {
            client = savedInstanceState.getParcelable("selectedCustomer");
        }
        if (savedInstanceState.containsKey("customerRequest")) {
            request = savedInstanceState.getParcelable("customerRequest");
        }
        allowChangePrice = savedInstanceState.getBoolean("allowChangePrice");
        stateBeforeReady = savedInstanceState.getBoolean("isStateBeforeReady");
        offeredPriceBeforeReady = savedInstanceState.getBoolean("isOfferedPriceBeforeReady");
        imgStatusResource = savedInstanceState.getInt("BUNDLE_IMG_STATUS_RESOURCE", -1);
        backgroundRequest = savedInstanceState.getBoolean("background_request", false);
        parallelState = savedInstanceState.getBoolean("isParallel", false);
    }

    private void updateButtonVisibility() {
        boolean isDriverFound = false;

        if (request.getResponseStatus().equals("onboard") || request.getResponseStatus().equals("decline") || request.getResponseStatus().equals("order_transfer")
                || request.getResponseStatus().equals("arrived") || request.getResponseStatus().equals("done") || request.getResponseStatus().equals("exclusive")) {
            isDriverFound = true;
        }

        if ("ready".equals(request.getResponseStatus()) &&

                !request.getRequestStatus().equals("done")
                && !request.getRequestStatus().equals("cancel") && !request.getRequestStatus().equals("driver_accepted")) {

            if (request.getSourceTime().isEmpty()) {
                vProgressWaitingResponse.setVisibility(View.VISIBLE);
            }

            ViewUtils.hideView(vButtReady);
            ViewUtils.showView(vBtnCancel);

            Context context = getActivity();

            if (context instanceof NavigationActivity) {
                NavigationActivity navigationActivity = (NavigationActivity) context;
                navigationActivity.setScreenTitle(getString(R.string.toolbar_waiting_for_customer));
            }
        } else if (isDriverFound || request.getRequestStatus().equals("done") || request.getRequestStatus().equals("cancel") ||
                (request.getRequestStatus().equals("driver_accepted") && !isDriverFound && (!TextUtils.isEmpty(request.getResponseStatus())))) {

            ViewUtils.hideView(vButtReady);
            ViewUtils.hideView(vBtnCancel);
        }
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        requestCallback.onDeclineRequest(request);
    }

    private void showRetryToast() {
        if (referralDialog != null && referralDialog.isShowing()) {
            referralDialog.dismiss();
            Toast.makeText(getActivity(), "Что-то пошло не так. Пробуем заново", Toast.LENGTH_LONG).show();
        }
    }

    public void hideChangePriceIcon() {
        if (vImgChangePrice != null) vImgChangePrice.setVisibility(View.GONE);
        allowChangePrice = false;
    }

    public void requestRouteToCustomer() {

        if (ViewUtils.isActivityUsable(getActivity())) {

            final Location location = LocationProvider.getCurrentLocation();
            if (null != location) {

                RequestBuilder builder = new RequestBuilder(this);

                final List<LatLng> wayPoints = new ArrayList<>();
                wayPoints.add(getFirstWayPoint());

                final LatLng currentPosition = MapBounds.toLatLng(location);
                wayPoints.add(currentPosition);

                builder.buildGetRouteRequest(wayPoints, request.getSourceTime());
            } else {
                dismissSendingDialog();
            }
        }

    }

    public void parseCustomerWaitingTime() {
        final String waitingTime = request.getCustomerWaitingTime();

        if (TextUtils.isEmpty(waitingTime)) {
            return;
        }

        try {
            final long ms = Long.parseLong(waitingTime);
            customerWaitingMillis = ms + 300;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void dismissSendingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private boolean shouldShowWriteButton() {
        RequestEntity request = this.request;
        if (request == null
                || !request.hasSourceTime()
                || request.isOrderAuto()
                || request.getRequestStatus().equals("cancel") || request.getRequestStatus().equals("done")
                || request.getResponseStatus().equals("onboard")
                || request.getResponseStatus().equals("decline")
                || request.getResponseStatus().equals("order_transfer")
                || request.getResponseStatus().equals("done")

                || (backgroundRequest)
        ) {
            return false;
        }

        return true;
    }

    public void updateSurcharges() {
        if (request.getSurcharges() > 0f) {
            tvSurcharges.setVisibility(View.VISIBLE);
            tvSurcharges.setText(request.getSurchargesWithCurrencySymbol());
        } else {
            tvSurcharges.setVisibility(View.GONE);
            tvSurcharges.setText("");
        }
    }

    public void updateWriteButton() {
        vBtnWrite.setVisibility(shouldShowWriteButton() ? View.VISIBLE : View.GONE);
    }

    private boolean isApproxPriceEditable() {
        RequestEntity request = this.request;

        return request != null && request.hasApproxPrice() && !request.isOrderAuto() && !request.isUseDiscount() && !request.isAutoResponse();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLoadError();
    }

    @Override
    public void onDestroyView() {
        if (httpClient != null) {
            httpClient.stopPolling();
        }

        if (requestBuilder != null) {
            requestBuilder.stopObserverWork();
            requestBuilder.unregisterRequestBuilder();
        }

        if (referralDialog != null && referralDialog.isShowing()) {
            referralDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroyView();
    }

    public void refreshLoadError() {
        boolean showError = isInitialized && getView() != null;
        if (showError) {
            showLoadErrorState();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof CustomerInfoShowFragment.RequestCallback) {
            requestCallback = (CustomerInfoShowFragment.RequestCallback) context;
        }

        if (context instanceof CustomerInfoShowFragment.CustomerListener) {
            customerListener = (CustomerInfoShowFragment.CustomerListener) context;
        }

        visibleRegion = WrapRadiusController.getInstance().getVisibleRegion();

        if (visibleRegion != null) {
            httpClient = new PeriodicScheduler(this);
        }
    }

    public void applyApproxPrice(float newPriceValue) {
        setApproxPrice(newPriceValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            restoreArguments();
            RequestBuilder builder = new RequestBuilder(this);

            if (request == null) {
                if (client != null && client.getId() != 0L) {
                    builder.buildGetRequestInfoByDriver(client.getId(), client.getIdRequest());
                }
            } else {
                builder.buildGetRequestInfoByDriver(request.getCreatorId(), request.getRequestId());
            }
            loadClientInfo();
        } else {
            restoreSavedState(savedInstanceState);
        }
    }

    @Override
    public void onUpdate(RequestType requestType) {
        switch (requestType) {
            case SEND_TYPE_SCRENN_CORNERS_TO_ALAS:

                if (getActivity() != null && visibleRegion != null) {
                    Intent intent = new Intent(getActivity(), WSService.class);
                    intent.setAction("com.welroto.driver.WSService.WRAP");
                    intent.putExtra("visibleRegion", visibleRegion);
                    intent.putExtra("com.netfi.delivery.courier.INTENT_PARALLEL_STATE", parallelState ? 1 : 0);
                    NabiApplication.getInstance().sendServiceIntent(intent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshView() {

        if (getView() == null) {
            return;
        }

        if (imageMissing && customerInfoLoaded) {
            ViewUtils.hideView(vCircularProgressView);
            ViewUtils.showView(vLayoutCustomerInfo);
        }
    }

    public void setApproxPrice(float price) {
        if (isApproxPriceEditable()) {
            request.getApproxPrice().setPrice(price);
            setPriceText(request.getApproxPriceString());
        }
    }

    public void setSurcharges(float value) {
        request.setSurcharges(value);
    }

    public void onOfferedPriceChanged(float newOfferedPriceValue) {
        offeredPriceBeforeReady = true;
        setApproxPrice(newOfferedPriceValue);
    }


    public void updateChangePriceState() {
        stateBeforeReady = computeStateBeforeReady();
        if (canChangePrice()) {
            showChangePriceIcon();
        } else {
            hideChangePriceIcon();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_customer_info, container, false);

        ButterKnife.bind(this, view);

        if (savedInstanceState == null) {
            showProgress(view);

            ViewUtils.hideView(vLayoutCustomerInfo);

        } else {

            refreshContent();
        }

        setupButtons(true);

        if (visibleRegion != null && httpClient != null) {
            httpClient.startDefaultPolling(RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS);
        }

        return view;
    }

    public void showChangePriceIcon() {
        if (vImgChangePrice != null) {
            vImgChangePrice.setVisibility(View.VISIBLE);
        }

        allowChangePrice = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @OnClick
    public void onChangePriceClick() {
        if (allowChangePrice || stateBeforeReady) {
            RequestBuilder.RequestCallback listener = new RequestBuilder.RequestCallback() {
                @Override
                public void onAnswerGetFailed(RequestType requestType, int code) {
                    dismissSendingDialog();
                    Context context = getContext();
                    if (code == 3) {
                        ConnectionDialogHelper.getInstance().showDialog(getActivity());
                    } else if (code == 4) {
                        ConnectionDialogHelper.getInstance().reconnect(getActivity());
                    } else if (code == 21) {
                        if (context != null) {
                            Toast.makeText(context, R.string.change_price_error_change, Toast.LENGTH_LONG).show();
                        }
                    } else if (context != null)
                        Toast.makeText(context, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_LONG).show();

                }

                @Override
                public void onAnswerGetSucceeded(String response, RequestType requestType) {
                    dismissSendingDialog();

                    ApiResponseParser apiResponseParser = new ApiResponseParser();
                    PriceLimitEntity priceLimitEntity = apiResponseParser.parsePriceLimit(response);

                    PriceLimitEntity.PriceLimit priceLimit = priceLimitEntity.getPriceLimit();

                    ChangePriceDialog changePriceDialog = new ChangePriceDialog(getActivity(), request.getApproxPrice(), priceLimit);
                    changePriceDialog.show();
                }

                @Override
                public void onRequestSendStarted(RequestType requestType) {
                    showSendingDialog();
                }
            };
            if (requestBuilder != null) {
                requestBuilder.unregisterRequestBuilder();
                requestBuilder.stopObserverWork();
            }
            requestBuilder = new RequestBuilder(listener);
            requestBuilder.buildGetPriceLimit(request.getRequestId());
        }
    }

    public RequestEntity getRequestEntity() {
        return request;
    }

    public long getRequestId() {
        if (request != null) {
            return request.getRequestId();
        } else if (client != null) {
            return client.getIdRequest();
        } else {
            return 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (client != null) {
            outState.putParcelable("selectedCustomer", client);
        }
        if (request != null) {
            outState.putParcelable("customerRequest", request);
        }
        outState.putBoolean("allowChangePrice", allowChangePrice);
        outState.putBoolean("isStateBeforeReady", stateBeforeReady);
        outState.putBoolean("isOfferedPriceBeforeReady", offeredPriceBeforeReady);
        outState.putBoolean("background_request", backgroundRequest);
        outState.putBoolean("isParallel", parallelState);

        super.onSaveInstanceState(outState);
    }


    public void applyRequestInfo(String response) {
        final ApiResponseParser apiResponseParser = new ApiResponseParser();

        if (request == null) {
            request = apiResponseParser.parseRequest(response);
        } else {
            long creatorId = request.getCreatorId();
            request = apiResponseParser.parseRequest(response);
            if (request != null) {
                request.setCreatorId(creatorId);
            }
        }

        if (request == null) {
            showLoadErrorState();
        } else {
            refreshContent();
            loadShopLogo(request.getShopLogo());
        }

    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int code) {
        isInitialized = code == 0;
        final boolean isAlive = isVisible();

        if (isAlive) {
            switch (requestType) {
                case SEND_TYPE_CUSTOMER_REQUEST_INFO:
                case GET_USER_INFO: {
                    vButtReady.setEnabled(false);

                    vBtnCancel.setEnabled(false);
                }
                break;
                case GET_ROUTE: {
                    dismissSendingDialog();
                    vButtReady.setEnabled(true);
                }
                break;
            }

            refreshLoadError();
        }
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType) {
        customerInfoLoaded = true;
        switch (requestType) {
            case SEND_TYPE_CUSTOMER_REQUEST_INFO: {
                applyRequestInfo(response);
            }
            break;
            case GET_USER_INFO: {
                if (getView() != null) {
                    applyUserInfo(response);
                }
            }
            break;
            case GET_ROUTE: {
                handleRouteTrips(response);
                vButtReady.setEnabled(false);
            }
            break;
            default:
                break;
        }
        refreshView();
    }

    private void handleRouteTrips(String response) {
        if (TextUtils.isEmpty(response)) {
            dismissSendingDialog();
            return;
        }

        final ApiResponseParser apiResponseParser = new ApiResponseParser();
        final List<Trip> trips = apiResponseParser.parseRoutes(response);
        if (!trips.isEmpty()) {
            currentTrip = trips.get(0);

            parseCustomerWaitingTime();

            if (customerWaitingMillis != 0 && currentTrip != null) {
                if (currentTrip.getDurationTimeValue() > customerWaitingMillis) {
                    Toast.makeText(getContext(), R.string.arrival_time_exceeded_message, Toast.LENGTH_LONG).show();
                    dismissSendingDialog();
                    return;
                }
            }

            sendRequestLocation();
        } else {
            dismissSendingDialog();
        }
    }

    @OnClick
    public void onWriteClick() {
        openChat();
    }

    @OnClick
    public void onStatusClick() {
        if (client != null && client.hasImageName()) {
            showFullScreenImage(client.getImageName());
        }
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        if (getView() != null) {
            vLayoutCustomerInfo.setVisibility(View.GONE);
            vCircularProgressView.setVisibility(View.VISIBLE);
        }
    }
}
