/*
 * Keeps one shared WebSocket session to the server, turns app actions into queued requests and
 * routes server replies back to registered listeners. Most send methods build a path with
 * UrlBuilder and store the WspMessage in pendingRequests keyed by its RequestType. Chat messages
 * go instead into pendingChatRequests under a timestamped key. A message is sent at once only when
 * the socket is connected, and it leaves its queue when a reply naming it arrives in onWsMessage,
 * on HTTP success in onSucceeded, or when onMessageTooBig empties the queues. When the socket
 * comes up, onConnected resends what is still queued and issues a fixed set of startup checks;
 * disconnects arm a 5-second reconnect, while some offline sends arm a 4-second retry of the
 * queues. Listeners are matched by concrete class, so chat replies reach a ChatService listener
 * and the rest reach a WSService listener.
 */
package com.welroto.core.wsp;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.ChatService;
import com.welroto.controller.service.WSService;
import com.welroto.core.MessageNotificationStatus;
import com.welroto.core.MessageStatus;
import com.welroto.core.ServerUrls;
import com.welroto.core.UrlBuilder;
import com.welroto.deeplink.WspRequestParser;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ContactChatEntity;
import com.welroto.model.entity.MessageEntity;
import com.welroto.modules.wsp.domain.WspMessageDomain;
import com.welroto.netcore.http.HttpHelper;
import com.welroto.netcore.http.NetworkRequest;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.ChatManager;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;
import com.welroto.util.LocationFilter;
import com.welroto.util.StringUtils;
import com.netfi.delivery.courier.R;

import io.sentry.core.Sentry;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Listens to the socket client and also observes the HTTP fallback request, so replies from either
 * channel land in the same dispatch methods.
 */
public class RealtimeSyncManager implements WspClient.WspListener, NetworkRequest.RequestObserver {
    /**
     * Type of the most recent socket reply that parsed to a known RequestType; onDisconnected
     * reports it as the failed request, so it is null until the first such reply.
     */
    RequestType lastRequestType;
    /**
     * Requests waiting for a reply, one per RequestType: a second request of the same type
     * replaces the first, keeping only the latest. LinkedHashMap keeps insertion order so resends
     * go out in queueing order; the synchronized wrapper still needs a manual lock while
     * iterating.
     */
    Map<RequestType, WspMessage> pendingRequests = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Outgoing chat messages keyed by the type name plus the suffix from
     * StringUtils.appendTimestamp, so several messages can wait at once without overwriting each
     * other.
     */
    Map<String, WspMessage> pendingChatRequests = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Domain messages resent through WspClient.sendMessage, keyed by the request id that
     * WspRequestParser.extractWspRequest pulls out of a reply.
     */
    Map<String, WspMessageDomain> pendingWspMessages = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Set by connect from the stored token; connectWsClient hands it to each new WspClient.
     */
    URI serverUri;
    Context context;
    /**
     * True while a 5-second check from scheduleReconnectCooldown is waiting; the timer task clears
     * it.
     */
    boolean reconnectScheduled = false;
    /**
     * Singleton held statically; disconnect clears it so the next getInstance builds and connects
     * a fresh manager.
     */
    static RealtimeSyncManager instance;
    /**
     * volatile because timer threads and ReconnectTask read it off the main thread.
     */
    volatile WspClient wsClient;
    /**
     * Created lazily by the first addListener; holds at most one listener per concrete class.
     */
    List<WsListener> listeners;
    /**
     * True while a 4-second scheduleReconnect retry is waiting; resumePending clears it.
     */
    private boolean reconnecting = false;
    /**
     * Read once at construction and used only in Sentry breadcrumbs and messages.
     */
    private String courierCode;

    /**
     * Reads the courier code, empties the queues and opens the socket straight away, so obtaining
     * the instance is enough to start connecting.
     */
    private RealtimeSyncManager(Context context) {
        this.context = context;
        courierCode = PreferencesManager.getInstance().getPromocode();
        if (pendingRequests != null) {
            pendingRequests.clear();
        }

        if (pendingWspMessages != null) {
            pendingWspMessages.clear();
        }
        connect();
    }

    /**
     * Resends each queued chat message under its own timestamped key, to the recipient stored on
     * the message or the default reversed user type. The lock on the map is required because
     * iterating a synchronized map's keySet without it can throw ConcurrentModificationException
     * if another thread adds a message meanwhile.
     */
    private void resendPendingChatRequests() {
        if (pendingChatRequests != null && !pendingChatRequests.isEmpty()) {
            synchronized (pendingChatRequests) {
                Set<String> keys = pendingChatRequests.keySet();
                for (String key : keys) {
                    WspMessage message = pendingChatRequests.get(key);
                    wsClient.sendRequest(message, message.getRecipient() != null ? message.getRecipient() : context.getString(R.string.APIServerUserTypeRev), key);
                }
            }
        }
    }

    /**
     * Requests read receipts again after a reconnect through sendReadChat, so the request is
     * queued and retried like any other send.
     */
    private void refreshReadStatus() {
        sendReadChat();
    }

    /**
     * Resends every queued status request, each with the reversed user type resource as recipient,
     * then every queued domain message. Entries stay in the maps; only a matching reply removes
     * them, so a request can go out more than once if replies are lost.
     */
    private void resendPendingRequests() {
        if (pendingRequests != null && !pendingRequests.isEmpty()) {
            synchronized (pendingRequests) {
                for (Map.Entry<RequestType, WspMessage> entry : pendingRequests.entrySet()) {
                    wsClient.sendStatus(entry.getValue(), context.getString(R.string.APIServerUserTypeRev),
                            entry.getKey());
                }
            }
        }
        if (pendingWspMessages != null && !pendingWspMessages.isEmpty()) {
            synchronized (pendingWspMessages) {
                for (Map.Entry<String, WspMessageDomain> entry : pendingWspMessages.entrySet()) {
                    wsClient.sendMessage(entry.getValue());
                }
            }
        }
    }

    /**
     * Body of the 4-second retry. With a client present it flushes both queues; without one it
     * clears the flag first so scheduleReconnect's own guard does not block it, and arms another
     * 4-second retry, looping until wsClient is set. It does not open a connection itself.
     */
    private void resumePending() {
        if (wsClient != null) {
            resendPendingRequests();
            resendPendingChatRequests();
            reconnecting = false;
        } else {
            reconnecting = false;
            scheduleReconnect();
        }
    }

    /**
     * For each hidden contact, loads its undelivered messages through ChatManager and sends a
     * notice for them. sendDeliveredMessages files every notice under the same
     * CHAT_RECEIVE_NOTIF_GET_NEW key, so with three contacts only the third contact's notice
     * remains queued for resending.
     */
    private void resendUndeliveredMessages(Context context) {
        List<ContactChatEntity> list = ChatManager.getInstance().getHiddenContacts();
        for (ContactChatEntity entity : list) {
            long receiverId = entity.getId();
            String type = entity.getTypeOfUser();
            int senderType = ChatManager.getInstance().typeToCode(type);
            ArrayList<MessageEntity> undeliveredMessages = ChatManager.getInstance().getMessagesForContact(receiverId, senderType);
            if (undeliveredMessages != null && !undeliveredMessages.isEmpty()) {
                sendDeliveredMessages(undeliveredMessages, receiverId, context, type);
            }
        }
    }

    /**
     * Replaces wsClient with a new client for serverUri. When HttpHelper.isNetworkAllowed is true,
     * listener registration and connection happen in ReconnectTask, which connects to
     * ServerUrls.getWebSocketUrl(); otherwise both happen on the calling thread. With a null
     * context the client is created but not connected.
     */
    private void connectWsClient() {
        wsClient = new WspClient(serverUri);
        if (context != null) {
            if (HttpHelper.isNetworkAllowed()) {
                new ReconnectTask(this).execute();
            } else {
                wsClient.addListener(this);
                wsClient.connect();
            }
        }
    }

    /**
     * Returns the current instance, or null, without creating or reconnecting anything; the
     * context argument is not used.
     */
    public static RealtimeSyncManager peekInstance(Context context) {
        return instance;
    }

    /**
     * The first call builds the manager, which connects in its constructor; later calls reconnect
     * only when wsClient has been cleared, leaving an existing client alone even if it is not yet
     * connected.
     */
    public static RealtimeSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new RealtimeSyncManager(context);
        } else {
            instance.ensureConnected();
        }
        return instance;
    }

    /**
     * Sends the same failure code to every listener, not only to the class that would handle this
     * request type.
     */
    private void notifyAnswerFailed(RequestType requestType, int message) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAnswerGetFailed(requestType, message);
        }
    }

    /**
     * Shared queue-then-send step: storing first means that if the socket is down or the send is
     * lost, the reconnect path still resends it. No retry timer is armed when offline.
     */
    private void queueRequest(WspMessage wspMessage, RequestType requestType, Context context) {
        pendingRequests.put(requestType, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev), requestType);
        }
    }

    /**
     * The reply's whole request string is the key, so the entry goes only when the server echoes
     * the exact timestamped key built in sendChatMessage; replies of other types are ignored here.
     */
    private void removePendingChatRequest(String request) {
        if (request.contains(RequestType.CHAT_SEND_NEW_MESSAGE.name())) {
            if (pendingChatRequests != null && !pendingChatRequests.isEmpty())
                pendingChatRequests.remove(request);
        }
    }

    /**
     * Drops the pending entry for this type only; entries of other types stay queued.
     */
    private void removePendingRequest(RequestType request) {
        if (pendingRequests != null && !pendingRequests.isEmpty())
            pendingRequests.remove(request);
    }

    /**
     * The map key is the request id extracted from the raw reply, not the whole reply text.
     */
    private void removePendingWspMessage(String message) {
        if (pendingWspMessages != null && !pendingWspMessages.isEmpty()) {
            String wspRequest = WspRequestParser.extractWspRequest(message);
            pendingWspMessages.remove(wspRequest);
        }
    }

    /**
     * Reconnects only when no client object exists; a client that exists but has dropped is left
     * to the disconnect callbacks.
     */
    private void ensureConnected() {
        if (wsClient == null) {
            connect();
        }
    }

    /**
     * Price change for a request, queued under the caller's requestType, so two changes with the
     * same type keep only the later one.
     */
    public void queueCheckCurrentResponses(Context context, float newPrice, long requestId, long customerId, RequestType requestType) {
        String url = UrlBuilder.changePriceUrl(newPrice, requestId);
        WspMessage message = new WspMessage(url, "checkCurrentResponsesList", customerId);
        pendingRequests.put(requestType, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, context.getString(R.string.APIServerUserTypeRev), requestType);
        }
    }

    /**
     * Needs both a client object and a live connection; a client still connecting counts as not
     * connected.
     */
    public boolean isWsConnected() {
        return wsClient != null && wsClient.isConnected();
    }

    /**
     * Queues a response status with location, address and price under the given type, tagged with
     * the customer id for the checkCurrentResponsesList event.
     */
    public void sendReadyStatus(long customerId, long requestId, RequestType type, Double latitude, Double longitude, String address, float price, Context context) {
        String url = UrlBuilder.responseStatusUrl(requestId, type, latitude, longitude, address, price);
        Log.i("RESPREADY", "READY STATUS " + customerId + "  " + url);
        WspMessage message = new WspMessage(url, "checkCurrentResponsesList", customerId);
        pendingRequests.put(type, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, context.getString(R.string.APIServerUserTypeRev), type);
        }
    }

    /**
     * An empty URL from UrlBuilder drops the message without queueing. Otherwise the message gets
     * a recipient (userType or the reversed default) and a unique timestamped key, then is sent
     * now or, when offline, left queued while a 4-second retry is armed.
     */
    public void sendChatMessage(String message, long userId, long channelId, Context context, String userType) {
        String url = UrlBuilder.newMessageUrl(message, userId, userType, channelId);
        Timber.d("SEND MESSAGE: " + url);
        if (!url.isEmpty()) {
            WspMessage wspMessage = new WspMessage(url, "checkChatMessage", userId);
            wspMessage.setRecipient(userType != null ? userType : context.getString(R.string.APIServerUserTypeRev));
            // The key starts with the CHAT_SEND_NEW_MESSAGE name; onWsMessage relies on that
            // prefix both to recover the RequestType and to find this entry in
            // removePendingChatRequest.
            String diffCode = StringUtils.appendTimestamp(RequestType.CHAT_SEND_NEW_MESSAGE.name());
            pendingChatRequests.put(diffCode, wspMessage);
            if (isWsConnected()) {
                wsClient.sendRequest(wspMessage, wspMessage.getRecipient(), diffCode);
            } else {
                scheduleReconnect();
            }
        }
    }

    /**
     * Delivered notice for the chosen messages; the recipient falls back to the reversed user type
     * when type is null. One such notice is queued at a time, since the key is the fixed request
     * type.
     */
    public void sendDeliveredNotify(ArrayList<MessageEntity> selectedMessages, long driverId, String type, Context context) {
        String url = UrlBuilder.chatNotifyUrl(MessageNotificationStatus.DELIVERED, selectedMessages);
        Timber.d("SEND NOTIFY DELIVERED " + url);
        if (!url.isEmpty()) {
            WspMessage message = new WspMessage(url, "wasDeliveredMessage", driverId);
            message.setRecipient(type != null ? type : context.getString(R.string.APIServerUserTypeRev));
            pendingRequests.put(RequestType.CHAT_SEND_CHAT_NOTIFY_DELIVERED, message);
            if (isWsConnected()) {
                wsClient.sendStatus(message, message.getRecipient(), RequestType.CHAT_SEND_CHAT_NOTIFY_DELIVERED);
            } else {
                scheduleReconnect();
            }
        }
    }

    /**
     * The note variants build a WspMessage with no recipient set, and pass its getRecipient()
     * through unchanged.
     */
    public void sendDeliveredNote(ArrayList<MessageEntity> messages) {
        String url = UrlBuilder.chatNotifyUrl(MessageNotificationStatus.DELIVERED_NOTE, messages);
        if (!url.isEmpty()) {
            WspMessage message = new WspMessage(url);
            pendingRequests.put(RequestType.CHAT_SEND_CHAT_NOTIFY_DELIVERED_NOTE, message);
            if (isWsConnected()) {
                wsClient.sendStatus(message, message.getRecipient(), RequestType.CHAT_SEND_CHAT_NOTIFY_DELIVERED_NOTE);
            } else {
                scheduleReconnect();
            }
        }
    }

    public void sendReadNote(ArrayList<MessageEntity> messages) {
        String url = UrlBuilder.chatNotifyUrl(MessageNotificationStatus.READ_NOTE, messages);
        if (!url.isEmpty()) {
            WspMessage message = new WspMessage(url);
            pendingRequests.put(RequestType.CHAT_SEND_CHAT_NOTIFY_READNOTE, message);
            if (isWsConnected()) {
                wsClient.sendStatus(message, message.getRecipient(), RequestType.CHAT_SEND_CHAT_NOTIFY_READNOTE);
            } else {
                scheduleReconnect();
            }
        }
    }

    /**
     * Asks for the last active response. With no live socket it also sends a plain HTTP request
     * whose reply comes back through onSucceeded. The queued socket copy is resent on reconnect
     * too, and whichever reply arrives first removes the pending entry.
     */
    public void sendCheckActiveRequest(boolean isAccessAllowed, Context context) {
        String lastResponseUrlPart = UrlBuilder.lastResponseUrl(isAccessAllowed);
        WspMessage message = new WspMessage(lastResponseUrlPart);
        pendingRequests.put(RequestType.SEND_TYPE_CHECK_ACTIV_REQUEST, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, context.getString(R.string.APIServerUserTypeRev), RequestType.SEND_TYPE_CHECK_ACTIV_REQUEST);
            // Breadcrumb carries the courier code and request path so the connected and fallback
            // paths can be told apart in Sentry.
            Sentry.addBreadcrumb("NDD-901 :: \u041a\u043e\u0434 \u043a\u0443\u0440\u044c\u0435\u0440\u0430: " + this.courierCode + " sendCheckActiveRequest wsclientIsConnected: " + lastResponseUrlPart);
        } else {
            NetworkRequest request = new NetworkRequest(RequestBuilder.getBaseUrl() + lastResponseUrlPart, RequestType.SEND_TYPE_CHECK_ACTIV_REQUEST);
            request.addObserver(this);
            request.startRequest();
            Sentry.addBreadcrumb("NDD-901 :: \u041a\u043e\u0434 \u043a\u0443\u0440\u044c\u0435\u0440\u0430: " + this.courierCode + " sendCheckActiveRequest wsclientIsNotConnected: " + lastResponseUrlPart);
        }
    }

    /**
     * Shortcut for sendGetDelivered with no sender type, which selects the reversed user type.
     */
    public void requestDelivered(Context context) {
        sendGetDelivered(context, null);
    }

    public void sendGetDelivered(Context context, String type) {
        // Only the exact string "driver" selects APIServerUserType; null or any other value
        // selects APIServerUserTypeRev. The request stays queued when offline but arms no retry.
        String senderType = type != null && type.equals("driver") ? context.getString(R.string.APIServerUserType) : context.getString(R.string.APIServerUserTypeRev);
        String url = UrlBuilder.chatMessagesUrl(MessageStatus.DELIVERED);
        if (!url.isEmpty()) {
            WspMessage message = new WspMessage(url);
            pendingRequests.put(RequestType.CHAT_SEND_GET_DELIVERED, message);
            if (isWsConnected()) {
                wsClient.sendStatus(message, senderType, RequestType.CHAT_SEND_GET_DELIVERED);
            }
        }
    }

    /**
     * Command message built from an event name and the driver id rather than a URL; it is not
     * queued, so it is lost if the socket is down.
     */
    public void sendUpdateDelivered(long driverId, String userType) {
        WspMessage wsMessage = new WspMessage("wasDeliveredMessage", driverId);
        wsMessage.setRecipient(userType);
        if (isWsConnected()) {
            wsClient.sendStatus(wsMessage, wsMessage.getRecipient(), RequestType.SEND_CMD_UPDATE_CHECK_DELIVERED_MESSAGE);
        }
    }

    /**
     * Shortcut for sendFetchNewMessages with a null sender type.
     */
    public void fetchNewMessages(Context context) {
        sendFetchNewMessages(context, null);
    }

    public void sendFetchNewMessages(Context context, String senderType) {
        // Any non-null senderType picks APIServerUserType whatever its value; only null picks the
        // reversed type, so "client" and "driver" both give APIServerUserType.
        String type = senderType == null ? context.getString(R.string.APIServerUserTypeRev) : context.getString(R.string.APIServerUserType);
        String url = UrlBuilder.chatMessagesUrl(MessageStatus.NEW);
        if (!url.isEmpty()) {
            WspMessage message = new WspMessage(url);
            pendingRequests.put(RequestType.CHAT_RECEIVE_NEW_MESSAGES, message);
            if (isWsConnected()) {
                wsClient.sendStatus(message, type, RequestType.CHAT_RECEIVE_NEW_MESSAGES);
            } else {
                scheduleReconnect();
            }
        }
    }

    /**
     * Requests nearby orders for the given map region; sent with no recipient.
     */
    public void sendCheckUnreadOrder(VisibleRegion wrapRequestRegion) {
        String url = UrlBuilder.nearbyRequestsUrl(wrapRequestRegion);
        WspMessage message = new WspMessage(url);
        pendingRequests.put(RequestType.SEND_CHECK_UNREAD_ORDER, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, null, RequestType.SEND_CHECK_UNREAD_ORDER);
        }
    }

    /**
     * Declines a response, queued under the caller's type and tagged for the
     * checkExpectedResponsesList event with the customer id.
     */
    public void queueExpectedResponses(long customerId, long requestId, RequestType requestType, long transferNumber, Context context) {
        String url = UrlBuilder.declineResponseUrl(requestId, transferNumber);
        WspMessage wspMessage = new WspMessage(url, "checkExpectedResponsesList", customerId);
        pendingRequests.put(requestType, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev), requestType);
        }
    }

    /**
     * Hides a chat by id key and id; only the latest delete stays queued.
     */
    public void sendDeleteChat(String idKey, long id) {
        String url = UrlBuilder.chatHideUrl(idKey, id);
        WspMessage message = new WspMessage(url);
        pendingRequests.put(RequestType.DELETE_CHAT, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, null, RequestType.DELETE_CHAT);
        }
    }

    public void sendDriverStatus(PreferencesManager.DriverStatus driverStatus) {
        String url = UrlBuilder.busyStatusUrl(driverStatus);
        WspMessage wspMessage = new WspMessage(url);
        // BUSY maps to SEND_BUSY_DRIVER_STATUS and every other status to SEND_FREE_DRIVER_STATUS,
        // so the two queue independently and a later free status does not replace a pending busy
        // one.
        RequestType type = driverStatus == PreferencesManager.DriverStatus.BUSY ? RequestType.SEND_BUSY_DRIVER_STATUS : RequestType.SEND_FREE_DRIVER_STATUS;
        pendingRequests.put(type, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, null, type);
        }
    }

    /**
     * Closes a trip at the given location. It shares the SEND_CLOSE_TRIP_RESPONSE key with
     * sendSelectedDrivers, so a later call of either replaces the other in the queue.
     */
    public void sendCloseTripResponse(Context context, Location location, long orderId, long customerId) {
        String url = UrlBuilder.returnDoneUrl(location, orderId);
        WspMessage wspMessage = new WspMessage(url, "checkCurrentResponsesList", customerId);
        pendingRequests.put(RequestType.SEND_CLOSE_TRIP_RESPONSE, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev), RequestType.SEND_CLOSE_TRIP_RESPONSE);
        }
    }

    public void sendSelectedDrivers(Context context, Location location, long orderId, long customerId, boolean useBonus, int bonusAmount) {
        Log.e("drivers ids", "sendselected drivers");

        // id меньше 10^9 получают смещение +10^9
        if (orderId < 1000000000L) {
            // For example, orderId 4567 becomes 1000004567, while 1500000000 is left unchanged.
            orderId = orderId + 1000000000L;
        }
        String url = UrlBuilder.requestDoneUrl(location, orderId, useBonus, bonusAmount);
        WspMessage wspMessage = new WspMessage(url, "checkCurrentResponsesList", customerId);
        pendingRequests.put(RequestType.SEND_CLOSE_TRIP_RESPONSE, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev),
                    RequestType.SEND_CLOSE_TRIP_RESPONSE);
            // The active order's initial request id is reset only when the message was sent live,
            // not when it was just queued.
            if (ActiveOrder.getInstance().requestEntityCustomer.getInitialRequestId() != 0) {
                ActiveOrder.getInstance().requestEntityCustomer.setInitialRequestId(0);
            }
        }
    }

    /**
     * Uses the manager's own context field for the recipient resource, since no context is passed
     * in.
     */
    public void sendPushToken(String deviceToken) {
        String url = UrlBuilder.pushTokenUpdateUrl(deviceToken);
        WspMessage wspMessage = new WspMessage(url);
        pendingRequests.put(RequestType.SEND_PUSH_TOKEN, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev),
                    RequestType.SEND_PUSH_TOKEN);
        }
    }

    /**
     * Same URL as sendCheckCurrentPreorder but under GET_ORDER_ACTUAL_INFO, so the two are queued
     * and answered separately.
     */
    public void sendGetOrderInfo(Context context) {
        String url = UrlBuilder.allRequestsSimpleUrl();
        WspMessage wspMessage = new WspMessage(url);
        queueRequest(wspMessage, RequestType.GET_ORDER_ACTUAL_INFO, context);
    }

    public void sendGetBalance() {
        String url = UrlBuilder.depositBalanceUrl();
        WspMessage wspMessage = new WspMessage(url);
        pendingRequests.put(RequestType.SEND_GET_BALANCE_INFO, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, null, RequestType.SEND_GET_BALANCE_INFO);
        }
    }

    /**
     * History of one chat; an empty URL from UrlBuilder means nothing is queued.
     */
    public void sendChatHistory(Context context, long userId, long chatId, String userType) {
        String url = UrlBuilder.chatMessagesUrl(chatId, userId, userType);
        if (!url.isEmpty()) {
            WspMessage wspMessage = new WspMessage(url);
            pendingRequests.put(RequestType.CHAT_HISTORY, wspMessage);
            if (isWsConnected()) {
                wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev),
                        RequestType.CHAT_HISTORY);
            }
        }
    }

    public void sendChatMembers(Context context) {
        String url = UrlBuilder.chatContactsUrl();
        if (!url.isEmpty()) {
            WspMessage message = new WspMessage(url);
            pendingRequests.put(RequestType.CHAT_GET_MEMBERS, message);
            if (isWsConnected()) {
                wsClient.sendStatus(message, context.getString(R.string.APIServerUserTypeRev),
                        RequestType.CHAT_GET_MEMBERS);
            }
        }
    }

    public void sendShowExpected(Context context) {
        String url = UrlBuilder.expectedResponseRequestUrl();
        WspMessage wsMessage = new WspMessage(url);
        queueRequest(wsMessage, RequestType.SEND_TYPE_SHOW_EXPECTED, context);
    }

    /**
     * Listeners each get a failure with code 0 for lastRequestType, which may still be null,
     * before the 5-second reconnect is armed.
     */
    @Override
    public void onDisconnected() {
        if (listeners != null && !listeners.isEmpty())
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAnswerGetFailed(lastRequestType, 0);
            }
        scheduleReconnectCooldown();
    }

    public void sendReferralAnnounce(String refCode) {
        String url = UrlBuilder.refInfoUrl(refCode);
        WspMessage wspMessage = new WspMessage(url);
        pendingRequests.put(RequestType.GET_REFERRAL_INCOME_ANNOUNCE, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, null, RequestType.GET_REFERRAL_INCOME_ANNOUNCE);
        }
    }

    @Override
    public void onObserved(RequestType type) {
        Log.i("WSCLIENT", "OBSERV data message started");
    }

    /**
     * Fetches one customer request's details through queueRequest, under the caller's type.
     */
    public void queueOrderRequest(long customerId, long requestId, RequestType requestType, Context context) {
        String url = UrlBuilder.customerRequestDetailUrl(customerId, requestId);
        WspMessage wspMessage = new WspMessage(url);
        queueRequest(wspMessage, requestType, context);
    }

    /**
     * HTTP fallback result. Parser error type 2 is reported to every listener as code 3, the same
     * translation onWsMessage applies. Any other result goes to the ChatService listener for the
     * chat read types and to the WSService listener otherwise. The pending entry is removed first
     * in both cases.
     */
    @Override
    public void onSucceeded(NetworkRequest request) {
        removePendingRequest(request.requestType);
        ApiResponseParser parser = new ApiResponseParser();
        int errorType = parser.parseErrorType(request.answer);
        if (errorType != -1 && errorType == 2) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onAnswerGetFailed(request.requestType, 3);
            }
        } else {
            switch (request.requestType) {
                case CHAT_RECEIVE_NEW_MESSAGES:
                case CHAT_SEND_GET_DELIVERED:
                case CHAT_GET_MEMBERS:
                case CHAT_HISTORY:
                case CHAT_RECEIVE_NOTIF_GET_NEW:
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i).getClass().equals(ChatService.class)) {
                            listeners.get(i).onAnswerGetSucceeded(request.answer, request.requestType);
                            Log.i("WSCLIENT", "ws sender ind succeed " + i + " type = "
                                    + request.requestType + " answer = " + request.answer);
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i).getClass().equals(WSService.class)) {
                            listeners.get(i).onAnswerGetSucceeded(request.answer, request.requestType);
                            Log.i("WSCLIENT", "ws sender ind succeed " + i + " type = "
                                    + request.requestType + " answer = " + request.answer);
                        }
                    }
                    break;
            }
        }
    }

    public void sendStartPageAnnounce(String startPageUrl) {
        String url = UrlBuilder.startPageUrl(startPageUrl);
        WspMessage wspMessage = new WspMessage(url);
        pendingRequests.put(RequestType.GET_START_PAGE_ANNOUNCE, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, null, RequestType.GET_START_PAGE_ANNOUNCE);
        }
    }

    @Override
    public void scheduleReconnect() {
        if (!reconnecting) {
            reconnecting = true;
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new Runnable() {

                @Override
                public void run() {
                    resumePending();
                }

            }, 4000L, TimeUnit.MILLISECONDS);
            executor.shutdown();
        }
    }

    /**
     * Requests read receipts; queued, with a 4-second retry when offline.
     */
    public void sendReadChat() {
        String url = UrlBuilder.chatMessagesUrl(MessageStatus.READ);
        Log.v("chatUrls", url);
        WspMessage message = new WspMessage(url);
        pendingRequests.put(RequestType.CHAT_SEND_GET_READ, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, null, RequestType.CHAT_SEND_GET_READ);
        } else {
            scheduleReconnect();
        }
    }

    /**
     * Builds the notice with MessageNotificationStatus.READ for the given messages, tagged for
     * checkDeliveredMessage with the recipient id. The recipient is senderType only when it equals
     * "driver", otherwise the reversed user type.
     */
    public void sendDeliveredMessages(ArrayList<MessageEntity> undeliveredMessages, long recipientId, Context context, String senderType) {
        String url = UrlBuilder.chatNotifyUrl(MessageNotificationStatus.READ, undeliveredMessages);
        WspMessage wsMessage = new WspMessage(url, "checkDeliveredMessage", recipientId);
        wsMessage.setRecipient(senderType != null && senderType.equals("driver") ? senderType :
                context.getString(R.string.APIServerUserTypeRev));
        pendingRequests.put(RequestType.CHAT_RECEIVE_NOTIF_GET_NEW, wsMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wsMessage, wsMessage.getRecipient(), RequestType.CHAT_RECEIVE_NOTIF_GET_NEW);
        } else {
            scheduleReconnect();
        }
    }

    @Override
    public void scheduleReconnectCooldown() {
        if (!reconnectScheduled) {
            ScheduledExecutorService service = new ScheduledThreadPoolExecutor(1);
            service.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!isWsConnected()) {
                        connect();
                    }
                    reconnectScheduled = false;
                }
            }, 5000L, TimeUnit.MILLISECONDS);
            service.shutdown();
        }
        reconnectScheduled = true;
    }

    /**
     * Both cases send the same URL; the flag only picks the type, true giving SEND_LOGOUT and
     * false SEND_OUT_OF_LINE_DRIVER_STATUS.
     */
    public void sendLogout(boolean isAccessAllowed) {
        String url = UrlBuilder.busyGoneUrl();
        WspMessage message = new WspMessage(url);
        RequestType type = isAccessAllowed ? RequestType.SEND_LOGOUT : RequestType.SEND_OUT_OF_LINE_DRIVER_STATUS;
        pendingRequests.put(type, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, null, type);
        }
    }

    @Override
    public void onWsMessage(String message) {
        ApiResponseParser parser = new ApiResponseParser();
        String request = parser.parseWspRequest(message);
        if (TextUtils.isEmpty(request)) {
            return;
        }
        // Runs before type parsing, so a chat reply clears its entry even though its tag carries a
        // timestamp suffix.
        removePendingChatRequest(request);
        String typeName = StringUtils.beforeDash(request);
        RequestType type;
        try {
            type = RequestType.valueOf(typeName);
        } catch (IllegalArgumentException e) {
            String wspRequest = WspRequestParser.extractWspRequest(message);
            pendingWspMessages.remove(wspRequest);
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).getClass().equals(WSService.class)) {
                    listeners.get(i).onRawFailed(message);
                }
            }
            return;
        }
        // Set only for known types, so onDisconnected reports the last recognised request.
        lastRequestType = type;
        removePendingRequest(type);
        removePendingWspMessage(message);
        int error = parser.parseErrorType(message);
        // коды ошибок парсера переводятся в коды ошибок для слушателей
        int internalError = -1;
        // For example, parser code 15 reaches listeners as 9 and 24 as 22, while 11 to 14, 18 and
        // 19 keep their value; any unlisted code, such as 0 or 3, leaves -1 and the reply is
        // treated as a success.
        switch (error) {
            case 2:
                internalError = 3;
                break;
            case 10:
                internalError = 4;
                break;
            case 11:
                internalError = 11;
                break;
            case 12:
                internalError = 12;
                break;
            case 13:
                internalError = 13;
                break;
            case 14:
                internalError = 14;
                break;
            case 15:
                internalError = 9;
                break;
            case 16:
                internalError = 10;
                break;
            case 18:
                internalError = 18;
                break;
            case 19:
                internalError = 19;
                break;
            case 24:
                internalError = 22;
                break;
        }
        // Failures go to every listener, not only to the class that would get the success.
        if (internalError != -1) {
            notifyAnswerFailed(type, internalError);
        } else {
            switch (type) {
                case CHAT_RECEIVE_NEW_MESSAGES:
                case CHAT_SEND_GET_DELIVERED:
                case CHAT_GET_MEMBERS:
                case CHAT_HISTORY:
                case CHAT_RECEIVE_NOTIF_GET_NEW:
                case CHAT_SEND_NEW_MESSAGE:
                case CHAT_SEND_GET_READ:
                case CHAT_SEND_CHAT_NOTIFY_DELIVERED:
                case CHAT_SEND_CHAT_NOTIFY_READ:
                case CHAT_SEND_CHAT_NOTIFY_READNOTE:
                case CHAT_SEND_CHAT_NOTIFY_DELIVERED_NOTE:
                case CHAT_SEND_MESSAGES:
                    // Chat-related replies, including send and notify acknowledgements, go to the
                    // ChatService listener only.
                    for (int i = 0; i < listeners.size(); i++) {
                        Timber.d("CHAT MESSAGE ANSWER: " + message);
                        if (listeners.get(i).getClass().equals(ChatService.class)) {
                            listeners.get(i).onAnswerGetSucceeded(message, type);
                        }
                    }
                    break;
                // Price-change and delete replies go to the WSService listener, as the default
                // branch does, without its extra logging.
                case CHANGE_PRICE_ACTIVE_ORDER:
                case CHANGE_PRICE_PRE_ORDER:
                case DELETE_CHAT:
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i).getClass().equals(WSService.class)) {
                            listeners.get(i).onAnswerGetSucceeded(message, type);
                        }
                    }
                    break;
                default:
                    if (type.equals(RequestType.SEND_TYPE_CHECK_ACTIV_REQUEST)) {
                        Log.i("EXCLUSIVE", "activ request checked " + message);
                    }
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i).getClass().equals(WSService.class)) {
                            listeners.get(i).onAnswerGetSucceeded(message, type);
                            Log.i("WSCLIENT", "ws sender ind succeed " + i);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDataMessage(String eventType, String message) {
        Log.i("WSCLIENT", "OBSERV data message received = " + eventType);
        switch (eventType) {
            case "wasDeliveredMessage":
            case "checkEventMessage":
            case "checkDeliveredMessage":
            case "checkChatMessage":
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).getClass().equals(ChatService.class)) {
                        listeners.get(i).onMessageReceived(eventType, message);
                        Log.i("WSCLIENT", "ws sender ind received " + i);
                        break;
                    }
                }
                break;
            default:
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).getClass().equals(WSService.class)) {
                        listeners.get(i).onMessageReceived(eventType, message);
                        Log.i("WSCLIENT", "ws sender ind received " + i);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onDetached(NetworkRequest request) {
        Log.i("WSERR", "http failed");
    }

    @Override
    public void onConnected(WspClient client) {
        if (wsClient == null) {
            wsClient = client;
        }
        resumePending();
        if (AccessChecker.isAccessAllowed(context)) {
            sendCheckActiveRequest(false, context);
            if (context != null) {
                Intent broadcastIntent = new Intent("com.welroto.driver.ORDER.checkRequest");
                context.sendBroadcast(broadcastIntent);
            }
        } else {
            sendCheckActiveRequest(true, context);
        }
        fetchNewMessages(context);
        requestDelivered(context);
        sendCheckCurrentPreorder(context);
        resendUndeliveredMessages(context);
        refreshReadStatus();
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).getClass().equals(WSService.class)) {
                listeners.get(i).onReady();
                Log.i("WSCLIENT", "ws sender ind succeed " + i);
            }
        }
    }

    @Override
    public void onStarted(NetworkRequest request) {

    }

    /**
     * Accepts a response with location and transfer number, tagged for checkExpectedResponsesList
     * with the customer id.
     */
    public void queueExpectedList(long customerId, long requestId, RequestType requestType, Double lat, Double lon, long transferNumber, Context context) {
        String url = UrlBuilder.acceptResponseUrl(requestId, lat, lon, transferNumber);
        WspMessage wspMessage = new WspMessage(url, "checkExpectedResponsesList", customerId);
        pendingRequests.put(requestType, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev), requestType);
        }
    }

    @Override
    public void onMessageTooBig() {
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        if (pendingChatRequests != null) {
            pendingChatRequests.clear();
        }
        pendingWspMessages.clear();
    }

    /**
     * The request id also serves as the id on the checkCurrentResponsesList tag.
     */
    public void sendReturnDriver(long requestId, Double latitude, Double longitude, Context context) {
        String url = UrlBuilder.deliveryRequestPath(requestId, latitude, longitude);
        WspMessage wspMessage = new WspMessage(url, "checkCurrentResponsesList", requestId);
        pendingRequests.put(RequestType.SEND_TYPE_RESPONSE_DRIVER_RETURN, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev), RequestType.SEND_TYPE_RESPONSE_DRIVER_RETURN);
        }
    }

    public void sendTaximeterValue(Context context) {
        String url = UrlBuilder.taximeterUrl();
        WspMessage wsMessage = new WspMessage(url);
        pendingRequests.put(RequestType.TAXIMETER_GET_VALUE, wsMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wsMessage, context.getString(R.string.APIServerUserTypeRev), RequestType.TAXIMETER_GET_VALUE);
        }
    }

    /**
     * Public removal by exact key, for callers that already hold the request id.
     */
    public void removeWspMessage(String message) {
        pendingWspMessages.remove(message);
    }

    public void sendTaximeterOn(Context context) {
        String urlPart = UrlBuilder.taximeterSwitchUrl(true);
        WspMessage message = new WspMessage(urlPart);
        pendingRequests.put(RequestType.TAXIMETER_SWITCH_ON, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, context.getString(R.string.APIServerUserTypeRev), RequestType.TAXIMETER_SWITCH_ON);
        }
    }

    /**
     * Does nothing when no client exists, which also leaves the singleton set. Otherwise it
     * removes this manager as listener, disconnects, and clears both the client and the singleton,
     * so the next getInstance starts over.
     */
    public void disconnect() {
        if (wsClient != null) {
            wsClient.removeListener(this);
            wsClient.disconnect();
            wsClient = null;
            if (instance != null) {
                instance = null;
            }
        }
    }

    public void sendTaximeterOff(Context context) {
        String urlPart = UrlBuilder.taximeterSwitchUrl(false);
        WspMessage message = new WspMessage(urlPart);
        pendingRequests.put(RequestType.TAXIMETER_SWITCH_OFF, message);
        if (isWsConnected()) {
            wsClient.sendStatus(message, context.getString(R.string.APIServerUserTypeRev), RequestType.TAXIMETER_SWITCH_OFF);
        }
    }

    /**
     * Queued like other requests, but the Sentry message is captured on both the connected and the
     * disconnected paths.
     */
    public void sendTraceCoord(Context context) {
        String url = UrlBuilder.traceUrl();
        WspMessage wspMessage = new WspMessage(url);
        pendingRequests.put(RequestType.TRACE_COORD, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev),
                    RequestType.TRACE_COORD);
            Sentry.captureMessage("NDD-901 :: \u041a\u043e\u0434 \u043a\u0443\u0440\u044c\u0435\u0440\u0430: " + this.courierCode + " sendTraceCoord wsclientIsConnected: " + url);
        } else {
            Sentry.captureMessage("NDD-901 :: \u041a\u043e\u0434 \u043a\u0443\u0440\u044c\u0435\u0440\u0430: " + this.courierCode + " sendTraceCoord wsclientIsNotConnected: " + url);
        }
    }

    /**
     * With an empty token nothing happens and any existing client is kept. Otherwise it rebuilds
     * serverUri from the token with a fixed client version and platform=android. The old client is
     * then detached as listener and disconnected if still connected, and a new client is started.
     */
    public void connect() {
        String token = PreferencesManager.getInstance().getUserToken();
        if (!token.isEmpty()) {
            serverUri = URI.create(ServerUrls.getWebSocketUrl() +
                    context.getString(R.string.APIServerUserType) + "/settings/index.pl?" +
                    context.getString(R.string.APIServerUserType) + ".token=" +
                    PreferencesManager.getInstance().getUserToken() + "&version=2.36.1&platform=android");
            if (wsClient != null) {
                wsClient.removeListener(this);
                if (wsClient.isConnected()) {
                    wsClient.disconnect();
                }
            }
            connectWsClient();
        }
    }

    /**
     * Trace history for one request, queued under TRACE_COORD_HISTORY.
     */
    public void sendTraceHistory(long requestId, Context context) {
        String url = UrlBuilder.historyUrl(requestId);
        WspMessage wspMessage = new WspMessage(url);
        pendingRequests.put(RequestType.TRACE_COORD_HISTORY, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev),
                    RequestType.TRACE_COORD_HISTORY);
        }
    }

    public void sendTransferOrder(long requestId) {
        String url = UrlBuilder.transferRequestUrl(requestId);
        WspMessage wsMessage = new WspMessage(url);
        pendingRequests.put(RequestType.SEND_TRANSFER_ORDER, wsMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wsMessage, null, RequestType.SEND_TRANSFER_ORDER);
        }
    }

    /**
     * Only state "onboard" is queued and sent; any other state builds the URL and then discards
     * it.
     */
    public void sendOnboardTripStart(String state, long id, Location location, Context context) {
        String url = UrlBuilder.tripStatusUrl(id, location, state);
        if (!url.isEmpty()) {
            WspMessage wspMessage = new WspMessage(url);
            if (state.equals("onboard")) {
                pendingRequests.put(RequestType.SEND_TYPE_TRIP_GET_START, wspMessage);
                if (isWsConnected()) {
                    wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev),
                            RequestType.SEND_TYPE_TRIP_GET_START);
                }
            }
        }
    }

    /**
     * Not queued, so it is lost if the socket is down.
     */
    public void sendUpdateResponseList(long requestId, Context context) {
        WspMessage message = new WspMessage("checkCurrentResponsesList", requestId);
        if (isWsConnected()) {
            wsClient.sendStatus(message, context.getString(R.string.APIServerUserTypeRev), RequestType.SEND_CMD_UPDATE_RESPONSE_LIST);
        }
    }

    /**
     * Location pings are not queued: when offline, or when LocationFilter.addIfValid rejects the
     * fix, the location is dropped. The filter is consulted only while connected.
     */
    public void sendLocation(Location location, Context context) {
        String locationUrlPart = UrlBuilder.defaultPingUrl(location);
        if (!locationUrlPart.isEmpty()) {
            if (isWsConnected()) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(location.getTime());
                // isFromMockProvider exists from API 18, JELLY_BEAN_MR2, hence the check. getSpeed
                // is in metres per second, so multiplying by 3.6 logs km/h: 10 m/s logs as 36.
                if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
                    Log.v("locationData",
                            location.isFromMockProvider() +
                                    ": " + location.getProvider() +
                                    " | " + location.getLatitude() + ", " +
                                    location.getLongitude() +
                                    " | " + location.getAccuracy() +
                                    " |  | " + location.getSpeed() * 3.6 +
                                    " | ");
                }
                if (LocationFilter.getInstance().addIfValid(location)) {
                    wsClient.sendStatus(new WspMessage(locationUrlPart), context.getString(R.string.APIServerUserTypeRev),
                            RequestType.SEND_TYPE_MYCOORDS_TO_ALAS);
                    Log.v("locationData", "send location to BACK");
                } else {
                    Log.e("locationData", "filter location");
                }

            }
        }
    }

    /**
     * Map viewport updates are fire-and-forget: nothing is queued, and a null region or context
     * sends nothing.
     */
    public void sendScreenCorners(VisibleRegion mapRegion, int favoritesFlag, Context context, int readFlag) {
        if (mapRegion != null && context != null) {
            String messageUrl = UrlBuilder.wrapReadUrl(mapRegion, favoritesFlag, readFlag);
            if (isWsConnected()) {
                wsClient.sendStatus(new WspMessage(messageUrl), context.getString(R.string.APIServerUserTypeRev),
                        RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS);
            }
        }
    }

    /**
     * Background variant with a fixed 0 flag and its own request type, also not queued.
     */
    public void sendScreenCornersBackground(VisibleRegion mapRegion, Context context) {
        if (mapRegion != null && context != null) {
            String messageUrl = UrlBuilder.wrapUrl(mapRegion, 0);
            if (isWsConnected()) {
                wsClient.sendStatus(new WspMessage(messageUrl), context.getString(R.string.APIServerUserTypeRev),
                        RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS_BACKGROUND);
            }
        }
    }

    /**
     * Queued through queueRequest, so no retry timer is armed when offline; onConnected calls it
     * on every connection.
     */
    public void sendCheckCurrentPreorder(Context context) {
        String url = UrlBuilder.allRequestsSimpleUrl();
        WspMessage message = new WspMessage(url);
        queueRequest(message, RequestType.SEND_TYPE_CHECK_CURRENT_PREORDER, context);
    }

    public void sendAutoAssignDelivered(long orderId) {
        String url = UrlBuilder.assignDeliveredUrl(orderId);
        WspMessage wsMessage = new WspMessage(url);
        pendingRequests.put(RequestType.SEND_AUTO_ASSIGN_DELIVERED, wsMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wsMessage, null, RequestType.SEND_AUTO_ASSIGN_DELIVERED);
        }
    }

    /**
     * Takes an Object and casts it, so anything that is not a WsListener throws
     * ClassCastException. A second listener of the same concrete class is ignored and the first is
     * kept.
     */
    public void addListener(Object listener) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i).getClass().equals(listener.getClass())) {
                    return;
                }
            }
            listeners.add((WsListener) listener);
        } else {
            listeners = new ArrayList<>();
            listeners.add((WsListener) listener);
        }
    }

    /**
     * Answers an auto-assignment with the ready flag, assign id and location; sent with no
     * recipient.
     */
    public void sendAutoAssignAccept(boolean isReady, long assignId, Location location) {
        String url = UrlBuilder.responseUrl(isReady, assignId, location);
        WspMessage wsMessage = new WspMessage(url);
        pendingRequests.put(RequestType.SEND_AUTO_ASSIGN_ACCEPT, wsMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wsMessage, null, RequestType.SEND_AUTO_ASSIGN_ACCEPT);
        }
    }

    /**
     * Removing the last listener also disconnects and clears the singleton.
     */
    public void removeListener(WsListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            disconnect();
        }
    }

    public void queueChatExpected(long customerId, long requestId, String remindTime, RequestType requestType, Double lat, Double lon, String address, float price, Context context) {
        // Applies the same offset as sendSelectedDrivers, so 42 becomes 1000000042 and 1500000000
        // is unchanged; the status URL is tagged for checkExpectedResponsesList.
        long offsetRequestId = requestId < 1000000000L ? requestId + 1000000000L : requestId;
        String url = UrlBuilder.responseStatusUrl(offsetRequestId, requestType, lat, lon, address, price);
        WspMessage wspMessage = new WspMessage(url, "checkExpectedResponsesList", customerId);
        // A null or empty remindTime leaves the message's timestamp unset.
        if (remindTime != null) {
            if (!remindTime.isEmpty())
                wspMessage.setTimestamp(remindTime);
        }
        pendingRequests.put(requestType, wspMessage);
        if (isWsConnected()) {
            wsClient.sendStatus(wspMessage, context.getString(R.string.APIServerUserTypeRev), requestType);
        }
    }

    /**
     * Callbacks the manager fires: onReady after the startup sequence, onRawFailed for replies
     * with an unknown type name, and onMessageReceived for pushed events. The success and failure
     * callbacks come from RequestBuilder.RequestCallback.
     */
    public interface WsListener extends RequestBuilder.RequestCallback {
        void onReady();

        void onRawFailed(String message);

        void onMessageReceived(String eventType, String message);
    }

    /**
     * Registers and connects the client off the main thread, holding the manager only weakly so a
     * pending task does not keep it alive.
     */
    static class ReconnectTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<RealtimeSyncManager> owner;

        public ReconnectTask(RealtimeSyncManager manager) {
            this.owner = new WeakReference<>(manager);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Does nothing if the manager has been collected, or its client cleared, before the
            // task runs.
            if (owner.get() != null && owner.get().wsClient != null) {
                owner.get().wsClient.addListener(owner.get());
                owner.get().wsClient.connectTo(ServerUrls.getWebSocketUrl());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
