/*
 * Builds server request URLs through UrlBuilder, starts one NetworkRequest per call, and turns
 * that request's outcome into calls on a RequestCallback. Each build method first writes the
 * shared url field, then execute() or an inline copy of it creates the request and registers this
 * builder as its observer. The request reports back through onStarted, onSucceeded and onDetached,
 * and onSucceeded maps server error codes found in JSON bodies to result codes for the listener.
 * When the listener is an AppCompatActivity or Fragment, the builder watches its lifecycle and on
 * ON_DESTROY cancels the latest request, detaches from it and drops the listener. Most calls also
 * leave a Sentry breadcrumb prefixed with the courier code.
 */
package com.welroto.netcore.http;

import android.location.Location;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.core.ServerUrls;
import com.welroto.core.UrlBuilder;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.parser.ParserJson;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.RobotEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.LocaleUtils;
import com.welroto.util.date.DateConverter;

import io.sentry.core.Sentry;

import java.util.List;
import java.util.Locale;

/**
 * Формирует и выполняет запросы к серверу
 */

public class RequestBuilder implements NetworkRequest.RequestObserver, LifecycleObserver {

    /**
     * Holds only the most recently started request, because every execute() overwrites it, so the
     * ON_DESTROY handlers can cancel and detach only this one.
     */
    NetworkRequest currentRequest;
    /**
     * Shared scratch field: each build method sets it right before starting a request, and the
     * breadcrumbs after that call read it again.
     */
    String url; // генерируется из UrlBuilder
    /**
     * Set only when the listener is an AppCompatActivity or Fragment; otherwise it stays null and
     * nothing cleans up automatically.
     */
    private Lifecycle lifecycle;

    /**
     * Set to null by unregisterRequestBuilder; the observer callbacks check for null and then only
     * detach from the request instead of calling it.
     */
    private RequestCallback listener;

    /**
     * Read once in the constructor, so a promocode saved later is not seen; it is the prefix of
     * every breadcrumb this class writes.
     */
    String courierCode;

    /**
     * onRequestSendStarted comes from onStarted, onAnswerGetSucceeded gets the raw body or a
     * single space for image types, and onAnswerGetFailed gets either a mapped server error code
     * or the request's own resultCode.
     */
    public interface RequestCallback {
        void onRequestSendStarted(RequestType requestType);

        void onAnswerGetSucceeded(String answer, RequestType requestType);

        void onAnswerGetFailed(RequestType requestType, int resultCode);
    }

    /**
     * The listener is kept as the callback target and, when it is an activity or fragment, also
     * serves as the owner whose lifecycle limits this builder's work.
     */
    public RequestBuilder(RequestCallback listener) {
        this.listener = listener;

        if (listener instanceof androidx.appcompat.app.AppCompatActivity) {
            lifecycle = ((androidx.appcompat.app.AppCompatActivity) listener).getLifecycle();
        }

        if (listener instanceof Fragment) {
            lifecycle = ((Fragment) listener).getLifecycle();
        }

        // Registering here is what makes the two ON_DESTROY methods below run when the owner is
        // destroyed.
        if (lifecycle != null) {
            // observe the lifecycle with RequestBuilder
            lifecycle.addObserver(this);
        }

        courierCode = PreferencesManager.getInstance().getPromocode();
    }

    /**
     * Some build methods put this in front of the UrlBuilder result, while others use the
     * UrlBuilder result as the full url.
     */
    public static String getBaseUrl() {
        return ServerUrls.getServerUrl();
    }

    /**
     * Image request types are fetched with start() and everything else with startRequest(). A new image
     * type must be added both here and in the check in onSucceeded.
     */
    private void execute(RequestType requestType) {
        // The observer is added before the request is started, and the new request replaces any
        // earlier one in currentRequest without cancelling it.
        currentRequest = new NetworkRequest(url, requestType);
        currentRequest.addObserver(this);

        switch (requestType) {
            case GET_IMAGE_FILE:
            case GET_IMAGE_TAXI_LICENSE:
            case GET_IMAGE_LICENSE:
            case GET_IMAGE_CAR_PHOTO:
                currentRequest.start();
                break;
            default:
                // Every non-image type goes here, and onSucceeded treats such answers as a body
                // that may be JSON.
                currentRequest.startRequest();
                break;
        }
    }

    /**
     * The breadcrumb is written after the request starts and records the full url, query included.
     */
    public void buildGetUserInfo(long userId) {
        url = UrlBuilder.customerInfoUrl(userId);
        execute(RequestType.GET_USER_INFO);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildGetUserInfoById " + url);
    }

    public void buildSendLeaveFeedback(long requestId,
                                       int reasonId,
                                       String message) {
        url = UrlBuilder.feedbackUrl(requestId,
                reasonId,
                message);
        execute(RequestType.SEND_LEAVE_FEEDBACK);
    }

    public void buildSendLeaveFeedbackWithTime(long requestId,
                                               int reasonId,
                                               String message,
                                               long customerId) {
        url = UrlBuilder.blockCustomerUrl(requestId,
                reasonId,
                message,
                customerId);
        execute(RequestType.SEND_LEAVE_FEEDBACK);
    }

    /**
     * The language comes from the saved locale, or from LocaleUtils.findSupportedLocale when none
     * is saved; only the language part is sent, for example "ru" for ru_RU.
     */
    public void buildLogInRequest(String phoneNumber, String password) {
        String locale;
        Locale localeImpl = LocaleUtils.getSavedLocale();
        if (localeImpl == null) {
            localeImpl = LocaleUtils.findSupportedLocale();
        }
        locale = localeImpl.getLanguage();
        url = UrlBuilder.loginUrl(phoneNumber, password, locale);
        execute(RequestType.SEND_TYPE_AUTHORIZATION);

        // withoutQuery cuts the url at '?', so the breadcrumb keeps only the part before the query
        // string.
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildLogInRequest SEND_TYPE_AUTHORIZATION " + withoutQuery(url));
    }

    /**
     * метод используется для регистрации по номеру телефона
     *
     * @param phoneNumber - номер телефона
     */
    public void buildRegistrationOnlyPhone(String phoneNumber) {
        // Same as execute(), since this type always goes through startRequest().
        url = UrlBuilder.registerUrl(phoneNumber);
        currentRequest = new NetworkRequest(url, RequestType.SEND_TYPE_REGISTRATION_BY_PHONE);
        currentRequest.addObserver(this);
        currentRequest.startRequest();

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildRegistrationOnlyPhone " + url);
    }

    /**
     * The base url is prepended here; this and buildRemoveFromBlacklistAlt share
     * REMOVE_FROM_BLACKLIST, so the callback cannot tell them apart by type.
     */
    public void buildRemoveFromBlacklist(long userId) {
        url = getBaseUrl() + UrlBuilder.blacklistCustomerRemoveUrl(userId);
        execute(RequestType.REMOVE_FROM_BLACKLIST);
    }

    public void buildRemoveFromFavourite(long driverId) {
        url = UrlBuilder.removeFavoriteDriverUrl(driverId);
        // Prints the full url to logcat under the tag "urlRequest" at verbose level.
        Log.v("urlRequest", url);
        execute(RequestType.REMOVE_FROM_FAVOURITE);
    }

    /**
     * Same request type as buildRemoveFromBlacklist, but built from the driver removal url.
     */
    public void buildRemoveFromBlacklistAlt(long userId) {
        url = getBaseUrl() + UrlBuilder.blacklistDriverRemoveUrl(userId);
        execute(RequestType.REMOVE_FROM_BLACKLIST);
    }


    /**
     * Формируем запрос на отправку ПИН-кода
     *
     * @param pin - ПИН-код, который нужно отправить для проверки
     */
    public void buildCheckPinRequest(String pin) {
        // Like login, the breadcrumb below logs the url without its query part.
        url = UrlBuilder.pinUrl(pin);
        execute(RequestType.SEND_TYPE_CHECK_PIN);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildRequestCheckPin " + withoutQuery(url));
    }


    public void buildSaveRobotSettings(RobotEntity robotEntity) {
        url = UrlBuilder.robotSettingsUrl(robotEntity);
        execute(RequestType.SAVE_ROBOT_SETTINGS);
    }

    /**
     * This and buildShareLinkAlt both report SEND_SHARE_LINK and differ only in the UrlBuilder
     * method that builds the url.
     */
    public void buildShareLink(long userId) {
        url = UrlBuilder.shareCustomerUrl(userId);
        execute(RequestType.SEND_SHARE_LINK);
    }

    public void buildShareLinkAlt(long userId) {
        url = UrlBuilder.shareDriverUrl(userId);
        execute(RequestType.SEND_SHARE_LINK);
    }

    /**
     * Формируем запрос на отправку списка ожидаемых заявок
     */
    public void buildShowExpected() {
        // The breadcrumb after the call records the full url.
        url = UrlBuilder.expectedRequestUrl();
        execute(RequestType.SEND_TYPE_SHOW_EXPECTED);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildShowExpected " + url);
    }

    public void buildShowOrdersByPriorityRouteList() {
        // The url comes from UrlBuilder.geoRouteUrl and is reported as SEND_TYPE_SHOW_ROUTE.
        url = UrlBuilder.geoRouteUrl();
        execute(RequestType.SEND_TYPE_SHOW_ROUTE);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildShowOrdersByPriorityRouteList " + url);
    }

    /**
     * Формируем запрос на отправку ожидающих заявок
     */
    public void buildTripWaiting() {
        // The url comes from UrlBuilder.waitingRequestUrl and is reported as SEND_TRIP_WAITING.
        url = UrlBuilder.waitingRequestUrl();
        execute(RequestType.SEND_TRIP_WAITING);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildTripWaiting " + url);
    }

    /**
     * The token is passed to UrlBuilder, and no breadcrumb is written for this call.
     */
    public void buildSendPushToken(String token) {
        url = UrlBuilder.pushTokenUpdateUrl(token);
        execute(RequestType.SEND_PUSH_TOKEN);
    }

    public void buildUserLocation(Location lastKnownLocation) {
        // The null driver token is passed straight to pingUrl, which then uses the stored token.
        buildUserLocationWithSource(lastKnownLocation, null);
    }

    /**
     * Both location methods end here and report SEND_USER_LOCATION.
     */
    public void buildUserLocationWithSource(Location location, String driverToken) {
        url = UrlBuilder.pingUrl(location, driverToken);
        execute(RequestType.SEND_USER_LOCATION);
    }

    /**
     * Регистрация/обновление google RegisterID
     */
    public void syncRegId(String regId, String reqBody) {
        // A request is started only when the stored user token is non-empty; the breadcrumb below
        // runs in both cases and logs whatever url currently holds.
        if (!PreferencesManager.getInstance().getUserToken().isEmpty()) {
            url = UrlBuilder.registerUpdateUrl(PreferencesManager.getInstance().getUserToken(), regId, reqBody);
            execute(RequestType.REG_ID_SYNC);
        }

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder syncRegID " + withoutQuery(url));
    }

    private static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    /**
     * The parameter hides the field, so the result must be stored through this.url.
     */
    public void buildActivateLink(String url) {
        this.url = UrlBuilder.shareByLinkUrl(url);
        execute(RequestType.SEND_ACTIVATE_LINK);
    }

    @Override
    public void onSucceeded(NetworkRequest request) {
        // The observer is removed before the listener check, so the finished request no longer
        // calls back to this builder even when the listener is gone.
        request.removeObserver(this);

        if (listener == null) {
            return;
        }

        // A new parser is made for each response and used only on the JSON branch.
        ApiResponseParser parser = new ApiResponseParser();
        RequestType requestType = request.requestType;

        // Image requests were started with start(), so the listener gets a single space instead
        // of the body and must not parse it as JSON.
        if (requestType == RequestType.GET_IMAGE_FILE
                || requestType == RequestType.GET_IMAGE_LICENSE
                || requestType == RequestType.GET_IMAGE_TAXI_LICENSE
                || requestType == RequestType.GET_IMAGE_CAR_PHOTO) {

            listener.onAnswerGetSucceeded(" ", requestType);

            Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetSucceeded getRoutsModel.curType: " + request.requestType);

        } else if (ParserJson.isValidJson(request.answer)) {
            //парсинг ответа сервера на наличие ошибок в нем
            int errorType = parser.parseErrorType(request.answer);

            // The numeric errorType from the body decides the result code: 2 becomes 3, 17, 18, 20
            // and 21 pass unchanged, 33 becomes 27 and 34 becomes 28. Codes 10 to 14 and 24 to 28
            // are handled in the switches below.
            if (errorType == 2) {
                //для обработки ошибки
                listener.onAnswerGetFailed(request.requestType, 3);

                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_AUTH_TOKEN");
            } else if (errorType == 17) {
                //для обработки ошибки
                listener.onAnswerGetFailed(request.requestType, 17);

                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PROMO_REFERRAL");
            } else if (errorType == 18) {
                //для обработки ошибки
                listener.onAnswerGetFailed(request.requestType, 18);

                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PROMO_REFERRAL_NO_SUCH");
            } else if (errorType == 20) {
                //для обработки ошибки
                listener.onAnswerGetFailed(request.requestType, 20);

                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_ROBOT_AVAILABLE");
            } else if (errorType == 21) {
                //для обработки ошибки
                listener.onAnswerGetFailed(request.requestType, 21);

                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PRICE_TOO_HIGH");
            } else if (errorType == 33) {
                //для обработки ошибки
                listener.onAnswerGetFailed(request.requestType, 27);

                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_ALREADY_ACCEPT");
            } else if (errorType == 34) {
                //для обработки ошибки
                listener.onAnswerGetFailed(request.requestType, 28);

                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PHOTO_SIGN_NOT_EXIST");
            } else {
                // Code 10 becomes 4, while 11 to 14 are passed as the same numbers.
                switch (errorType) {
                    case 10:
                        listener.onAnswerGetFailed(request.requestType, 4);

                        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_BLOCK");
                        break;
                    case 11:
                        listener.onAnswerGetFailed(request.requestType, 11);

                        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PROMO_SERIES");
                        break;
                    case 12:
                        listener.onAnswerGetFailed(request.requestType, 12);

                        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PROMO_UTIL");
                        break;
                    case 13:
                        listener.onAnswerGetFailed(request.requestType, 13);

                        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PROMO_EXPIRE");
                        break;
                    case 14:
                        listener.onAnswerGetFailed(request.requestType, 14);

                        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_PROMO_PASSIVE");
                        break;
                    default:
                        // Codes 24 to 28 are shifted down by two, for example 26 becomes 24.
                        switch (errorType) {
                            case 24:
                                listener.onAnswerGetFailed(request.requestType, 22);

                                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_TRANSFER");
                                break;
                            case 25:
                                listener.onAnswerGetFailed(request.requestType, 23);

                                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_TRANSFER_PROHIBITED");
                                break;
                            case 26:
                                listener.onAnswerGetFailed(request.requestType, 24);

                                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_NOT_EXISTS");
                                break;
                            case 27:
                                listener.onAnswerGetFailed(request.requestType, 25);

                                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_TRANSFER_EXPIRED");
                                break;
                            case 28:
                                listener.onAnswerGetFailed(request.requestType, 26);

                                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed ERROR_TRANSFER_IN_PROGRESS");
                                break;
                            // A valid JSON body whose errorType matches none of the codes above,
                            // 15 for example, is delivered as a success with the unchanged body.
                            default: //если ошибок в ответе не нашли, передаем ответ сервера для дальнейшей обработки
                                listener.onAnswerGetSucceeded(request.answer, request.requestType);

                                // Only the request type is added to the breadcrumb.
                                Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetSucceeded getRoutsModel.curType: " + request.requestType);
                                break;
                        }
                        break;
                }
            }
        } else {
            //если ошибок в ответе не нашли, передаем ответ сервера для дальнейшей обработки
            listener.onAnswerGetSucceeded(request.answer, request.requestType);

            // A body that is not valid JSON is never checked for error codes and always goes to
            // the listener as a success.
            Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetSucceeded getRoutsModel.curType: "
                    + request.requestType);
        }
    }

    /**
     * This and buildAddToBlacklistAlt both report ADD_TO_BLACKLIST, and each prepends the base
     * url.
     */
    public void buildAddToBlacklist(long userId) {
        url = getBaseUrl() + UrlBuilder.blacklistDriverAddUrl(userId);
        execute(RequestType.ADD_TO_BLACKLIST);
    }

    @Override
    public void onStarted(NetworkRequest request) {
        // With no listener the builder detaches at once; otherwise it stays registered, unlike in
        // onSucceeded, so the later success or failure callback still arrives.
        if (listener == null) {
            request.removeObserver(this);
            return;
        }
        listener.onRequestSendStarted(request.requestType);
    }

    public void buildAddToBlacklistAlt(long userId) {
        url = getBaseUrl() + UrlBuilder.blacklistCustomerAddUrl(userId);
        execute(RequestType.ADD_TO_BLACKLIST);
    }

    /**
     * The promocode is sent through UrlBuilder.promocodeUrl, and the result is reported as
     * ADD_TO_FAVOURITE.
     */
    public void buildAddToFavourite(String promocode) {
        url = UrlBuilder.promocodeUrl(promocode);
        execute(RequestType.ADD_TO_FAVOURITE);
    }

    /**
     * метод используется для отправки на сервер токена с языком текущей локали
     */
    public void buildAuthorizationByLanguage(String token) {
        // Same locale fallback as in buildLogInRequest: the saved locale first, then the supported
        // one.
        Locale localeImpl = LocaleUtils.getSavedLocale();
        if (localeImpl == null) {
            localeImpl = LocaleUtils.findSupportedLocale();
        }
        // The language code goes to buildAuthorizationRequest, which sends it together with the
        // token.
        buildAuthorizationRequest(token, localeImpl.getLanguage());
    }

    @Override
    public void onDetached(NetworkRequest request) {
        // As in onSucceeded, the observer is removed before the listener check.
        request.removeObserver(this);

        if (listener == null) {
            return;
        }

        // The request's own resultCode is passed unchanged, unlike the mapped codes in
        // onSucceeded.
        listener.onAnswerGetFailed(request.requestType, request.resultCode);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder onAnswerGetFailed getRoutsModel.curType: " + request.requestType);
    }

    /**
     * Shares SEND_TYPE_AUTHORIZATION with buildLogInRequest, but this breadcrumb logs the full url
     * including its query.
     */
    public void buildAuthorizationRequest(String token, String language) {
        url = UrlBuilder.settingsUrl(token, language);
        execute(RequestType.SEND_TYPE_AUTHORIZATION);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildAuthorizationRequest " + url);
    }

    /**
     * Both ids go to UrlBuilder.cancelRequestUrl, and no breadcrumb is written.
     */
    public void buildCancelTransferring(long orderId, long customerId) {
        url = UrlBuilder.cancelRequestUrl(orderId, customerId);
        execute(RequestType.SEND_CANCEL_TRANSFERRING);
    }

    /**
     * Формируем запрос на изменение надбавки для заданной заявки
     *
     * @param value - сумма отправляемой надбавки
     * @param order - ID заявки для которой нужно отправить новую сумму надбавки
     */
    public void buildChangeSurcharges(float value, String currencyHash, long order) {
        // The value, currency hash and order id go straight to UrlBuilder.priceUrl.
        url = UrlBuilder.priceUrl(value, currencyHash, order);
        execute(RequestType.SEND_CHANGE_SURCHARGES);
    }

    public void buildGetBlacklist() {
        // The base url is prepended, as in the other blacklist calls.
        url = getBaseUrl() + UrlBuilder.blacklistListUrl();
        execute(RequestType.GET_BLACKLIST);
    }

    /**
     * Finds the language with the same saved-then-supported fallback and then delegates, so the
     * url and breadcrumb come from buildGetColorListRequest.
     */
    public void buildGetColorListForLocale() {
        String locale;
        Locale localeImpl = LocaleUtils.getSavedLocale();
        if (localeImpl == null) {
            localeImpl = LocaleUtils.findSupportedLocale();
        }
        locale = localeImpl.getLanguage();
        buildGetColorListRequest(locale);
    }

    public void buildGetColorListRequest(String locale) {
        // The base url is prepended to the color list path, and the full url is logged after the
        // request starts.
        url = getBaseUrl() + UrlBuilder.carColorUrl(locale);
        execute(RequestType.GET_CAR_COLOR_LIST);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildGetColorListRequest " + url);
    }

    /**
     * Uses the same language fallback as buildGetColorListForLocale but builds the url inline
     * instead of calling buildGetCurrencyList, which sends the same request type.
     */
    public void buildGetCurrencyListForLocale() {
        String locale;
        Locale localeImpl = LocaleUtils.getSavedLocale();
        if (localeImpl == null) {
            localeImpl = LocaleUtils.findSupportedLocale();
        }
        locale = localeImpl.getLanguage();

        url = UrlBuilder.currencySettingsUrl(locale);
        execute(RequestType.GET_CURRENCY_LIST);
    }

    public void buildGetCurrencyList(String abbrLocale) {
        url = UrlBuilder.currencySettingsUrl(abbrLocale);
        execute(RequestType.GET_CURRENCY_LIST);
    }

    public void buildGetCustomerHistory(String dateFrom, String dateTo) {
        // The two date strings go straight to UrlBuilder, and the result is reported as
        // GET_HISTORY_OF_TRIPS.
        url = UrlBuilder.deliveryHistoryUrl(dateFrom, dateTo);
        execute(RequestType.GET_HISTORY_OF_TRIPS);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildGetCustomerHistory " + url);
    }

    /**
     * Resolves the language as the other locale methods do and then delegates to
     * buildGetLanguagesList.
     */
    public void buildGetLanguagesListForLocale() {
        String locale;
        Locale localeImpl = LocaleUtils.getSavedLocale();
        if (localeImpl == null) {
            localeImpl = LocaleUtils.findSupportedLocale();
        }
        locale = localeImpl.getLanguage();

        buildGetLanguagesList(locale);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void stopObserverWork() {
        // Runs on ON_DESTROY and cancels only the request held in currentRequest.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    public void buildGetLanguagesList(String locale) {
        url = UrlBuilder.languageSettingsUrl(locale);
        execute(RequestType.GET_LANGUAGES_LIST);
    }

    public void buildGetOrderActualInfo() {
        url = UrlBuilder.allRequestsUrl();
        execute(RequestType.GET_ORDER_ACTUAL_INFO);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildGetOrderActualInfo " + url);
    }

    /**
     * Отписка от текущего запроса и жизненного цикла
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unregisterRequestBuilder() {
        // Runs on the same event as stopObserverWork; with the listener null, any callback that
        // still arrives only detaches from its request and returns.
        listener = null;
        if (currentRequest != null) {
            currentRequest.removeObserver(this);
        }

        if (lifecycle != null) {
            // Removing itself from the lifecycle ends both ON_DESTROY handlers for this builder.
            lifecycle.removeObserver(this);
        }
    }

    public void buildGetPriceLimit(long orderId) {
        // The order id goes to UrlBuilder.priceLimitUrl, and the result is reported as
        // GET_PRICE_LIMIT_REQUEST.
        url = UrlBuilder.priceLimitUrl(orderId);
        execute(RequestType.GET_PRICE_LIMIT_REQUEST);
    }

    public void buildGetRequestInfoByDriver(long customerId, long requestId) {
        // Ids below 1000000000 are shifted up by that amount, while larger ids pass unchanged. For
        // example, requestId 42 is sent as 1000000042.
        if (requestId < 1000000000L) {
            requestId += 1000000000L;
        }
        // The shifted id goes into the url, so the breadcrumb below logs the shifted value.
        url = UrlBuilder.customerRequestUrl(customerId, requestId);
        execute(RequestType.SEND_TYPE_CUSTOMER_REQUEST_INFO);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildGetRequestInfoByDriver " + url);
    }

    public void buildGetRobotSettings() {
        // Reads the settings that buildSaveRobotSettings sends, under a separate request type.
        url = UrlBuilder.robotGetUrl();
        execute(RequestType.GET_ROBOT_SETTINGS);
    }

    public void buildGetRouteRequest(List<LatLng> coords, String time) {
        // The time string is converted by DateConverter.toIsoDateTime before it goes into the url
        // together with the coordinates.
        url = UrlBuilder.routeUrl(coords, DateConverter.toIsoDateTime(time));
        execute(RequestType.GET_ROUTE);

        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildGetRouteRequest " + url);
    }

    public void buildGetUserChatInfo(long userId, String type, boolean isOnline) {
        // Java throws NullPointerException when switching on a null string. "driver" picks the
        // driver url when online and the customer url when offline, still reported as
        // GET_DRIVER_CHAT_INFO; "channel" picks the support chat; "customer" and any other value
        // pick the customer chat.
        switch (type) {
            case "driver":
                if (isOnline) {
                    url = UrlBuilder.chatDriverInfoUrl(userId);
                } else {
                    url = UrlBuilder.chatCustomerInfoUrl(userId);
                }
                execute(RequestType.GET_DRIVER_CHAT_INFO);
                break;
            case "customer":
                url = UrlBuilder.chatCustomerInfoUrl(userId);
                execute(RequestType.GET_CUSTOMER_CHAT_INFO);
                break;
            case "channel":
                url = UrlBuilder.chatChannelInfoUrl(userId);
                execute(RequestType.GET_SUPPORT_CHAT_INFO);
                break;
            default:
                url = UrlBuilder.chatCustomerInfoUrl(userId);
                execute(RequestType.GET_CUSTOMER_CHAT_INFO);
                break;
        }

        // The breadcrumb logs the url chosen by whichever branch ran.
        Sentry.addBreadcrumb("Код курьера: " + courierCode + " RequestBuilder buildGetUserChatInfo " + url);
    }


}
