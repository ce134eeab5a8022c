/*
 * Runs as a long-lived Android service that turns app intents into requests on the shared
 * RealtimeSyncManager and turns that manager's answers back into app broadcasts. onStartCommand
 * matches the intent action to a handler, which reads the extras and calls a send or queue method
 * on orderManager, usually passing this service as the callback. Answers return through the
 * WsListener callbacks. onAnswerGetSucceeded switches on the RequestType, then rebroadcasts the
 * JSON or updates shared singletons such as ActiveOrder, RequestStore and PreferencesManager.
 * onAnswerGetFailed maps error codes to broadcasts, and onMessageReceived handles events the
 * server pushes. orderManager must be set by initOrderManager before any handler runs, and the
 * taximeterOn field links taximeter answers to later background client-list updates.
 */
package com.welroto.controller.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welroto.BaseNabiApplication;
import com.welroto.controller.map.LocationProvider;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.parser.ParserJson;
import com.welroto.controller.service.commands.ChatNotifier;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.entitylists.ClientListHolder;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.AutoAssignOrder;
import com.welroto.model.entity.AutoAssignOrderEntity;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.DriverAppUser;
import com.welroto.model.entity.RequestEntity;
import com.welroto.modules.utils.converters.GsonHelper;
import com.welroto.modules.wsp.UpdateRequestPayload;
import com.welroto.netcore.http.PeriodicScheduler;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.RequestStore;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.broadcast.RequestStatusBroadcast;
import com.welroto.util.AccessChecker;
import com.welroto.util.CurrencyFormatter;
import com.welroto.util.Logger;
import com.welroto.util.MapBounds;
import com.welroto.util.date.TimeConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered as a listener on the RealtimeSyncManager singleton in initOrderManager and removed
 * again in onDestroy, so the callbacks below only arrive while the service is alive.
 */
public class WSService extends Service implements RealtimeSyncManager.WsListener, PeriodicScheduler.ScheduleListener {
	
	/**
	 * Set only by the TAXIMETER_SWITCH_ON and TAXIMETER_SWITCH_OFF answers, and passed to the
	 * client list in handleScreenCornersBackground. Until the first such answer it stays false, so
	 * background updates are treated as taximeter-off.
	 */
	private boolean taximeterOn = false;
	
	/**
	 * Static so other components can check the service without binding to it (onBind returns
	 * null). It is set true in initOrderManager and false in onDestroy.
	 */
	public static boolean isRunning = false;
	
	/**
	 * Holds the Gson most recently built for an updateRequest event; a new instance is created and
	 * stored each time that event arrives.
	 */
	private Gson gson;
	
	@Override
	public void onCreate() {
		// initOrderManager runs before anything else because every handler dereferences
		// orderManager, and onStartCommand is only called after onCreate.
		super.onCreate();
		Log.i("WSSERVICE", "onCreate");
		
		initOrderManager();
		RequestBuilder builder = new RequestBuilder(this);
		builder.buildAuthorizationByLanguage(PreferencesManager.getInstance().getUserToken());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart by the system delivers a null intent, and an intent may carry no
		// action; in both cases nothing is dispatched and the service just stays alive.
		if(intent != null && intent.getAction() != null){
			String action = intent.getAction();
			
			switch (action) {
			
			case "com.welroto.driver.WSService.FOREGROUND":
				// Fetches the singleton again and re-registers this service as its listener; it
				// also sets isRunning back to true.
				initOrderManager();
				break;
				
			case "com.welroto.driver.WSService.WRAP":
				handleWrapUpdate(intent);
				break;
				
			case "com.welroto.driver.WSService.WRAP.BACKGROUND":
				handleWrapBackground();
				break;
				
			case "com.welroto.driver.WSService.Location.Coord":
				handleLocationCoord(intent);
				break;
				
			case "com.welroto.driver.WSService.stopService":
				// onMessageTooBig and disconnect run before stopSelf, so the connection is wound
				// down while orderManager is still registered; onDestroy then removes the
				// listener.
				orderManager.onMessageTooBig();
				orderManager.disconnect();
				stopSelf();
				break;
				
			case "com.welroto.driver.ORDER.response.get":
				handleResponseGet(intent);
				break;
				
			case "com.welroto.driver.ORDER.checkRequest":
				handleCheckRequest(intent);
				break;
				
			case "com.welroto.client.ORDER.check.info":
				// This client-side action shares the handler with ORDER.checkRequest, so it needs
				// the same requestId, idCustomer and requestType extras.
				handleCheckRequest(intent);
				break;
				
			case "com.welroto.driver.ACTION_CHECK_REQUEST_STATUS":
				// The same branch appears for the checkCurrentRequestStatus push event and the
				// SEND_TRANSFER_ORDER answer. With an active order, receivers are asked to recheck
				// it; without one, the server is asked for order info. In both cases the expected
				// list is requested again.
				if (ActiveOrder.getInstance().hasActiveOrder()) {
					sendBroadcast(new Intent("com.welroto.driver.ORDER.checkRequest"));
				} else {
					orderManager.sendGetOrderInfo(this);
				}
				orderManager.sendShowExpected(this);
				break;

			case "com.welroto.driver.ExpectedOrdersService.CHECK_LIST_EXPECTED":
				orderManager.sendCheckCurrentPreorder(this);
				break;

			case "com.welroto.driver.ACTION_AUTO_ASSIGN":
				handleAutoAssign(intent);
				break;

			case "com.netfi.delivery.courier.ACTION_OUT_OF_LINE_STATE":
				// Without the extra, isLogout defaults to false.
				boolean isLogout = intent.getBooleanExtra("com.netfi.delivery.courier.INTENT_IS_LOGOUT", false);
				orderManager.sendLogout(isLogout);
				break;

			case "com.netfi.delivery.courier.ACTION_TRANSFER_ORDER":
				handleTransferOrder(intent);
				break;

			case "com.welroto.driver.ORDER.lastrequest":
				orderManager.sendCheckActiveRequest(false, this);
				break;
				
			case "com.welroto.driver.ORDER.trip.status.update":
				handleTripStatusUpdate(intent);
				break;
			
			case "com.welroto.driver.ENDRETURNTRIP.send":
				handleEndReturnTrip(intent);
				break;
				
			case "com.welroto.driver.RETURN.send":
				handleReturnRequest(intent);
				break;
				
			case "com.welroto.driver.ORDER.change.price.active":
				handleActivePriceChange(intent);
				break;
				
			case "com.welroto.driver.ORDER.change.price.pre":
				handlePreOrderPriceChange(intent);
				break;

			case "com.welroto.driver.TRACE.get":
				orderManager.sendTraceCoord(this);
				break;
				
			case "com.welroto.driver.TRACE.history":
				// A missing requestId is sent as 0.
				long requestId = intent.getLongExtra("requestId", 0);
				
				orderManager.sendTraceHistory(requestId, this);
				break;
				
			case "com.welroto.driver.NOTIFY.cmd.updateRequest":
				// Without idCustomer the action is ignored and nothing is sent.
				if(intent.hasExtra("idCustomer")){
					long idCustomer = intent.getLongExtra("idCustomer", 0);
					
					orderManager.sendUpdateResponseList(idCustomer, this);
				}
				break;
				
			case "com.welroto.driver.ENDTRIP.send":
				handleEndTrip(intent);
				break;
				
			case "com.netfi.delivery.courier.ACTION_GET_BALANCE_INFO":
				refreshBalance();
				break;
				
			case "com.welroto.driver.delete.chat":
				handleDeleteChat(intent);
				break;
				
			case "com.netfi.delivery.courier.ACTION_READY_RESPONSE_TRANSFERRING":
				handleReadyResponseTransferring(intent);
				break;
			
			case "com.netfi.delivery.courier.ACTION_DECLINE_RESPONSE_TRANSFERRING":
				handleDeclineTransfer(intent);
				break;
				
			case "com.welroto.driver.ORDER.taximeter.stopOrStart":
				handleTaximeterStopOrStart(intent);
				break;
			
			case "com.welroto.driver.ORDER.taximeter.getvalue":
				handleTaximeterGetValue();
				break;
				
			case "com.netfi.delivery.courier.ACTION_GET_START_PAGE_ANNOUNCE":
				// Both announce actions send nothing when the theme extra is absent.
				if(intent.hasExtra("theme")){
					String theme = intent.getStringExtra("theme");
					orderManager.sendStartPageAnnounce(theme);
				}
				break;
			
			case "com.netfi.delivery.courier.ACTION_GET_REFERRAL_INCOME_ANNOUNCE":
				if(intent.hasExtra("theme")){
					String theme = intent.getStringExtra("theme");
					orderManager.sendReferralAnnounce(theme);
				}
				break;
				
			case "com.netfi.delivery.courier.CHANGE_DRIVER_STATUS":
				handleDriverStatusChange(intent);
				break;
				
			case "com.netfi.delivery.courier.ACTION_CHECK_UNREAD_ORDER":
				handleCheckUnreadOrder(intent);
				break;
			}
		}
		// START_STICKY makes the system recreate the service after it is killed, which is why the
		// null-intent check above is needed.
		return START_STICKY;
	}
	
	/**
	 * The region is passed on as read; if the visibleRegion key is missing it is null. Without any
	 * extras bundle no request is made.
	 */
	private void handleCheckUnreadOrder(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			VisibleRegion visibleRegion = extras.getParcelable("visibleRegion");
			orderManager.sendCheckUnreadOrder(visibleRegion);
		}
	}

	/**
	 * If the extra is missing, status is null and is passed on as is; a value of another type
	 * makes the cast throw ClassCastException.
	 */
	private void handleDriverStatusChange(Intent intent) {
		PreferencesManager.DriverStatus status = (PreferencesManager.DriverStatus) intent.getSerializableExtra("com.netfi.delivery.courier.DRIVER_STATUS");
		orderManager.sendDriverStatus(status);
	}
	
	/**
	 * Coordinates are optional and become null latitude and longitude when coordLng is absent.
	 * requestType must be the exact name of a RequestType constant, since valueOf throws on null
	 * or unknown names.
	 */
	private void handleReadyResponseTransferring(Intent intent) {
		Location coord = null;
		if(intent.hasExtra("coordLng")){
			coord = intent.getParcelableExtra("coordLng");
		}
		
		long idCustomer = intent.getLongExtra("idCustomer", 0);
		long requestId = intent.getLongExtra("requestId", 0);
		RequestType requestType = RequestType.valueOf(intent.getStringExtra("requestType"));
		long numberTransfer = intent.getLongExtra("numberTransfer", 0);
		orderManager.queueExpectedList(idCustomer, requestId, requestType, coord == null ? null : coord.getLatitude(), coord == null ? null : coord.getLongitude(), numberTransfer, this);
	}
	
	/**
	 * Only the presence of the stopTaximeter extra matters, not its value; any intent without it
	 * switches the taximeter on.
	 */
	private void handleTaximeterStopOrStart(Intent intent) {
		if(intent.hasExtra("stopTaximeter")){
			orderManager.sendTaximeterOff(this);
			return;
		}
		
		orderManager.sendTaximeterOn(this);
	}
	
	private void handleReturnRequest(Intent intent) {
		// A missing requestId becomes -1 and is still sent; only a missing location stops the
		// request. Unlike the other handlers, this one passes the application context instead of
		// this service.
		long referCustomerId = intent.getLongExtra("requestId", -1);
		Location location = intent.getParcelableExtra("myCoords");
		if(location == null){
			return;
		}
		
		orderManager.sendReturnDriver(referCustomerId, 
				location.getLatitude(), 
				location.getLongitude(), 
				BaseNabiApplication.getAppContext());
	}
	
	/**
	 * Both tripStatus and myCoord may be null if absent, and they are forwarded unchecked; a
	 * missing requestId becomes 0.
	 */
	private void handleTripStatusUpdate(Intent intent) {
		String tripStatus = intent.getStringExtra("tripStatus");
		long requestId = intent.getLongExtra("requestId", 0);
		Location myCoord = intent.getParcelableExtra("myCoords");
		orderManager.sendOnboardTripStart(tripStatus, requestId, myCoord, this);
	}
	
	/**
	 * Both a real order id and a known current location are required. For example, an intent
	 * without the order id extra yields -1, and no answer is sent.
	 */
	private void handleAutoAssign(Intent intent) {
		boolean isAccept = intent.getBooleanExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ACCEPT", false);
		long orderId = intent.getLongExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ORDER_ID", -1);
		Location location = LocationProvider.getCurrentLocation();
		if (orderId != -1 && location != null) {
			orderManager.sendAutoAssignAccept(isAccept, orderId, location);
		}
	}
	
	private void handleTransferOrder(Intent intent) {
		// -1 marks a missing requestId, and in that case no transfer request is sent.
		long orderId = intent.getLongExtra("requestId", -1);
		if (orderId != -1) {
			orderManager.sendTransferOrder(orderId);
		}
	}

	/**
	 * The process-wide RealtimeSyncManager obtained in initOrderManager. It is null until then,
	 * and every handler and answer callback depends on it.
	 */
	private RealtimeSyncManager orderManager;
	
	@Override
	public void onDestroy() {
		// Removing the listener keeps the singleton, which outlives this service, from calling
		// back into a destroyed instance.
		orderManager.removeListener(this);
		Log.i("WSSERVICE", "destroyed");
		isRunning = false;
		super.onDestroy();
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// When the user removes the task, the service stops itself only if KeepAliveChecker
		// reports it is not alive; otherwise it keeps running without any UI.
		if (!KeepAliveChecker.getInstance().isAlive()) {
			stopSelf();
		}
		super.onTaskRemoved(rootIntent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Package-private so it can be called from onCreate and the FOREGROUND action. It also marks
	 * the service as running.
	 */
	void initOrderManager() {
		orderManager = RealtimeSyncManager.getInstance(this);
		orderManager.addListener(this);
		isRunning = true;
	}
	
	/**
	 * This callback and the two below have empty bodies, so these events from the manager cause no
	 * action here.
	 */
	@Override
	public void onReady() {
	}
	
	@Override
	public void onRawFailed(String requestJson) {
	}
	
	@Override
	public void onRequestSendStarted(RequestType currentRequest) {

	}
	
	@Override
	public void onUpdate(RequestType requestType) {
		// Only SEND_TYPE_SHOW_EXPECTED is acted on, by sending the expected-list request again;
		// every other type is ignored.
		switch (requestType) {
		case SEND_TYPE_SHOW_EXPECTED:
			orderManager.sendShowExpected(this);
			break;
		}
	}
	
	@Override
	public void onMessageReceived(String eventType, String message) {
		timber.log.Timber.d("command = %s, payload = %s", eventType, message);

		switch (eventType) {
			case "checkCurrentRequestStatus":
				if (ActiveOrder.getInstance().hasActiveOrder()) {
					sendBroadcast(new Intent("com.welroto.driver.ORDER.checkRequest"));
				} else {
					orderManager.sendGetOrderInfo(this);
				}
				orderManager.sendShowExpected(this);

				break;
			case "autoAssign":
				// The parsed order is stored in the AutoAssignOrder singleton before the local
				// broadcast, so receivers can read it when notified. Delivery is then acknowledged
				// with the request id. A null message skips all three steps.
				if (message != null) {
					ApiResponseParser parser = new ApiResponseParser();
					AutoAssignOrderEntity orderEntity = parser.parseAutoAssign(message);
					AutoAssignOrder.getInstance().updateOrder(orderEntity);
					Intent intent = new Intent("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_ORDER");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
					orderManager.sendAutoAssignDelivered(orderEntity.getRequest().getId());
				}
				break;
			case "autoAssignOrderCanceled":
				// The parsed id goes out as the order-id extra of the transfer-canceled broadcast.
				// The message is not null-checked before parsing here.
				ApiResponseParser parser = new ApiResponseParser();
				Long orderId = parser.parseRequestIdOrMinusOne(message);
				Intent intent = new Intent("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_CANCELED");
				intent.putExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ORDER_ID", orderId);
				sendAppBroadcast(intent);
				break;
			case "checkCurrentBalance":
				refreshBalance();
				break;
			case "checkPreorder":
				orderManager.sendCheckActiveRequest(false, this);
				orderManager.sendCheckCurrentPreorder(this);
				break;
			case "updateRequest":
				// Empty or null payloads are skipped. Otherwise the request id and change reason
				// from the JSON are forwarded as extras.
				if (!TextUtils.isEmpty(message)) {
					Intent broadcast = new Intent("com.netfi.delivery.courierACTION_UPDATE_REQUEST_INFO");
					UpdateRequestPayload payload = (gson = GsonHelper.createGson()).fromJson(message, UpdateRequestPayload.class);
					broadcast.putExtra("com.netfi.delivery.courierINTENT_REQUEST_ID", payload.getRequestId());
					broadcast.putExtra("com.netfi.delivery.courierINTENT_CHANGE_REASON", payload.getChangeReason());
					sendAppBroadcast(broadcast);
				}
				break;
		}
	}
	
	@Override
	public void onAnswerGetFailed(RequestType answerType, int errorCode) {
		// Error codes not listed here are ignored. Codes 0 and 3 both broadcast the failed request
		// type and the code, under different actions.
		switch (errorCode) {
		
		case 0:
			Intent offLine = new Intent("com.welroto.driver.WSService.ERRORINET");
			offLine.putExtra("type", answerType);
			offLine.putExtra("errorCode", errorCode);
			sendBroadcast(offLine);
			break;
			
		case 3:
			Intent intent = new Intent("com.welroto.driver.WSService.ERRORAUTH");
			intent.putExtra("type", answerType);
			intent.putExtra("errorCode", errorCode);
			sendBroadcast(intent);
			break;
		case 4:
			// Code 4 sends no broadcast and instead asks ConnectionDialogHelper to reconnect.
			ConnectionDialogHelper.getInstance().reconnect(this);
			break;
			
		case 9:
			sendBroadcast(new Intent("com.welroto.driver.WSService.ERROROUE"));
			break;
			
		case 19:
			sendBroadcast(new Intent("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_FAILED"));
			break;
			
		case 22:
			sendBroadcast(new Intent("com.netfi.delivery.courier.ACTION_TRANSFER_ERROR"));
			break;
		}
	}

	@Override
	public void onAnswerGetSucceeded(String answerJsonString, RequestType answerType) {
		// Every answer is logged in full, then routed by type. Types not listed in the switch are
		// dropped.
		Log.d(WSService.class.getName(),"onAnswerGetSucceeded answerJsonString = "+answerJsonString +" requestType = "+answerType.name());
		switch (answerType) {
		case SEND_TYPE_CHECK_ACTIV_REQUEST:
			handleCheckActiveRequest(answerJsonString, answerType);
			break;

		case SEND_TYPE_CHECK_CURRENT_PREORDER:
			handleCheckPreorder(answerJsonString);
			break;
			
		case SEND_TYPE_SHOW_EXPECTED:
			handleShowExpected(answerJsonString);
			break;

		case SEND_TYPE_SCRENN_CORNERS_TO_ALAS:
			Intent wrapIntent = new Intent("com.welroto.driver.WSService.WRAP.update");
			wrapIntent.putExtra("wrap_content", answerJsonString);
			sendAppBroadcast(wrapIntent);
			break;
			
		case SEND_TYPE_RESPONSE_DRIVER_ACCEPT:
			// All cases that call broadcastResponse share one action, so receivers tell the
			// answers apart by the requestType string extra.
			broadcastResponse(answerJsonString, answerType.toString());
			break;
			
		case SEND_TYPE_RESPONSE_DRIVER_ARRIVED:
			broadcastResponse(answerJsonString, answerType.toString());
			break;
			
		case SEND_TYPE_RESPONSE_DRIVER_RETURN:
			broadcastResponse(answerJsonString, answerType.toString());
			break;

		case SEND_TYPE_RESPONSE_DRIVER_READY:
			broadcastResponse(answerJsonString, answerType.toString());
			// After the broadcast, the expected list is requested again; its answer comes back as
			// SEND_TYPE_SHOW_EXPECTED and goes through handleShowExpected.
			orderManager.sendShowExpected(this);
			break;

		case SEND_TYPE_RESPONSE_DRIVER_READY_REQUEST_DETAIL:
			// The three request-detail cases send the same action with the answer and type, then
			// refresh the expected list.
			Intent responseIntent = new Intent("com.welroto.driver.WSService.ACTION_REQUEST_DETAIL_UPDATE_STATE_RESPONSE");
			responseIntent.putExtra("answer", answerJsonString);
			responseIntent.putExtra("requestType", answerType.toString());
			sendAppBroadcast(responseIntent);

			orderManager.sendShowExpected(this);
			break;
			
		case SEND_TYPE_RESPONSE_DRIVER_DECLINE_REQUEST_DETAIL:
			responseIntent = new Intent("com.welroto.driver.WSService.ACTION_REQUEST_DETAIL_UPDATE_STATE_RESPONSE");
			responseIntent.putExtra("answer", answerJsonString);
			responseIntent.putExtra("requestType", answerType.toString());
			sendAppBroadcast(responseIntent);
			
			orderManager.sendShowExpected(this);
			break;
			
		case SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED_REQUEST_DETAIL:
			responseIntent = new Intent("com.welroto.driver.WSService.ACTION_REQUEST_DETAIL_UPDATE_STATE_RESPONSE");
			responseIntent.putExtra("answer", answerJsonString);
			responseIntent.putExtra("requestType", answerType.toString());
			sendAppBroadcast(responseIntent);

			orderManager.sendShowExpected(this);
			break;

		case SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED:
			broadcastResponse(answerJsonString, answerType.toString());
			orderManager.sendShowExpected(this);
			break;
			
		case SEND_TYPE_RESPONSE_DRIVER_ONBOARD:
			broadcastResponse(answerJsonString, answerType.toString());
			break;
			
		case SEND_TYPE_RESPONSE_DRIVER_DECLINE:
		case SEND_TYPE_RESPONSE_DRIVER_DONE:
			// For decline and done, the refresh is sent before the broadcast, the reverse of the
			// READY cases.
			orderManager.sendShowExpected(this);
			broadcastResponse(answerJsonString, answerType.toString());
			break;

		case SEND_TYPE_CUSTOMER_REQUEST_INFO:
			Log.v("chatState", "updatedState");
			Intent updateRequest = new Intent("com.welroto.driver.ORDER.request.update");
			updateRequest.putExtra("answer", answerJsonString);
			sendAppBroadcast(updateRequest);
			break;

		case SEND_CLOSE_TRIP_RESPONSE:
			Intent endTripUpdate = new Intent("com.welroto.driver.ENDTRIP.update");
			endTripUpdate.putExtra("requestType", answerType.toString());
			endTripUpdate.putExtra("answer", answerJsonString);
			sendAppBroadcast(endTripUpdate);
			break;
			
		case SEND_TYPE_TRIP_GET_START:
			Intent tripStartIntent = new Intent("com.welroto.driver.ORDER.trip.statussended");
			tripStartIntent.putExtra("requestType", answerType.toString());
			tripStartIntent.putExtra("answer", answerJsonString);
			sendAppBroadcast(tripStartIntent);
			break;

		case TRACE_COORD:
			Intent traceUpdate = new Intent("com.welroto.driver.TRACE.update");
			traceUpdate.putExtra("requestType", answerType.toString());
			traceUpdate.putExtra("answer", answerJsonString);
			sendAppBroadcast(traceUpdate);
			break;
			
		case TRACE_COORD_HISTORY:
			Intent traceHistoryUpdate = new Intent("com.welroto.driver.ENDTRIP.history.update");
			traceHistoryUpdate.putExtra("requestType", answerType.toString());
			traceHistoryUpdate.putExtra("answer", answerJsonString);
			sendAppBroadcast(traceHistoryUpdate);
			break;

		case DELETE_CHAT:
			Intent deleteMember = new Intent("com.welroto.driver.delete.chat.member");
			deleteMember.putExtra("answer", answerJsonString);
			sendAppBroadcast(deleteMember);
			break;
			
		case CHANGE_PRICE_ACTIVE_ORDER:
			// Besides broadcasting the answer, handlePriceResponse sends a price-changed chat
			// message when the answer has no error. The preorder case below does the same.
			Intent changePrice = new Intent("com.welroto.driver.save.update.price.active");
			changePrice.putExtra("answer", answerJsonString);
			sendAppBroadcast(changePrice);
			
			handlePriceResponse(answerJsonString);
			break;
			
		case CHANGE_PRICE_PRE_ORDER:
			Log.v("updatePrice", "change preorder");
			
			Intent changePricePre = new Intent("com.welroto.driver.save.update.price.pre");
			changePricePre.putExtra("answer", answerJsonString);
			sendAppBroadcast(changePricePre);
			
			handlePriceResponse(answerJsonString);
			break;
			
		case TAXIMETER_GET_VALUE:
			Intent taximeterValue = new Intent("com.welroto.driver.ORDER.taximeter.getvalue.update");
			taximeterValue.putExtra("requestType", answerType.toString());
			taximeterValue.putExtra("answer", answerJsonString);
			sendAppBroadcast(taximeterValue);
			break;
			
		case GET_ORDER_ACTUAL_INFO:
			// The parsed requests are stored on ActiveOrder only, and no broadcast follows.
			ApiResponseParser parser = new ApiResponseParser();
			ArrayList<RequestEntity> requests = parser.parseFormattedRequests(answerJsonString);
			ActiveOrder.getInstance().setOrderActualInfo(requests);
			break;
			
		case TAXIMETER_SWITCH_ON:
			// The flag is set before broadcasting, so background client updates from then on use
			// the new state.
			taximeterOn = true;
			broadcastTaximeterStatus(answerJsonString, answerType);
			break;
			
		case TAXIMETER_SWITCH_OFF:
			taximeterOn = false;
			broadcastTaximeterStatus(answerJsonString, answerType);
			break;
			
		case SEND_TYPE_SCRENN_CORNERS_TO_ALAS_BACKGROUND:
			handleScreenCornersBackground(answerJsonString);
			break;
			
		case SEND_TYPE_AUTHORIZATION:
			// This reuses the parser variable declared in the GET_ORDER_ACTUAL_INFO case, since
			// all cases of a switch share one scope. It must be assigned here because that case's
			// initializer does not run on this path.
			parser = new ApiResponseParser();
			int errorCode = parser.parseErrorType(answerJsonString);
			// Nothing happens unless the parsed error type is 0. Then the cab station id is saved
			// only when AccessChecker grants access, while the push token is sent in either case.
			if(errorCode == 0){
				if(AccessChecker.hasAccess(this)){
					DriverAppUser user = parser.parseDriverUser(answerJsonString);
					PreferencesManager.getInstance().setDriverCabStationId(user.getIdCabStation());
				}
				String firebaseToken = PreferencesManager.getInstance().getFirebaseToken();
				orderManager.sendPushToken(firebaseToken);
			}
			
			break;
		case SEND_TYPE_GET_REQUEST_INFO:
			Intent updateState = new Intent("com.welroto.request.info");
			updateState.putExtra("answer", answerJsonString);
			sendAppBroadcast(updateState);
			break;
			
		case SEND_TYPE_GET_CURRENT_ORDER:
			// handleGetCurrentOrder receives the answer to the GET_CURRENT_ORDER request queued
			// from handleCheckActiveRequest.
			handleGetCurrentOrder(answerJsonString);
			break;
			
		case SEND_FREE_DRIVER_STATUS:
			// The driver-status, logout and auto-assign answers use plain sendBroadcast with no
			// payload, instead of sendAppBroadcast.
			sendBroadcast(new Intent("com.netfi.delivery.courier.INTENT_FREE_STATUS"));
			break;
			
		case SEND_BUSY_DRIVER_STATUS:
			sendBroadcast(new Intent("com.netfi.delivery.courier.INTENT_BUSY_STATUS"));
			break;
			
		case SEND_OUT_OF_LINE_DRIVER_STATUS:
			sendBroadcast(new Intent("com.netfi.delivery.courier.INTENT_OUT_OF_LINE"));
			break;

		case SEND_LOGOUT:
			sendBroadcast(new Intent("com.netfi.delivery.courier.INTENT_LOGOUT"));
			break;

		case SEND_AUTO_ASSIGN_ACCEPT:
			sendBroadcast(new Intent("com.netfi.delivery.courier.ACTION_AUTO_ASSIGN_SUCCESS"));
			break;

		case SEND_TRANSFER_ORDER:
			// A successful transfer triggers the same active-order or order-info check and
			// expected-list refresh as the status-check action, then reports success.
			if (ActiveOrder.getInstance().hasActiveOrder()) {
				sendBroadcast(new Intent("com.welroto.driver.ORDER.checkRequest"));
			} else {
				orderManager.sendGetOrderInfo(this);
			}
			orderManager.sendShowExpected(this);
			sendBroadcast(new Intent("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_SUCCESS"));
			break;

		case SEND_GET_BALANCE_INFO:
			Intent balanceInfo = new Intent("com.netfi.delivery.courier.UPDATE_BALANCE_INFO");
			balanceInfo.putExtra("answer", answerJsonString);
			sendAppBroadcast(balanceInfo);
			break;
			
		case GET_REFERRAL_INCOME_ANNOUNCE:
			Intent referralAnnounce = new Intent("com.netfi.delivery.courier.UPDATE_REFERRAL_INCOME_ANNOUNCE");
			referralAnnounce.putExtra("answer", answerJsonString);
			sendAppBroadcast(referralAnnounce);
			break;
			
		case GET_START_PAGE_ANNOUNCE:
			Intent startPageAnnounce = new Intent("com.netfi.delivery.courier.UPDATE_START_PAGE_ANNOUNCE");
			startPageAnnounce.putExtra("answer", answerJsonString);
			sendAppBroadcast(startPageAnnounce);
			break;
			
		case SEND_CHECK_UNREAD_ORDER:
			Intent unreadOrderIntent = new Intent("com.netfi.delivery.courier.UPDATE_UNREAD_ORDER");
			unreadOrderIntent.putExtra("answer", answerJsonString);
			sendAppBroadcast(unreadOrderIntent);
			break;
		}
	}
	
	private void handleScreenCornersBackground(String response) {
		// The parsed clients are added to the shared ClientListHolder together with the current
		// taximeter flag. No broadcast is sent for this background update.
		ApiResponseParser parser = new ApiResponseParser();
		ArrayList<ClientEntity> contents = parser.parseWrappedClients(response);

		ClientListHolder clientsHolder = ClientListHolder.getInstance();
		clientsHolder.getClients().addRequests(contents, BaseNabiApplication.getAppContext(), taximeterOn);
	}

	private void handleGetCurrentOrder(String responseJson) {
		ApiResponseParser parser = new ApiResponseParser();
		RequestEntity request = parser.parseRequest(responseJson);
		// Only requests with response status exclusive and no source time are forwarded. The
		// intent names RequestStatusBroadcast explicitly, so only that receiver gets it.
		if ("exclusive".equals(request.getResponseStatus())
				&& !request.hasSourceTime()) {
			Intent checkRequestIntent = new Intent(WSService.this, RequestStatusBroadcast.class);
			checkRequestIntent.setAction("com.welroto.driver.ORDER.lastrequest.update");
			checkRequestIntent.putExtra("requestType", "com.welroto.driver.ORDER.lastrequest.update");
			checkRequestIntent.putExtra("answer", responseJson);

			sendBroadcast(checkRequestIntent);
		}
	}

	private void handleEndTrip(Intent intent) {
		// Nothing is sent without a location. Missing ids become 0, useBonus defaults to false and
		// bonusAmount to 0.
		Location location = intent.getParcelableExtra("myCoords");
		if(location == null){
			return;
		}
		
		orderManager.sendSelectedDrivers(
				this,
				location, 
				intent.getLongExtra("requestId", 0),
				intent.getLongExtra("idCustomer", 0),
				intent.getBooleanExtra("useBonus", false),
				intent.getIntExtra("bonusAmount", 0)
				);
	}
	
	private void handleEndReturnTrip(Intent intent) {
		// Same guard as handleEndTrip, but without the bonus fields, and it uses the close-trip
		// request.
		Location location = intent.getParcelableExtra("myCoords");
		if(location == null){
			return;
		}
		
		orderManager.sendCloseTripResponse(
				this,
				location,
				intent.getLongExtra("requestId", 0),
				intent.getLongExtra("idCustomer", 0)
				);
	}
	
	/**
	 * Invalid or empty JSON leaves the stored list untouched. Otherwise the request starting
	 * within 15 minutes of now is taken out, entries without a source time are dropped, and the
	 * rest replace the stored list. Example: entries at now+5min, now+2h and now+3h give index 0,
	 * so the two later ones are saved.
	 */
	private void handleCheckPreorder(String answerJsonString) {
		List<RequestEntity> list;
		ApiResponseParser parser = new ApiResponseParser();
		boolean validOrder = !TextUtils.isEmpty(answerJsonString) &&
				ParserJson.isValidJson(answerJsonString);
		if (validOrder) {
			list = parser.parseFormattedRequests(answerJsonString);

			int index = findClosestRequestIndex(list);
			// An index of -2 (empty list) also fails this test, so only a real match is removed.
			if (index > -1) {
				RequestEntity request = list.get(index);
				if (!RequestStore.hasRequest(request.getRequestId())) {
					RequestStore.deleteRequest(request.getRequestId());
				}
				list.remove(index);
			}

			// The iterator's remove avoids the ConcurrentModificationException that list.remove
			// would cause inside a for-each.
			Iterator<RequestEntity> iterator = list.iterator();
			while (iterator.hasNext()) {
				RequestEntity element = iterator.next();
				if (!element.hasSourceTime()) {
					iterator.remove();
				}
			}
			saveExpectedRequests(list);
		}

	}
	
	private void handleLocationCoord(Intent intent) {
		Location location = null;
		// An IllegalArgumentException from reading the extra or from sendLocation is logged, and
		// that location is not sent.
		try{
			location = intent.getParcelableExtra("myCoords");
			orderManager.sendLocation(location, this);
		}
		 catch (IllegalArgumentException e) {
			 Logger.logInfo("errorCoordinate", e.toString());
		}
	}
	
	/**
	 * Address and coordinates are optional and become nulls. A missing offered price becomes
	 * -1.0f, and missing ids become 0.
	 */
	private void handleResponseGet(Intent intent) {
		String customerAddress = null;
		Location customerLocation = null;
		
		if(intent.hasExtra("placeStr")){
			customerAddress = intent.getStringExtra("placeStr");
		}
		
		if(intent.hasExtra("coordLng")){
			customerLocation = intent.getParcelableExtra("coordLng");
		}
		
		float price = intent.getFloatExtra("offeredPriceBeforeReady", -1.0f);
		long idCustomer = intent.getLongExtra("idCustomer", 0);
		long requestId = intent.getLongExtra("requestId", 0);
		RequestType requestType = RequestType.valueOf(intent.getStringExtra("requestType"));
		
		// 1 -- expected order, any other value -- current order
		int expectedOrCurrent = intent.getIntExtra("requestExpectedOrCurrent", 0);
		
		if(expectedOrCurrent == 1){
			String remindTime = null;
			if(intent.hasExtra("remindTime")){
				// remindTime is read only when present; otherwise null goes to the expected-order
				// queue.
				Bundle timeBundle = intent.getExtras();
				remindTime = timeBundle.getString("remindTime");
			}
			orderManager.queueChatExpected(idCustomer, requestId, remindTime, requestType, 
					customerLocation == null ? null : customerLocation.getLatitude(), 
					customerLocation == null ? null : customerLocation.getLongitude(),
					customerAddress,
					price,
					this);
		}else{
			orderManager.sendReadyStatus(idCustomer, requestId, requestType, 
					customerLocation == null ? null : customerLocation.getLatitude(), 
					customerLocation == null ? null : customerLocation.getLongitude(),
					customerAddress,
					price,
					this);
		}
	}
	
	private void handleCheckRequest(Intent intent) {
		// All three extras must be present; otherwise nothing is queued.
		if(intent.hasExtra("requestId") && intent.hasExtra("idCustomer") && intent.hasExtra("requestType")){
			long requestId = intent.getExtras().getLong("requestId");
			long idCustomer = intent.getExtras().getLong("idCustomer");
			RequestType requestType = RequestType.valueOf(intent.getStringExtra("requestType"));
			orderManager.queueOrderRequest(idCustomer, requestId, requestType, this);
		}
	}
	
	/**
	 * Unlike handleCheckPreorder, this uses parseRequests and saves the whole list without the
	 * 15-minute or source-time filtering. Invalid JSON is only logged, and the store is not
	 * changed.
	 */
	private void handleShowExpected(String answerJsonString){
		List<RequestEntity> list;
		ApiResponseParser parser = new ApiResponseParser();
		if (!TextUtils.isEmpty(answerJsonString) &&
				ParserJson.isValidJson(answerJsonString)) {
			list = parser.parseRequests(answerJsonString);
			saveExpectedRequests(list);
			
		} else {
			Logger.logInfo("ERROR", "check expected internal");
		}
	}
	
	private void handlePreOrderPriceChange(Intent intent){
		handlePriceChange(intent, RequestType.CHANGE_PRICE_PRE_ORDER);
	}
	
	private void handleActivePriceChange(Intent intent){
		handlePriceChange(intent, RequestType.CHANGE_PRICE_ACTIVE_ORDER);
	}
	
	private void handlePriceChange(Intent intent, RequestType requestType){
		// All three extras are required. The price is read as a float, and the requestType
		// argument chooses between the active-order and preorder price paths.
		if(intent.hasExtra("requestId") && intent.hasExtra("price") && intent.hasExtra("idCustomer")){
			long requestId = intent.getLongExtra("requestId", 0);
			float price = intent.getFloatExtra("price", 0);
			long idCustomer = intent.getLongExtra("idCustomer", 0);
			
			orderManager.queueCheckCurrentResponses(this, price, requestId, idCustomer, requestType);
		}
	}
	
	private void handleWrapBackground(){
		// Without a current location no request is made. The region is built around the driver
		// using the order radius in km from preferences.
		Location myCoords = LocationProvider.getCurrentLocation();
		if(myCoords == null){
			return;
		}
		
		int wrapDistance = PreferencesManager.getInstance().getOrderRadiusKm(BaseNabiApplication.getAppContext());

		VisibleRegion wrapRegion = MapBounds.createCornerBounds(wrapDistance, new LatLng(myCoords.getLatitude(), myCoords.getLongitude()));

		orderManager.sendScreenCornersBackground(wrapRegion, this);
	}
	
	private void handleWrapUpdate(Intent intent) {
		// The flagMyDrivers and parallel-state values default to 0 when absent; a missing bundle
		// skips the request.
		Bundle extras = intent.getExtras();
		if(extras != null){
			VisibleRegion wrapRegion = extras.getParcelable("visibleRegion");
			int myDriversFlag = extras.getInt("flagMyDrivers");
			int driversAutoAssignOnly = extras.getInt("com.netfi.delivery.courier.INTENT_PARALLEL_STATE", 0);
			orderManager.sendScreenCorners(wrapRegion, myDriversFlag, this, driversAutoAssignOnly);
		}
	}
	
	private void handleDeleteChat(Intent intent) {
		// Both extras are required. A typeReceiver of customer deletes by id_customer, and any
		// other value deletes by id_driver.
		if(intent.hasExtra("idReceiver") && intent.hasExtra("typeReceiver")){
			long idReceiver = intent.getLongExtra("idReceiver", 0);
			
			if(intent.getStringExtra("typeReceiver").equals("customer")){
				notifyCustomer(idReceiver);
			}else{
				notifyDriver(idReceiver);
			}
		}
	}
	
	private void refreshBalance() {
		orderManager.sendGetBalance();
	}
	
	private void notifyCustomer(long idReceiver) {
		orderManager.sendDeleteChat("id_customer", idReceiver);
	}
	
	private void notifyDriver(long idReceiver) {
		orderManager.sendDeleteChat("id_driver", idReceiver);
	}
	
	private void handleTaximeterGetValue() {
		orderManager.sendTaximeterValue(this);
	}
	
	/**
	 * Only the first parsed entry is checked. If it passes isActiveOrderReady, it becomes the
	 * active order and its full data is requested as GET_CURRENT_ORDER; a preorder (one with a
	 * source time) also updates the expected-count receivers.
	 */
	private void handleCheckActiveRequest(String answerJsonString, RequestType requestType) {
		List<RequestEntity> list;
		ApiResponseParser parser = new ApiResponseParser();

		list = parser.parseResponses(answerJsonString);
		
		if(list.size() > 0){
			RequestEntity active = list.get(0);
			if(isActiveOrderReady(active)){
				ActiveOrder.getInstance().setActiveOrder(active);
                orderManager.queueOrderRequest(active.getCreatorId(),
						active.getRequestId(),
						RequestType.SEND_TYPE_GET_CURRENT_ORDER, this);
                if(active.hasSourceTime()){
                	Intent intent = new Intent("com.welroto.driver.expectedRequestCount");
        			intent.putExtra("hasCurrent", true);
        			intent.putExtra("requestId", active.getRequestId());
        			sendAppBroadcast(intent);
                }
			}
		}
		
		// This broadcast is sent on every answer, even an empty list. Here requestType is put as
		// the enum itself rather than its string form.
		Intent updateState = new Intent("com.welroto.driver.ORDER.lastrequest.update");
		updateState.putExtra("requestType", requestType);
		updateState.putExtra("answer", answerJsonString);
		sendAppBroadcast(updateState);
	}
	
	/**
	 * True only for a non-null entity that has a request id, whose ride time has started and which
	 * is not yet ready.
	 */
	private boolean isActiveOrderReady(RequestEntity entity) {
		return entity != null && entity.hasRequestId() && entity.isRideTimeStarted() && !entity.isReady();
	}

	// Returns the index of the first request starting within 15 minutes of now,
	// -1 if there is none, -2 for an empty list.
	private int findClosestRequestIndex(List<RequestEntity> list) {
		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				// The current time is read again on every pass, so a slow loop compares each entry
				// with a fresh now.
				Calendar currentDate = Calendar.getInstance();
				Calendar requestCalendar = Calendar.getInstance();
				try {
					// An unparsable source time is printed and skipped, and the search moves on to
					// the next entry.
					Date requestDate = TimeConstants.shortDateTimeFormat.parse(list.get(i).getSourceTime());
					requestCalendar.setTime(requestDate);
					// The absolute difference matches on either side of now. With now at 12:00, a
					// start at 11:50 (10 min) or 12:10 matches, while 12:20 (20 min) does not.
					if (Math.abs(requestCalendar.getTimeInMillis() - currentDate.getTimeInMillis()) < TimeUnit.MINUTES.toMillis(15L)) {
						return i;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			return -2;
		}
		return -1;
	}

	private void saveExpectedRequests(List<RequestEntity> list) {
		// A null list returns early, so neither the store nor the broadcasts change.
		if (list == null) {
			return;
		}

		// Arrived requests are removed first, so the saved count and the stored rows leave them
		// out.
		list = removeArrivedRequests(list);
		PreferencesManager.getInstance().setExpectedOrder(list.size());
		// The store is cleared and then refilled, so the given list replaces all earlier expected
		// requests instead of merging with them.
		RequestStore.clearRequests();
		PreferencesManager.getInstance().updateAcceptedOrdersCount(list);
		if (!list.isEmpty()) {
			boolean isDeviceRebooted = PreferencesManager.getInstance().isDeviceReboot();
			for (RequestEntity request : list) {
				RequestStore.saveRequest(request);
			}

			// The reboot flag is cleared only after at least one request has been saved; an empty
			// list leaves it set.
			if (isDeviceRebooted) {
				PreferencesManager.getInstance().setDeviceReboot(false);
			}
		}
		// Both broadcasts go out even for an empty list, so receivers also learn that nothing is
		// expected.
		sendBroadcast(new Intent("com.welroto.driver.ORDER.expected.ammount"));
		sendBroadcast(new Intent("com.netfi.delivery.courier.ACTION_UPDATE_CURRENT_PRE_ORDER"));
	}

	/**
	 * Removes entries in place, so the list must be mutable. The same list object is returned, and
	 * null passes through.
	 */
	private List<RequestEntity> removeArrivedRequests(List<RequestEntity> requests) {
		if (requests != null) {
			Iterator<RequestEntity> iterator = requests.iterator();
			while (iterator.hasNext()) {
				RequestEntity entity = iterator.next();
				if ("arrived".equals(entity.getResponseStatus())) {
					iterator.remove();
				}
			}
		}
		return requests;
	}

	/**
	 * Sends the same action for switching on and off; receivers check the requestType string to
	 * tell which.
	 */
	private void broadcastTaximeterStatus(String answerJsonString, RequestType requestType){
		Intent taximeterUpdate = new Intent("com.welroto.driver.ORDER.taximeter.stopOrStart.update");
		taximeterUpdate.putExtra("requestType", requestType.toString());
		taximeterUpdate.putExtra("answer", answerJsonString);
		sendAppBroadcast(taximeterUpdate);
	}
	
	private void broadcastResponse(String answerJsonString, String requestType){
		Intent updateState = new Intent("com.welroto.driver.ORDER.response.update");
		updateState.putExtra("answer", answerJsonString);
		updateState.putExtra("requestType", requestType);
		sendAppBroadcast(updateState);
	}
	
	private void sendAppBroadcast(Intent intent) {
		// setPackage limits delivery to receivers within this app's own package.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	
	/**
	 * Only an answer without an error produces a message. The price, currency symbol and customer
	 * id are all read from that one response, formatted, and posted as a price-changed chat
	 * message to that customer.
	 */
	private void handlePriceResponse(String response){
		ApiResponseParser parser = new ApiResponseParser();
		
		JsonObject jsonObject = ParserJson.parseJsonObject(response);
		
		if(!parser.hasError(response)){
			
			float price = parser.parsePriceOf(response);
			
			String currencySymbol = ParserJson.getString("currency_symbol", jsonObject);
			long idCustomer = parser.getLong("id_customer", jsonObject);
			
			String formattedPrice = CurrencyFormatter.formatWithSymbol(price, currencySymbol);
			
			ChatNotifier.sendPriceChangedMessage(this, idCustomer, formattedPrice);
		}
	}

	/**
	 * Uses the same extras as handleReadyResponseTransferring but without coordinates. Missing ids
	 * become 0, and requestType must name a RequestType constant.
	 */
	private void handleDeclineTransfer(Intent intent) {
		long idCustomer = intent.getLongExtra("idCustomer", 0);
		long requestId = intent.getLongExtra("requestId", 0);
		RequestType requestType = RequestType.valueOf(intent.getStringExtra("requestType"));
		long numberTransfer = intent.getLongExtra("numberTransfer", 0);
		orderManager.queueExpectedResponses(idCustomer, requestId, requestType, numberTransfer, this);
	}
}
