/*
 * Turns annotated interfaces into dynamic proxies whose calls become request messages handed to a
 * background service, and matches incoming messages back to them by message id. Incoming text
 * enters through receiveMessage, which sends anything with a top-level "cmd" key to the command
 * stream and everything else to the reply stream. A request builds a WspMessageDomain, tags it
 * with a random id, starts the service when subscribed, waits for the first reply carrying that
 * id, parses and validates it, and fails after the timeout. However the request ends, its id is
 * removed from RealtimeSyncManager.
 */
package com.welroto.modules.wsp.domain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.deeplink.WspRequestParser;
import com.welroto.wsp.command.WspCommand;
import com.welroto.modules.utils.converters.GsonHelper;
import com.welroto.modules.wsp.annotations.Command;
import com.welroto.modules.wsp.annotations.GET;
import com.welroto.modules.wsp.annotations.Path;
import com.welroto.modules.wsp.annotations.Query;
import com.welroto.modules.wsp.utils.WspParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class WspClientImpl {
    /**
     * Set by each constructor call, so it holds the most recently created client and stays null
     * until one exists.
     */
    private static WspClientImpl instance;

    /**
     * A PublishSubject delivers only messages arriving after subscription, which is why sending is
     * deferred until the reply filter is subscribed.
     */
    private PublishSubject<String> messageSubject = PublishSubject.create();
    /**
     * A BehaviorSubject replays the latest command to each new subscriber, so late subscribers
     * still see the current command.
     */
    private BehaviorSubject<String> commandSubject = BehaviorSubject.create();

    private final Context context;
    /**
     * In seconds; it is read when a request chain is built, so changing it affects only later
     * requests.
     */
    private long timeout = 20;
    private Gson gson = GsonHelper.createGson();

    public WspClientImpl(Context context) {
        this.context = context;
        instance = this;
    }

    /**
     * Calls to Object methods such as toString, equals and hashCode run on this handler itself
     * instead of becoming requests.
     */
    public class ApiProxyListener implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Exception {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return invokeRequest(method, args);
        }
    }

    private void inspectMethods(Class<?> clazz) {
        Method[] methods = clazz.getDeclaredMethods();
    }

    /**
     * Response type is the first type argument of the method's return type, e.g.
     * Observable<OrderResponse> gives OrderResponse.
     */
    private Type getResponseType(Method method) {
        Type genericReturnType = method.getGenericReturnType();

        // Only the first type argument is used; a method returning a raw, non-parameterized type
        // fails this cast.
        return ((ParameterizedType) genericReturnType).getActualTypeArguments()[0];
    }

    private Observable<String> getMessageSubject() {
        return messageSubject;
    }

    private WspCommand parseCommand(String msg) {
        return gson.fromJson(msg, WspCommand.class);
    }

    /**
     * Swaps in a fresh subject so later subscriptions do not attach to a failed one; chains
     * already built keep the old subject.
     */
    private void resetCommandSubject(Throwable throwable) {
        commandSubject = BehaviorSubject.create();
    }

    @Deprecated
    public static WspClientImpl getWspClientFeatureApi() {
        return instance;
    }


    private Object parseResponse(Method method, String s) {
        return gson.fromJson(s, getResponseType(method));
    }

    private Object parseAndValidate(Method method, String s) {
        Object parsed = null;
        try {
            parsed = gson.fromJson(s, getResponseType(method));

            Field[] declaredFields = parsed.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                Annotation[] annotations = field.getAnnotations();
                for (Annotation annotation : annotations) {
                    if (annotation instanceof GsonHelper.RequiredField) {
                        // Needed so private model fields can be read.
                        field.setAccessible(true);
                        boolean valueEmpty = (field.get(parsed) == null);
                        if (valueEmpty)
                            throw new JsonParseException("Field " + field.getName() + " was not initialized.");
                    }
                }
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
            throw new WspException(new WspErrorDomain(s));
        }
        return parsed;
    }

    /**
     * Completion, cancellation and error all end by removing the id, so the sync manager does not
     * keep entries for finished requests.
     */
    private void onMessageCompleted(String messageId) {
        notifyService(messageId);
    }

    private void onMessageCancelled(String messageId) {
        notifyService(messageId);
    }

    private void onMessageError(String messageId, Throwable throwable) {
        timber.log.Timber.e(throwable);
        notifyService(messageId);
    }

    private void resetMessageSubject(Throwable throwable) {
        messageSubject = PublishSubject.create();
    }


    /**
     * The send happens at subscription time, after the reply filter is attached, so a fast reply
     * cannot be missed.
     */
    private void sendWhenSubscribed(WspMessageDomain domain, Disposable disposable) {
        startMessageService(domain);
    }

    private <T> Observable<T> invokeRequest(Method method, Object[] args) throws Exception {
        // Proxy methods with this name bypass request building and simply map the command stream
        // into the method's declared type, with no id, timeout or cleanup.
        if (method.getName().equals("getCommandSubscription")) {
            return commandSubject
                    .doOnError(this::resetCommandSubject)
                    .map(s -> {
                        return (T) parseResponse(method, s);
                    });
        }

        WspMessageDomain domain = buildDomain(method, args);

        // A fresh UUID is assigned even when the caller passed a ready-made domain, overwriting
        // any id it already had.
        final String messageId = UUID.randomUUID().toString();
        domain.setMessageId(messageId);

        // Parsing runs before the timeout, so parse errors also end the request. The timeout is
        // scheduled on the main thread: with the default of 20, no matching reply within 20
        // seconds raises a TimeoutException that passes through onMessageError. firstElement keeps
        // only the first matching reply and then completes.
        return sendMessage(domain)
                .map(s -> (T) parseAndValidate(method, s))
                .timeout(timeout, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .firstElement()
                .toSingle()
                .toObservable()
                .doOnDispose(() -> onMessageCancelled(messageId))
                .doOnComplete(() -> onMessageCompleted(messageId))
                .doOnError(t -> onMessageError(messageId, t));
    }

    private WspMessageDomain buildDomain(Method method, Object[] args) throws Exception {
        // A single WspMessageDomain argument is sent as-is, and the method's annotations are
        // ignored.
        if (args != null && args.length == 1 && args[0] instanceof WspMessageDomain) {
            return (WspMessageDomain) args[0];
        } else {
            GET getAnnotation = method.getAnnotation(GET.class);
            if (getAnnotation == null) {
                throw new Exception("Not defined url path");
            }
            String url = getAnnotation.value();

            // Insertion order keeps query parameters in parameter order; a repeated query name
            // keeps only the last value.
            Map<String, String> queries = new LinkedHashMap<>();
            String command = null;


            if (args != null) {
                Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();

                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];

                    for (Annotation parameterAnnotation : parameterAnnotationsArray[i]) {
                        if (parameterAnnotation instanceof Query) {
                            Query queryAnnotation = (Query) parameterAnnotation;
                            timber.log.Timber.d("queryAnnotation = " + queryAnnotation.value());
                            // Null query arguments are left out, but a null path argument becomes
                            // the text "null" through String.valueOf. For example,
                            // @GET("orders/{id}") with @Path("id") 42 and @Query("page") 2 gives
                            // "orders/42?page=2".
                            if (arg != null) {
                                queries.put(queryAnnotation.value(), String.valueOf(arg));
                            }
                        } else if (parameterAnnotation instanceof Path) {
                            Path pathAnnotation = (Path) parameterAnnotation;
                            timber.log.Timber.d("pathAnnotation = " + pathAnnotation.value());
                            // replace substitutes every occurrence of the placeholder, not only
                            // the first.
                            url = url.replace("{" + pathAnnotation.value() + "}", String.valueOf(arg));
                        } else if (parameterAnnotation instanceof Command) {
                            // If several parameters carry @Command, the last one wins.
                            command = String.valueOf(arg);
                        }
                    }
                }
            }

            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (java.util.Map.Entry<String, String> entry : queries.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            timber.log.Timber.d(builder.toString());

            return new WspMessageDomain(builder.toString(), null, null, command);
        }
    }


    private void notifyService(String messageId) {
        // getInstance may return null, for example when no sync manager exists, so the removal is
        // guarded.
        RealtimeSyncManager realtimeService = RealtimeSyncManager.getInstance(context);
        if (realtimeService != null) {
            realtimeService.removeWspMessage(messageId);
        }
    }

    private void startMessageService(WspMessageDomain domain) {
        final Intent i = new Intent(context, WSService.class);
        // Passing the domain as an intent extra requires WspMessageDomain to be Parcelable or
        // Serializable.
        i.setAction("com.netfi.delivery.courier.ACTION_WSP_SEND_MESSAGE")
                .putExtra("com.netfi.delivery.courier.EXTRA_WSP_SEND_MESSAGE", domain);
        NabiApplication.getInstance().startServiceIntent(i);
    }

    /**
     * Proxy requires clazz to be an interface; every method call on the returned object goes
     * through ApiProxyListener.
     */
    public <T> T createApi(final Class<T> clazz) {
        inspectMethods(clazz);

        final InvocationHandler handler = new WspClientImpl.ApiProxyListener();
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
    }


    /**
     * Always yields WspCommand, whereas proxy methods with this name parse into their own declared
     * type.
     */
    public Observable<WspCommand> getCommandSubscription() {
        return commandSubject.map(s -> {
            return parseCommand(s);
        });
    }

    public void receiveMessage(String message) {
        // Null or empty messages are dropped without reaching either stream.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (WspParser.containWspCommand(message)) {
            commandSubject.onNext(message);
        } else {
            messageSubject.onNext(message);
        }
    }

    /**
     * Nothing is sent until subscription, and each new subscription sends the message again. The
     * filter drops replies whose extracted request id differs, so concurrent requests sharing the
     * stream each receive only their own reply.
     */
    public Observable<String> sendMessage(WspMessageDomain domain) {
        String messageId = domain.getMessageId();
        timber.log.Timber.d(domain.getUrl());

        return this.getMessageSubject()
                .doOnError(this::resetMessageSubject)
                .doOnSubscribe(disposable -> sendWhenSubscribed(domain, disposable))
                .filter(s -> {
                    return WspRequestParser.extractWspRequest(s).equals(messageId);
                });
    }

    public void setTimeoutConnection(long timeout) {
        this.timeout = timeout;
    }
}
