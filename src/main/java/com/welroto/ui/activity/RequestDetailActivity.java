package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.welroto.NabiApplication;
import com.welroto.model.enums.RequestType;
import com.welroto.controller.map.LocationProvider;
import com.welroto.controller.map.LocationSearch;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.ChatNotifier;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.TransferInfoSenderEntity;
import com.welroto.model.entity.Trip;
import com.welroto.model.entity.car.CarEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.ChangePriceDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.fragment.CustomerInfoShowFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.PermissionHelper;
import com.welroto.util.ThemeUtils;
import com.welroto.chart.DurationFormatter;
import com.netfi.delivery.courier.R;

import java.util.List;

public class RequestDetailActivity extends BaseAutoAssignActivity
        implements RequestBuilder.RequestCallback, CustomerInfoShowFragment.RequestCallback,
        PermissionHelper.PermissionCallback, LocationProvider.ObserverLocation, ChangePriceDialog.PriceChangeListener {

    @BindView(R.id.toolbar)
    ButtonToolbar mToolbar;


    SimpleProgressDialog progressDialog;

    private long requestId;
    /*
     * идентификатор пользователя, которому принадлежит запрос
     */
    private long customerId;
    /*
     * если экран создан переходом по вбгранд запросу, то будет true, если из другого экрана - будет false.
     * определяет содержимое и функционал окна
     */
    private boolean backgroundRequest;
    private RequestBuilder requestBuilder;
    private RequestEntity requestEntity;
    LocationProvider locationProvider;
    public Location location;
    private Trip trip;

    private BroadcastReceiver lastRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welroto.driver.ORDER.lastrequest.update".equals(intent.getAction())) {
                if (backgroundRequest) {
                    String answer = intent.getStringExtra("answer");
                    List<RequestEntity> list = new ApiResponseParser().parseResponses(answer);
                    if (!list.isEmpty() && "exclusive".equals(list.get(0).getRequestStatus())) {
                        RequestDetailActivity.this.unregisterReceiver(lastRequestReceiver);
                        Intent intent2 = new Intent(context, NavigationActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent2);

                        context.startActivity(ClearRequestDetailTaskActivity.createIntent(context));
                        sendBroadcast(new Intent("com.netfi.delivery.courier.ACTION_FINISH_REQUEST_DETAIL"));
                        finish();
                    }
                }
            }
        }

    };
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.welroto.driver.WSService.ACTION_REQUEST_DETAIL_UPDATE_STATE_RESPONSE".equals(action)) {
                String answer = intent.getStringExtra("answer");

                ApiResponseParser parser = new ApiResponseParser();
                final Long requestId = parser.parseRequestIdBoxed(answer);
                if (requestEntity != null && requestEntity.getRequestId() == requestId) {
                    dismissProgress();
                    int errorType = parser.parseErrorType(answer);
                    switch (errorType) {
                        case 9:
                        case 35:
                        case 23: {
                            DialogHelper.showAlert(RequestDetailActivity.this,
                                    null,
                                    RequestDetailActivity.this.getString(R.string.error_response_ready_time_conflict),
                                    false,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        finish();
                                    }).show();
                            break;
                        }
                        case 22: {
                            DialogHelper.showAlert(RequestDetailActivity.this,
                                    null,
                                    RequestDetailActivity.this.getString(R.string.request_detail_order_not_actual),
                                    false,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        finish();
                                    }).show();
                            break;
                        }
                        case 29:
                        case 30:
                        case 26: {
                            showTransferNotActualError();
                            break;
                        }
                        case 32: {
                            showTransferUnknownError();
                            break;
                        }
                        case 31: {
                            showTransferAgainError();
                            break;
                        }
                        default: {
                            String requestName = null;
                            if (intent.getExtras() != null) {
                                requestName = intent.getExtras().getString("requestType");
                            }
                            if (!TextUtils.isEmpty(requestName)) {
                                RequestType requestType = RequestType.valueOf(requestName);
                                if (RequestType.SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED_REQUEST_DETAIL.equals(requestType) ||
                                        RequestType.SEND_TYPE_RESPONSE_DRIVER_READY_REQUEST_DETAIL.equals(requestType)) {
                                    sendAutoOrderRequest(RequestDetailActivity.this);
                                }
                            }

                            Intent in = new Intent("com.netfi.delivery.courier.ACTION_NAVIGATION").putExtra("com.netfi.delivery.courier.EXTRA_NAVIGATION",
                                    "NAVIGATION_UPDATE_REQUEST_STATUS");
                            sendBroadcast(in);
                            finish();
                            break;
                        }
                    }
                }
            } else if ("com.welroto.driver.save.update.price.active".equals(action)) {
                ApiResponseParser parser = new ApiResponseParser();
                String answer = intent.getStringExtra("answer");
                if (parser.hasError(answer)) {
                    applyNewPrice(-1);
                    return;
                }
                float price = parser.parsePriceOf(answer);
                applyNewPrice(price);
            }
        }
    };

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.netfi.delivery.courier.ACTION_FINISH_REQUEST_DETAIL".equals(intent.getAction())) {
                finish();
            }
        }
    };


    private void initLocation() {

        if (null != location) {
            return;
        }
        location = LocationSearch.searchUserLocation(this);
        if (locationProvider != null) {
            locationProvider.requestCurrentLocation();
        }

    }


    public static Intent createIntent(Context context, long requestId, long customerId) {
        return createIntentWithBackground(context, requestId, customerId, false);
    }

    public static Intent createIntentWithBackground(Context context, long requestId, long customerId, boolean backgroundRequest) {
        return new Intent(context, RequestDetailActivity.class)
                .putExtra("com.netfi.delivery.courier.EXTRA_REQUEST", requestId)
                .putExtra("com.netfi.delivery.courier.EXTRA_CUSTOMER_ID", customerId)
                .putExtra("com.netfi.delivery.courier.EXTRA_BACKGROUND_REQUEST", backgroundRequest);
    }

    @Override
    public void onPermissionDenied(int requestCode) {


    }

    @Override
    public void onPermissionGranted(int requestCode) {
        startLocationListening();
        if (1 == requestCode) {
            initLocation();

        }
    }

    private void showTransferAgainError() {
        DialogHelper.showAlert(RequestDetailActivity.this,
                null,
                getString(R.string.order_transfer_again_accepted_error),
                false,
                (dialog, which) -> {
                    onTransferAgainDialogClosed(dialog, which);
                }).show();
    }

    private void showTransferNotActualError() {
        DialogHelper.showAlert(RequestDetailActivity.this,
                null,
                getString(R.string.order_transfer_not_actual_error),
                false,
                (dialog, which) -> {
                    onTransferNotActualDialogClosed(dialog, which);
                }).show();
    }

    private void showTransferUnknownError() {
        DialogHelper.showAlert(RequestDetailActivity.this,
                null,
                getString(R.string.order_transfer_unknown_error),
                false,
                (dialog, which) -> {
                    onTransferUnknownDialogClosed(dialog, which);
                }).show();
    }

    /**
     * Пользователь нажал кнопку сдвинуть цену заказа
     * @param result true - если новая цена задана
     * @param newPrice новая цена заказа
     */
    @Override
    public void onPriceChanged(boolean result, float newPrice) {
        if (!result) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CustomerInfoShowFragment.class.getName());
        if (fragment == null || !(fragment instanceof CustomerInfoShowFragment)) {
            return;
        }
        CustomerInfoShowFragment cif = (CustomerInfoShowFragment) fragment;
        RequestEntity re = cif.getRequestEntity();
        if (re == null) {
            return;
        }
        //отправляем запрос на сервер с данными новой цены и requestId
        boolean stateBeforeReadyFlag = cif.isStateBeforeReadyFlag();
        long requestId = re.getRequestId();
        sendPriceChangeRequest(newPrice, re.getApproxPrice().getCurrency().getCurrencyCode(), requestId);
        showSendingProgress();
        if (!stateBeforeReadyFlag) {
            return;
        }
        cif.onOfferedPriceChanged(newPrice);
    }

    private void applyCustomerSurcharges(String answer) {
        ApiResponseParser parser = new ApiResponseParser();
        float surcharges = parser.parseSurcharges(answer);
        float approximatlyCost = parser.parseRawPrice(answer);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CustomerInfoShowFragment.class.getName());
        if (fragment != null && fragment instanceof CustomerInfoShowFragment) {
            CustomerInfoShowFragment cif = (CustomerInfoShowFragment) fragment;
            cif.setSurcharges(surcharges);
            cif.updateSurcharges();
            cif.applyApproxPrice(approximatlyCost);
        }
    }


    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void onTransferAgainDialogClosed(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onTransferNotActualDialogClosed(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onTransferUnknownDialogClosed(DialogInterface dialogInterface, int i) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private boolean onToolbarMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.miClose) {
            finish();
        }
        return false;
    }

    private void onNavigationClick(View view) {
        finish();
    }


    /**
     * Установка новой цены заказа
     * @param newPrice Cтоимость заказа (-1 - ошибка выполнения запроса)
     */
    private void applyNewPrice(float newPrice) {

        dismissProgress();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CustomerInfoShowFragment.class.getName());
        if (fragment == null) {
            return;
        }
        CustomerInfoShowFragment cif = (CustomerInfoShowFragment) fragment;
        if (-1 != newPrice) {
            cif.setApproxPrice(newPrice);
        } else {
            Toast.makeText(this, R.string.failed_change_cost, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Отправка запроса на сервер о сдвиге цены заказа
     * @param newPrice новая цена
     * @param currency валюта в которой установлена цена
     * @param requestId идетнификатор запроса
     */
    private void sendPriceChangeRequest(float newPrice, String currency, long requestId) {
        new RequestBuilder(this).buildChangeSurcharges(newPrice, currency, requestId);
    }

    /**
     * Обновить заголовок окна в зависимости от статуса запроса
     */
    private void updateToolbarTitle(RequestEntity requestEntity) {
        String requestStatus = requestEntity.getRequestStatus();
        String responseStatus = requestEntity.getResponseStatus();
        if (requestStatus.equals("cancel")) {
            mToolbar.setTitle(R.string.notification_work_mode_cancel_text);
        } else if (requestStatus.equals("done")) {
            mToolbar.setTitle(R.string.notification_work_mode_done_text);
        } else if (requestStatus.equals("driver_accepted") &&
                !responseStatus.equals("exclusive") &&
                !responseStatus.equals("onboard") &&
                !responseStatus.equals("arrived") &&
                requestEntity.getTransferStatus() == null) {
            mToolbar.setTitle(R.string.notification_work_mode_another_driver_text);
        } else {
            if (responseStatus.equals("ready")) {
                mToolbar.setTitle(R.string.notification_work_mode_waiting_text);
            } else if (responseStatus.equals("exclusive")) {
                mToolbar.setTitle(R.string.notification_work_mode_on_the_way_text);
            } else if (responseStatus.equals("arrived")) {
                mToolbar.setTitle(R.string.toolbar_driver_waiting_passenger);
            } else if (responseStatus.equals("onboard")) {
                mToolbar.setTitle(R.string.notification_work_trip_text);
            } else if (responseStatus.equals("decline")) {
                mToolbar.setTitle(R.string.notification_work_mode_decline_text);
            } else {
                mToolbar.setTitle(R.string.toolbar_trip);
            }
        }
    }

    /**
     * Показать окно с прогрессом отправки запроса
     */
    private void showSendingProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new SimpleProgressDialog(this, R.string.dialog_title_sending_request);
        progressDialog.show();
    }


    private void startLocationListening() {
        if (locationProvider == null) {
            locationProvider = LocationProvider.getInstance();
            setupLocationProvider(this);
        } else {
            locationProvider.resumeListen(this);
        }
    }

    /*
     * Для автоматического заказа без времени подачи отправляет клиенту данные машины и время в пути
     */
    public void sendAutoOrderRequest(Context context) {
        CarEntity car = PreferencesManager.getInstance().getDriverCar();
        long creatorId;
        if (requestEntity != null) {
            creatorId = requestEntity.getCreatorId();
        } else {
            creatorId = -1L;
        }
        if (creatorId > 0L && car != null) {
            String sourceTime = requestEntity.getSourceTime();
            long durationTimeValue;
            if (trip != null) {
                durationTimeValue = trip.getDurationTimeValue();
            } else {
                durationTimeValue = -1L;
            }
            if (requestEntity.isOrderAuto() && TextUtils.isEmpty(sourceTime) && durationTimeValue != -1L) {
                ChatNotifier.sendAutoOrderReadyMessage(context, creatorId, car,
                        DurationFormatter.formatDurationText(context, durationTimeValue, false));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != 1000) {
            return;
        }
        finish();
    }

    /**
     * Ошибка выполнения запроса
     *
     * @param requestType тип запроса
     * @param error       код ошибки
     */
    @Override
    public void onAnswerGetFailed(RequestType requestType, int error) {
        dismissProgress();
        switch (error) {
            case 0: {
                Toast.makeText(RequestDetailActivity.this, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                ConnectionDialogHelper.getInstance().showDialog(RequestDetailActivity.this);
                break;
            }
            case 4: {
                ConnectionDialogHelper.getInstance().reconnect(RequestDetailActivity.this);
                break;
            }

        }
    }

    /**
     * получен ответ на http запрос
     *
     * @param answer         ответ от сервера
     * @param requestType тип запроса
     */
    @Override
    public void onAnswerGetSucceeded(String answer, RequestType requestType) {

        if (requestType == RequestType.SEND_TYPE_CUSTOMER_REQUEST_INFO) {
            RequestEntity requestEntity = new ApiResponseParser().parseRequest(answer);
            updateToolbarTitle(requestEntity);
            ClientEntity clientEntity = new ClientEntity();
            clientEntity.setId(requestEntity.getCreatorId());
            clientEntity.setIdRequest(requestEntity.getRequestId());
            clientEntity.setUserCurrentLocation(requestEntity.getOriginCoord());
            Fragment fragment = new CustomerInfoShowFragment();

            Bundle args = new Bundle();
            args.putParcelable("customer", clientEntity);
            args.putBoolean("background_request", backgroundRequest);
            fragment.setArguments(args);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fl_content, fragment, CustomerInfoShowFragment.class.getName());
            t.commitAllowingStateLoss();
        } else if (requestType == RequestType.SEND_CHANGE_SURCHARGES) {
            applyCustomerSurcharges(answer);
        }
        dismissProgress();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        requestId = intent.getLongExtra("com.netfi.delivery.courier.EXTRA_REQUEST", -1);
        customerId = intent.getLongExtra("com.netfi.delivery.courier.EXTRA_CUSTOMER_ID", -1);
        backgroundRequest = intent.getBooleanExtra("com.netfi.delivery.courier.EXTRA_BACKGROUND_REQUEST", false);
        if (requestId == -1 || customerId == -1) {
            finish();
        } else {
            requestBuilder = new RequestBuilder(this);
            requestBuilder.buildGetRequestInfoByDriver(customerId, requestId);
        }

        if (backgroundRequest) {
            mToolbar.setMenu(R.menu.request_detail);
            mToolbar.setOnMenuItemClickListener(item -> {
                return onToolbarMenuItemClick(item);
            });
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_transparent);
        } else {
            mToolbar.setNavigationIcon(ThemeUtils.resolveResourceId(this, R.attr.icArrowLeft));
            mToolbar.setNavigationOnClickListener(view -> {
                onNavigationClick(view);
            });
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welroto.driver.WSService.ACTION_REQUEST_DETAIL_UPDATE_STATE_RESPONSE");
        filter.addAction("com.welroto.driver.save.update.price.active");
        ContextCompat.registerReceiver(this, stateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter finishFilter = new IntentFilter("com.netfi.delivery.courier.ACTION_FINISH_REQUEST_DETAIL");
        ContextCompat.registerReceiver(this, finishReceiver, finishFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        if (requestBuilder != null) {
            requestBuilder.unregisterRequestBuilder();
            requestBuilder.stopObserverWork();
        }
        if (locationProvider != null) {
            locationProvider.unregisterObserver(this);
        }
        dismissProgress();
        unregisterReceiver(stateReceiver);
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Изменение локации пользователя
     *
     * @param mapLocation       координаты текущего положения
     */
    @Override
    public void onLocationChangeReaction(Location mapLocation, int type) {
        this.location = mapLocation;

    }



    /*
     * вызывается из фрагмента - CustomerInfoShowFragment: курьер готов взять заказ
     */
    @Override
    public void onReadyToCustomer(Context context, long requestId, long customerId, String lat, String lon, String sourceTime) {
        this.requestEntity = ((CustomerInfoShowFragment) getSupportFragmentManager().findFragmentByTag(CustomerInfoShowFragment.class.getName())).getRequestEntity();
        boolean expected = this.requestEntity.hasSourceTime();
        Intent i = new Intent(this, WSService.class);
        i.setAction("com.welroto.driver.ORDER.response.get");
        i.putExtra("coordLng", this.location);
        i.putExtra("requestType", (expected ? RequestType.SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED_REQUEST_DETAIL
                : RequestType.SEND_TYPE_RESPONSE_DRIVER_READY_REQUEST_DETAIL).toString());
        i.putExtra("idCustomer", this.requestEntity.getCreatorId());
        i.putExtra("requestId", this.requestEntity.getRequestId());
        i.putExtra("requestExpectedOrCurrent", expected ? 1 : 0);
        NabiApplication.getInstance().startServiceCommand(i);
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        showSendingProgress();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onReceiveRequestedLocation(Location requestedLocation) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locationProvider == null) {
            locationProvider = LocationProvider.getInstance();
            locationProvider.setLocationListener(this);
        } else {
            locationProvider.resumeListen(this);
        }

        if (LocationSearch.isLocationServicesEnabled(this) && PermissionHelper.hasLocationPermission(this) && location == null) {
            location = LocationSearch.searchUserLocation(this);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("com.netfi.delivery.courier.EXTRA_REQUEST", requestId);
        outState.putLong("com.netfi.delivery.courier.EXTRA_CUSTOMER_ID", customerId);
        outState.putBoolean("com.netfi.delivery.courier.EXTRA_BACKGROUND_REQUEST", backgroundRequest);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("com.welroto.driver.ORDER.lastrequest.update");
        ContextCompat.registerReceiver(this, lastRequestReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        try {
            unregisterReceiver(lastRequestReceiver);
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        super.onStop();
    }

    public void setupLocationProvider(Context context) {
        if (!LocationSearch.isLocationServicesEnabled(context)) {
            return;
        }
        if (locationProvider != null) {
            locationProvider.setLocationListener(this);
            location = LocationSearch.searchUserLocation(context);
        }
    }

    /*
     * вызывается из фрагмента - CustomerInfoShowFragment
     */
    @Override
    public void onDeclineRequest(RequestEntity requestEntity) {
        this.requestEntity = requestEntity;
        if (requestEntity == null || !ConnectionUtils.isConnected()) {
            finish();
            return;
        }

        TransferInfoSenderEntity sender = this.requestEntity.getSender();
        if (sender != null && sender.getNum() > 0) {
            Intent i = new Intent(this, WSService.class);
            i.setAction("com.netfi.delivery.courier.ACTION_DECLINE_RESPONSE_TRANSFERRING");
            i.putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_DECLINE_REQUEST_DETAIL.toString());
            i.putExtra("idCustomer", requestEntity.getCreatorId());
            i.putExtra("requestId", requestEntity.getRequestId());
            i.putExtra("numberTransfer", sender.getNum());
            NabiApplication.getInstance().startServiceCommand(i);
        } else {
            Intent i = new Intent(this, WSService.class);
            i.setAction("com.welroto.driver.ORDER.response.get");
            i.putExtra("coordLng", this.location);
            i.putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_DECLINE_REQUEST_DETAIL.toString());
            i.putExtra("idCustomer", requestEntity.getCreatorId());
            i.putExtra("requestId", requestEntity.getRequestId());
            if (this.requestEntity.hasSourceTime()) {
                i.putExtra("requestExpectedOrCurrent", 1);
            } else {
                i.putExtra("requestExpectedOrCurrent", 0);
            }
            NabiApplication.getInstance().startServiceCommand(i);
        }
        showSendingProgress();

    }

}
