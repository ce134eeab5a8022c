/*
 * Manages one OkHttp WebSocket connection and acts as its listener. connect() or connectTo() opens
 * the socket with this object as callback; the callbacks keep the connected flag and
 * ConnectionUtils in step, fan events out to registered WspListener objects through
 * WspObserverList, and broadcast connection intents. Outgoing data goes out through sendMessage()
 * as Gson-serialized entities or through sendStatus() and sendRequest() as WspMessage JSON. Every
 * send needs a prior connect() or connectTo(), since only those assign the socket.
 */
package com.welroto.core.wsp;

import android.content.Intent;
import android.database.Observable;
import android.net.Uri;
import android.util.Log;

import com.welroto.NabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.core.HttpClientFactory;
import com.welroto.modules.utils.converters.GsonHelper;
import com.welroto.modules.wsp.data.WspMessageEntity;
import com.welroto.modules.wsp.domain.WspClientImpl;
import com.welroto.modules.wsp.domain.WspDomainMapper;
import com.welroto.modules.wsp.domain.WspMessageDomain;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.model.enums.RequestType;
import com.welroto.util.ConnectionUtils;

import io.sentry.core.Sentry;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WspClient extends WebSocketListener {

    private Request request;
    private boolean observersRegistered;
    /**
     * Null until the first connect() or connectTo(); each of those calls replaces it with the
     * newest socket.
     */
    private WebSocket socket;
    private String courierCode;

    private final WspObserverList observers = new WspObserverList();
    /**
     * True from onOpen() until onClosed() or onFailure(); read through isConnected().
     */
    private boolean connected = false;

    /**
     * The request URI is fixed here and reused by both connect() and connectTo(); courierCode holds the
     * stored promocode and is used only in the Sentry failure message.
     */
    public WspClient(URI uri) {
        request = new Request.Builder().url(uri.toString()).build();
        courierCode = PreferencesManager.getInstance().getPromocode();
    }

    /**
     * Mutates and returns the same builder: 5-second read, write and connect timeouts, plus a ping
     * frame every 30 minutes.
     */
    private OkHttpClient.Builder configureTimeouts(OkHttpClient.Builder builder) {
        builder.readTimeout(5000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(5000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);

        builder.pingInterval(30, TimeUnit.MINUTES);

        return builder;
    }

    /**
     * Called by the onClosed() override: it marks the socket down, broadcasts connectionFailed,
     * then asks each listener to schedule a cooldown reconnect.
     */
    private void close() {
        connected = false;
        ConnectionUtils.setWspConnected(false);
        NabiApplication.getContext()
                .sendBroadcast(new Intent("com.netfi.delivery.couriercom.welroto.driver.WSService.connectionFailed"));

        observers.notifyReconnectCooldown();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        close();
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        // Answering the peer's close frame with normal closure code 1000 completes the close
        // handshake, after which OkHttp calls onClosed().
        webSocket.close(1000, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        // A response exists only when the server answered, such as a rejected upgrade, so plain
        // network errors are not sent to Sentry.
        if (response != null) {
            int code = response.code();

            Sentry.captureMessage("NDD-901 :: Код курьера: " + courierCode + " sendCheckActiveRequest wsclient " +
                    "onFailure. Response code: " + code);
        }

        connected = false;
        ConnectionUtils.setWspConnected(false);
        // Unlike the close path, a failure tells listeners onDisconnected() instead of asking for
        // a cooldown reconnect.
        observers.notifyDisconnected();
        NabiApplication.getContext()
                .sendBroadcast(new Intent("com.netfi.delivery.couriercom.welroto.driver.WSService.connectionFailed"));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);

        final ApiResponseParser responseParser = new ApiResponseParser();

        // An oversized message is only reported; none of the later steps run for it.
        if (responseParser.isMessageTooBig(text)) {
            observers.notifyMessageTooBig();
            return;
        }

        // No return here: an auth-waiting message still goes through the dispatch below after
        // listeners schedule a reconnect.
        if (responseParser.isAuthWaiting(text)) {
            observers.notifyScheduleReconnect();
        }

        // Command messages are split into command and payload for onDataMessage(), while any other
        // non-empty text reaches onWsMessage() unparsed; both kinds are then passed on to the
        // WspClientImpl feature API.
        if (!text.isEmpty()) {
            if (responseParser.hasCommand(text)) {
                observers.notifyDataMessage(responseParser.parseCommand(text),
                        responseParser.parsePayload(text));
            } else {
                observers.notifyWsMessage(text);
            }

            WspClientImpl.getWspClientFeatureApi().receiveMessage(text);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        connected = true;
        ConnectionUtils.setWspConnected(true);

        // Listeners receive this client in onConnected(), so they can send right away.
        observers.notifyConnected();
        NabiApplication.getContext()
                .sendBroadcast(new Intent("com.netfi.delivery.couriercom.welroto.driver.WSService.connectionEstablished"));
    }

    public void disconnect() {
        if (socket != null) {
            // close() returns false when the socket is already closing, closed or cancelled, and
            // cancel() then drops it at once. Before the first connect nothing happens.
            if (!socket.close(1000, "app in background")) {
                socket.cancel();
            }
        }
    }

    public void connect() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        configureTimeouts(builder);
        // With retries off, a failed connection attempt reaches onFailure() instead of being
        // retried silently.
        builder.retryOnConnectionFailure(false);

        final OkHttpClient client = builder.build();
        socket = client.newWebSocket(request, this);
    }

    public void connectTo(String wspUrl) {
        // The builder comes from HttpClientFactory for wspUrl; the socket itself opens to the
        // request built in the constructor.
        OkHttpClient.Builder builder = HttpClientFactory.createBuilder(Uri.parse(wspUrl));
        configureTimeouts(builder);
        builder.retryOnConnectionFailure(false);

        final OkHttpClient client = builder.build();
        socket = client.newWebSocket(request, this);
    }


    public boolean isConnected() {
        return connected;
    }

    public void addListener(final WspListener listener) {
        // Observable.registerObserver() throws IllegalStateException when the same listener is
        // added twice.
        observers.registerObserver(listener);
        observersRegistered = true;
    }


    public void sendMessage(WspMessageDomain messageDomain) {
        WspMessageEntity entity = WspDomainMapper.mapWspMessageToEntity(messageDomain);
        // Unlike sendRequest(), nothing is caught here: a send before connecting, or a mapping
        // failure, throws to the caller.
        socket.send(GsonHelper.toJson(entity));

    }

    public void sendStatus(WspMessage message, String recipient, RequestType requestType) {
        // Listeners hear the request type before the send, so they see it even when the send then
        // fails.
        observers.notifyObserved(requestType);
        sendRequest(message, recipient, requestType.toString());
    }

    /**
     * toJson() also stores recipient on the message. A null or empty JSON string, or a
     * RuntimeException from the send such as one from a missing socket, becomes onDisconnected()
     * for listeners instead of propagating.
     */
    public void sendRequest(WspMessage message, String recipient, String requestType) {
        String json = message.toJson(recipient, requestType);
        try {
            if (json == null || json.isEmpty()) {
                observers.notifyDisconnected();
            } else {
                socket.send(json);
            }
        } catch (RuntimeException ignored) {
            observers.notifyDisconnected();
        }
    }

    /**
     * observersRegistered is set once by addListener(); removing a listener that is not
     * registered is ignored.
     */
    public void removeListener(final WspListener listener) {
        if (observersRegistered) {
            try {
                observers.unregisterObserver(listener);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Callbacks that WspClient delivers; each notifier in WspObserverList calls one of them on
     * every registered listener, in registration order.
     */
    public interface WspListener {

        void onObserved(RequestType requestType);

        void onDisconnected();

        void onConnected(WspClient client);

        void onDataMessage(String command, String payload);

        void onMessageTooBig();

        void scheduleReconnect();

        void scheduleReconnectCooldown();

        void onWsMessage(String json);
    }

    /**
     * mObservers is the list kept by android.database.Observable, and adding or removing listeners
     * goes through that class's methods.
     */
    private class WspObserverList extends Observable<WspListener> {

        public void notifyDisconnected() {
            for (final WspListener observer : mObservers) {
                observer.onDisconnected();
            }
        }

        public void notifyConnected() {
            for (final WspListener observer : mObservers) {
                observer.onConnected(WspClient.this);
            }
        }

        /**
         * Only this notifier catches exceptions: a throwing listener's exception goes to
         * Timber.e() and the listeners after it still receive the message.
         */
        public void notifyDataMessage(final String command, final String payload) {
            for (final WspListener observer : mObservers) {
                try {
                    observer.onDataMessage(command, payload);

                } catch (Exception ex) {
                    timber.log.Timber.e(ex);
                }
            }
        }

        public void notifyObserved(RequestType requestType) {
            for (final WspListener observer : mObservers) {
                observer.onObserved(requestType);
            }
        }

        public void notifyMessageTooBig() {
            for (final WspListener observer : mObservers) {
                observer.onMessageTooBig();
            }
        }

        public void notifyScheduleReconnect() {
            for (final WspListener observer : mObservers) {
                observer.scheduleReconnect();
            }
        }

        public void notifyReconnectCooldown() {
            for (final WspListener observer : mObservers) {
                Log.i("WSCLIENT1","close from observer");
                observer.scheduleReconnectCooldown();
            }
        }

        public void notifyWsMessage(String json) {
            for (final WspListener observer : mObservers) {
                observer.onWsMessage(json);
            }
        }
    }


}
