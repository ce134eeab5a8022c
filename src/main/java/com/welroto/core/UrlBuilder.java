/*
 * Builds the query URLs the driver client sends to its server, with one static method per server
 * action and no state of its own. Each method starts from one of three bases. Uri.parse(baseUrl())
 * and driverPathBuilder, which sets scheme and host from ServerUrls, both give absolute URLs. A
 * bare new Uri.Builder(), which driverPathWithTokenBuilder also uses, gives only a path and query
 * with no scheme or host. Most methods read the driver token from PreferencesManager through
 * currentDriverToken at the moment they run, so a URL carries whatever token is stored then.
 * Coordinates are formatted by CoordinateFormatter, and the map-area queries also read the shared
 * MarkerFilter singleton.
 */
package com.welroto.core;

import static com.welroto.core.ServerApiConstants.getApiVersion;
import static com.welroto.chart.CoordinateFormatter.toDmsText;
import static com.welroto.chart.CoordinateFormatter.toDotDecimal;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.api.dto.PointsListRequestEntity;
import com.welroto.model.entity.MarkerFilter;
import com.welroto.model.entity.MessageEntity;
import com.welroto.model.entity.RobotEntity;
import com.welroto.modules.utils.converters.GsonHelper;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.persistence.preferences.PreferencesManager.DriverStatus;
import com.welroto.model.enums.RequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and no fields, so nothing is cached between calls and a changed host or
 * token shows up in the next URL built.
 */
public class UrlBuilder {

    /**
     * The full server URL from ServerUrls. It is the absolute base for the methods that start from
     * Uri.parse(baseUrl()).
     */
    public static String baseUrl() {
        return ServerUrls.getServerUrl();
    }

    /**
     * Returns the builder rather than a string so that feedbackUrl and blockCustomerUrl can append
     * their own keys after the token. The result is absolute because it starts from baseUrl().
     */
    public static Uri.Builder feedbackBuilder() {
        return Uri.parse(baseUrl())
                .buildUpon()
                .appendPath("user")
                .appendPath("feedback")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken());
    }

    /**
     * Builds a host-relative URL. The bounds come from the fields of visibleRegion. For example,
     * if visibleRegion.farLeft.latitude is 10.000, start.latitude becomes 10.005, and if visibleRegion.nearRight.longitude is
     * 20.000, finish.longitude becomes 20.005.
     */
    private static Uri.Builder wrapBuilder(VisibleRegion visibleRegion, int favoritesFlag) {
        // No scheme or host is set, so wrapUrl and wrapReadUrl both return only a path and query.
        // As a longitude example, farLeft.longitude 30.000 becomes start.longitude 29.995.
        Uri.Builder builder = new Uri.Builder();
        // The visible area is widened by 0.005 degrees on each side
        builder.appendPath("driver")
                .appendPath("wrap")
                .appendPath("index.pl")

                .appendQueryParameter("start.latitude",
                        toDmsText(visibleRegion.farLeft.latitude + 0.005))
                .appendQueryParameter("start.longitude",
                        toDmsText(visibleRegion.farLeft.longitude - 0.005))
                .appendQueryParameter("finish.latitude",
                        toDmsText(visibleRegion.nearRight.latitude - 0.005))
                .appendQueryParameter("finish.longitude",
                        toDmsText(visibleRegion.nearRight.longitude + 0.005))
                .appendQueryParameter("driver.token", currentDriverToken());

        // The filter is a process-wide singleton, so the date and time keys reflect the filter
        // that is set when the URL is built.
        MarkerFilter markerFilter = MarkerFilter.getInstance();
        markerFilter.getFilterValue();

        // Date and time are added together and only when a time filter exists. With no filter, the
        // server receives neither key.
        if(markerFilter.hasTimeFilter()) {
            builder.appendQueryParameter("date", markerFilter.getDateInterval());
            builder.appendQueryParameter("time", markerFilter.getTimeInterval());
        }

        // Only values above zero add favorites=1. Zero and negative values leave the key out, so
        // favorites=0 is never sent.
        if (isPositiveInt(favoritesFlag)) {
            builder.appendQueryParameter("favorites", "1");
        }
        return builder;
    }

    /**
     * Returns the same path and query wrapBuilder produces, as a host-relative string.
     */
    public static String wrapUrl(VisibleRegion visibleRegion, int favoritesFlag) {
        return wrapBuilder(visibleRegion, favoritesFlag).build().toString();
    }

    /**
     * read is appended after the favorites and time keys. The flag is sent as decimal text, so 0
     * gives read=0 rather than being dropped.
     */
    public static String wrapReadUrl(VisibleRegion visibleRegion, int favoritesFlag, int flag) {
        Uri.Builder builder = wrapBuilder(visibleRegion, favoritesFlag);
        builder.appendQueryParameter("read", String.valueOf(flag));
        return builder.build().toString();
    }

    /**
     * The result is host-relative. The same status text is sent as both trip.status and
     * trip.description.
     */
    public static String tripStatusUrl(long requestId, Location location, String status) {
        Uri.Builder builder = driverPathWithTokenBuilder("trip");
        builder.appendQueryParameter("trip.id_request", Long.toString(requestId));
        builder.appendQueryParameter("trip.status", status);
        builder.appendQueryParameter("trip.description", status);
        // A null location is allowed and drops both coordinates, so the status is sent without a
        // position.
        if (location != null) {
            builder.appendQueryParameter("trip.longitude",
                    toDmsText(location.getLongitude()));
            builder.appendQueryParameter("trip.latitude",
                    toDmsText(location.getLatitude()));
        }
        return builder.build().toString();
    }

    /**
     * The result is absolute and carries no token, because it goes through driverPathBuilder. The
     * phone is sent exactly as passed, without the stored phone code that loginUrl adds.
     */
    public static String registerUrl(String phone) {
        Uri.Builder builder = driverPathBuilder("register");
        builder.appendQueryParameter("driver.phone", phone)
                .appendQueryParameter("version", getApiVersion())
                .appendQueryParameter("platform", "android");
        return builder.build().toString();
    }

    /**
     * The result is absolute and carries no token, like registerUrl. pin and lang are sent as
     * given, and version and platform are fixed as in the other registration calls.
     */
    public static String loginUrl(String phone, String pin, String lang) {
        Uri.Builder builder = driverPathBuilder("login");
        // The stored phone code is joined by plain string concatenation. Code "1" and phone
        // "5550100" therefore send phone=15550100, and a phone that already starts with the code
        // would carry it twice.
        builder
                .appendQueryParameter("phone",
                        PreferencesManager.getInstance().getPhoneCode() + phone)
                .appendQueryParameter("pin", pin)
                .appendQueryParameter("version", getApiVersion())
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("lang", lang);
        return builder.build().toString();
    }

    /**
     * Takes the token as a parameter instead of reading the stored one, so the URL can use a token
     * other than the one in PreferencesManager.
     */
    public static String settingsUrl(String token, String lang) {
        Uri.Builder builder = driverPathBuilder("settings");
        builder.appendQueryParameter("driver.token", token)
                .appendQueryParameter("version", getApiVersion())
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("lang", lang);
        return builder.build().toString();
    }

    /**
     * The result is absolute, built from baseUrl(). The push token is sent as recent.pushtoken,
     * whereas pushTokenUpdateUrl sends it as pushtoken on a host-relative path.
     */
    public static String registerUpdateUrl(String token, String pushToken, String packageName) {
        Uri.Builder builder = Uri.parse(baseUrl())
                .buildUpon()
                .appendPath("driver")
                .appendPath("register")
                .appendPath("update");
        // packageName must be non-null because equals is called on it. Only this one package name
        // inserts the regular segment, giving driver/register/update/regular/index.pl; any other
        // name gives driver/register/update/index.pl.
        if (packageName.equals("com.welroto.client")) {
            builder.appendPath("regular");
        }
        builder.appendPath("index.pl")
                .appendQueryParameter("driver.token", token)
                .appendQueryParameter("driver.platform", "android")
                .appendQueryParameter("driver.version", getApiVersion())
                .appendQueryParameter("recent.pushtoken", pushToken)
                .build();

        return builder.toString();
    }
    
    /**
     * An absolute settings URL that sends language=1 with lang unchanged. currencySettingsUrl
     * differs by uppercasing lang and adding version and platform.
     */
    public static String languageSettingsUrl(String lang) {
        return Uri.parse(baseUrl())
                .buildUpon()
                .appendPath("driver")
                .appendPath("settings")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken())
                .appendQueryParameter("language", "1")
                .appendQueryParameter("lang", lang)
                .build()
                .toString();
    }

    /**
     * lang must be non-null. toUpperCase uses the default locale, so "en" is sent as lang=EN.
     */
    public static String currencySettingsUrl(String lang) {
        return Uri.parse(baseUrl())
                .buildUpon()
                .appendPath("driver")
                .appendPath("settings")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("version", getApiVersion())
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("currency", "1")
                .appendQueryParameter("lang", lang.toUpperCase())
                .build()
                .toString();
    }

    /**
     * The result is host-relative. The boolean maps to switch=on or switch=off.
     */
    public static String taximeterSwitchUrl(boolean on) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendPath("driver");
        builder.appendPath("taximeter");
        builder.appendPath("index.pl");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("switch", on ? "on" : "off");
        return builder.build().toString();
    }

    /**
     * Same host-relative taximeter path as taximeterSwitchUrl, carrying only the stored token and
     * no switch key.
     */
    public static String taximeterUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.appendPath("driver");
        builder.appendPath("taximeter");
        builder.appendPath("index.pl");
        builder.appendQueryParameter("driver.token", currentDriverToken());
        return builder.build().toString();
    }

    /**
     * The result is host-relative. lang must be non-null and is uppercased as in
     * currencySettingsUrl, so "de" becomes lang=DE.
     */
    public static String carColorUrl(String lang) {
        return new Uri.Builder()
                .appendPath("driver")
                .appendPath("car")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("color", "1")
                .appendQueryParameter("lang", lang.toUpperCase())
                .build()
                .toString();
    }

    /**
     * Returns a Uri rather than a String. appendPath percent-encodes imageId, so a slash inside it
     * stays within one segment instead of adding a path level.
     */
    public static Uri imageUrl(String imageId) {
        return Uri.parse(baseUrl())
                .buildUpon()
                .appendPath("images")
                .appendPath(imageId)
                .appendQueryParameter("driver.token", currentDriverToken())
                .build();
    }

    /**
     * The size suffix is joined to the id before encoding, so id "abc" requests images/abc_200x200
     * with the stored token.
     */
    public static Uri thumbnailImageUrl(String imageId) {
        return Uri.parse(baseUrl())
                .buildUpon()
                .appendPath("images")
                .appendPath(imageId + "_200x200")
                .appendQueryParameter("driver.token", currentDriverToken())
                .build();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one falls back to the stored token.
     * The URL is absolute, built from scheme and host.
     */
    public static String imageWithTokenUrl(String imageId, String driverToken) {
        String tk = TextUtils.isEmpty(driverToken) ? currentDriverToken() : driverToken;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("images")
                .appendPath(imageId)
                .appendQueryParameter("driver.token", tk);
        return builder.build().toString();
    }

    /**
     * The result is host-relative. change_price=1 is always present, and the price follows any
     * id_request.
     */
    public static String changePriceUrl(float price, long requestId) {
        Uri.Builder builder = driverPathWithTokenBuilder("response").appendQueryParameter("change_price", "1");
        // Only ids above zero add id_request, so 0 or a negative id sends the change without a
        // request. Float.toString turns a price of 150f into price=150.0.
        if(isPositiveLong(requestId)) {
            builder.appendQueryParameter("id_request", Long.toString(requestId));
        }
        builder.appendQueryParameter("price", Float.toString(price));
        return builder.build().toString();
    }
    /**
     * isRequest true selects the "request" path and false selects "response".
     * The result is host-relative.
     */
    public static String lastResponseUrl(boolean isRequest) {
        // Both choices send last=1 with the stored token. Unlike lastRequestUrl, this result
        // carries no scheme or host.
        String responseStr = isRequest ? "request" : "response";
        Uri.Builder builder = driverPathWithTokenBuilder(responseStr)
                .appendQueryParameter("last", "1");
        return builder.build().toString();
    }

    /**
     * Chooses the path the same way as lastResponseUrl, but driverPathBuilder makes the result
     * absolute. The token is appended here rather than inside the helper.
     */
    public static String lastRequestUrl(boolean isRequest) {
        String responseStr = isRequest ? "request" : "response";
        Uri.Builder builder = driverPathBuilder(responseStr);
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("last", "1");
        return builder.build().toString();
    }

    public static String pingUrl(Location location, String driverToken) {
        Uri.Builder builder = new Uri.Builder();
        // A null or empty driverToken falls back to the stored token, as in imageWithTokenUrl.
        String tk = TextUtils.isEmpty(driverToken) ? currentDriverToken() : driverToken;
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("driver")
                .appendPath("ping")
                .appendPath("index.pl")
                .appendQueryParameter("coord.latitude", toDmsText(location.getLatitude()))
                .appendQueryParameter("coord.longitude", toDmsText(location.getLongitude()))
                .appendQueryParameter("coord.bearing", toDotDecimal(location.getBearing()))
                .appendQueryParameter("driver.token", tk);
        return builder.build().toString();
    }

    /**
     * The host-relative twin of pingUrl. It always uses the stored token and needs a non-null
     * location.
     */
    public static String defaultPingUrl(Location location) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("ping")
                .appendPath("index.pl")
                .appendQueryParameter("coord.latitude", toDmsText(location.getLatitude()))
                .appendQueryParameter("coord.longitude", toDmsText(location.getLongitude()))
                .appendQueryParameter("coord.bearing", toDotDecimal(location.getBearing()))
                .appendQueryParameter("driver.token", currentDriverToken());
        return builder.build().toString();
    }

    /**
     * An absolute customer lookup. The id is sent as decimal text under id_customer.
     */
    public static String customerInfoUrl(long customerId) {
        Uri.Builder builder = driverPathBuilder("info")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("id_customer", Long.toString(customerId));
        return builder.build().toString();
    }

    /**
     * Appends to the shared feedback builder. The ids become decimal text, and the message is
     * percent-encoded by appendQueryParameter.
     */
    public static String feedbackUrl(long requestId, int reasonId, String message) {
            return feedbackBuilder()
                    .appendQueryParameter("id_request", String.valueOf(requestId))
                    .appendQueryParameter("id_reason", String.valueOf(reasonId))
                    .appendQueryParameter("message", message)
                    .build()
                    .toString();
    }

    /**
     * The message string is sent as "message". customerId is the value sent as
     * block.id_customer.
     */
    public static String blockCustomerUrl(long requestId, int reasonId, String message, long customerId) {
        // The first three keys match feedbackUrl in the same order, so a block request is a
        // feedback request with one extra key.
        return feedbackBuilder()
                .appendQueryParameter("id_request", String.valueOf(requestId))
                .appendQueryParameter("id_reason", String.valueOf(reasonId))
                .appendQueryParameter("message", message)
                .appendQueryParameter("block.id_customer", String.valueOf(customerId))
                .build()
                .toString();
    }

    /**
     * The result is host-relative and goes under user/index.pl rather than a driver path. The
     * request id is sent as history.id_request.
     */
    public static String historyUrl(long requestId) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("user")
                .appendPath("index.pl")
                .appendQueryParameter("history.id_request", Long.toString(requestId))
                .appendQueryParameter("driver.token", currentDriverToken());
        return builder.build().toString();
    }

    /**
     * An absolute chat info lookup. chatDriverInfoUrl and chatChannelInfoUrl use the same path
     * with id_driver or id_channel instead of id_customer.
     */
    public static String chatCustomerInfoUrl(long customerId) {
        Uri.Builder builder = driverPathBuilder("chat")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("id_customer", Long.toString(customerId))
                .appendQueryParameter("info", "1");
        return builder.build().toString();
    }

    /**
     * Uses the same widened box as wrapBuilder but none of its filter, favorites or read keys, and
     * always adds has_unreaded=1. For example, nearRight.latitude 50.000 gives finish.latitude
     * from 49.995.
     */
    public static String nearbyRequestsUrl(VisibleRegion visibleRegion) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("request")
                .appendPath("index.pl")
                .appendQueryParameter("start.latitude",
                        toDmsText(visibleRegion.farLeft.latitude + 0.005))
                .appendQueryParameter("start.longitude",
                        toDmsText(visibleRegion.farLeft.longitude - 0.005))
                .appendQueryParameter("finish.latitude",
                        toDmsText(visibleRegion.nearRight.latitude - 0.005))
                .appendQueryParameter("finish.longitude",
                        toDmsText(visibleRegion.nearRight.longitude + 0.005))
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("has_unreaded", "1");
        return builder.build().toString();
    }

    /**
     * The result is absolute. expectedResponseRequestUrl sends the same expected=1 key as a
     * host-relative URL.
     */
    public static String expectedRequestUrl() {
        Uri.Builder builder = driverPathBuilder("request");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("expected", "1");
        return builder.build().toString();
    }

    /**
     * An absolute request-list query with waiting=1.
     */
    public static String waitingRequestUrl() {
        return driverPathBuilder("request")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("waiting", "1").build().toString();
    }

    /**
     * An absolute request-list query with all=1. allRequestsSimpleUrl sends the same keys without
     * a host.
     */
    static public String allRequestsUrl() {
        Uri.Builder builder = driverPathBuilder("request");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("all", "1");
        return builder.build().toString();
    }

    /**
     * Reads the token straight from PreferencesManager, the same source currentDriverToken uses.
     * The result is host-relative, whereas allRequestsUrl is absolute.
     */
    public static String allRequestsSimpleUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("request")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", PreferencesManager.getInstance().getUserToken())
                .appendQueryParameter("all", "1");
        return builder.build().toString();
    }

    /**
     * Both dates are sent as given and only percent-encoded. No format or order check is made
     * here.
     */
    static public String deliveryHistoryUrl(String dateFrom, String dateTo) {
        Uri.Builder builder = driverPathBuilder("request");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("delivery_history", "1")
                .appendQueryParameter("date_from", dateFrom)
                .appendQueryParameter("date_to", dateTo);
        return builder.build().toString();
    }

    /**
     * An absolute geo query with delivery_route=1 and the stored token.
     */
    static public String geoRouteUrl() {
        Uri.Builder builder = driverPathBuilder("geo");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("delivery_route", "1");
        return builder.build().toString();
    }
    public static String returnDoneUrl(Location location, long requestId) {
        // Delivery ids are sent offset by 1000000000
        if(requestId < 1000000000L) {
            requestId += 1000000000L;
        }
        // The result is host-relative. location must be non-null, and status=return_done is what
        // separates this from requestDoneUrl.
        Uri.Builder builder = driverPathWithTokenBuilder("request");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("latitude", toDmsText(location.getLatitude()))
                .appendQueryParameter("longitude", toDmsText(location.getLongitude()))
                .appendQueryParameter("id_request", Long.toString(requestId))
                .appendQueryParameter("done", "1")
                .appendQueryParameter("status", "return_done");
        return builder.build().toString();
    }
    /**
     * bonuses is sent only when useBonus is true and bonuses is non-zero. A negative value is
     * still sent.
     */
    public static String requestDoneUrl(Location location, long requestId, boolean useBonus, int bonuses) {
        // The result is host-relative and location must be non-null. Unlike returnDoneUrl, the id
        // is sent without an offset.
        Uri.Builder builder = driverPathWithTokenBuilder("request");
        builder
                .appendQueryParameter("latitude", toDmsText(location.getLatitude()))
                .appendQueryParameter("longitude", toDmsText(location.getLongitude()))
                .appendQueryParameter("id_request", Long.toString(requestId))
                .appendQueryParameter("done", "1");
        // For example, useBonus true with bonuses -5 sends bonuses=-5, while useBonus false with
        // bonuses 100 sends no bonuses key.
        if (useBonus != false && bonuses != 0) {
            builder.appendQueryParameter("bonuses", String.valueOf(bonuses));
        }
        return builder.build().toString();
    }

    /**
     * An absolute chat info lookup for a driver id.
     */
    public static String chatDriverInfoUrl(long driverId) {
        Uri.Builder builder = driverPathBuilder("chat")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("id_driver", Long.toString(driverId))
                .appendQueryParameter("info", "1");
        return builder.build().toString();
    }

    /**
     * An absolute request lookup by customer and request id. customerRequestDetailUrl sends the
     * same two keys host-relative.
     */
    static public String customerRequestUrl(long idCustomer, long idRequest) {
        Uri.Builder builder = driverPathBuilder("request");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("id_customer", Long.toString(idCustomer))
                .appendQueryParameter("id_request", Long.toString(idRequest));
        return builder.build().toString();
    }

    /**
     * The same keys as customerRequestUrl, but on the host-relative base, which already holds the
     * token.
     */
    public static String customerRequestDetailUrl(long idCustomer, long idRequest) {
        Uri.Builder builder = driverPathWithTokenBuilder("request");
        builder.appendQueryParameter("id_customer", Long.toString(idCustomer))
                .appendQueryParameter("id_request", Long.toString(idRequest));
        return builder.build().toString();
    }

    /**
     * The result is host-relative. Its base already carries the token, so only expected=1 is
     * added.
     */
    public static String expectedResponseRequestUrl() {
        Uri.Builder builder = driverPathWithTokenBuilder("request");
        builder.appendQueryParameter("expected", "1");
        return builder.build().toString();
    }

    /**
     * Only BUSY gives busy. Every other status gives active, and so does null, since == is used.
     * The gone value comes from busyGoneUrl.
     */
    public static String busyStatusUrl(DriverStatus status) {
        String busyValue = status == DriverStatus.BUSY ? "busy"
                : "active";

        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("settings")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken())
                .appendQueryParameter("busy",
                        busyValue);
        return builder.build().toString();
    }

    /**
     * The result is host-relative. The accept key carries the request id itself, and the transfer
     * number is sent as decimal text.
     */
    public static String acceptResponseUrl(long requestId, Double latitude,
            Double longitude, long transferNumber) {
        Uri.Builder builder = driverPathWithTokenBuilder("response")
                .appendQueryParameter("accept", Long.toString(requestId))
                .appendQueryParameter("n_transfer",
                        String.valueOf(transferNumber));

        // Both boxed coordinates must be non-null for either to be sent, so one missing value
        // drops the pair.
        if (latitude != null && longitude != null) {
            builder.appendQueryParameter("latitude",
                    toDmsText(latitude))
                    .appendQueryParameter("longitude",
                            toDmsText(longitude));
        }

        return builder.build().toString();
    }

    /**
     * The result is absolute and carries the request id under cancel. declineResponseUrl sends
     * decline on a host-relative base.
     */
    public static String cancelRequestUrl(long requestId, long transferNumber) {
        return driverPathBuilder("request")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("cancel", String.valueOf(requestId))
                .appendQueryParameter("n_transfer", String.valueOf(transferNumber))
                .build()
                .toString();
    }

    /**
     * The result is host-relative, with the request id under decline and the transfer number under
     * n_transfer.
     */
    public static String declineResponseUrl(long requestId, long transferNumber) {
        Uri.Builder builder = driverPathWithTokenBuilder("response")
                .appendQueryParameter("decline", Long.toString(requestId))
                .appendQueryParameter("n_transfer",
                String.valueOf(transferNumber))   ;
        return builder.build().toString();
    }

    /**
     * status starts as decline and becomes ready only when isReady is true. location must be
     * non-null.
     */
    public static String responseUrl(boolean isReady, long requestId, Location location) {
        String status = "decline";
        if (isReady) status = "ready";
        Uri.Builder builder = new Uri.Builder();
        // Coordinates use String.valueOf and therefore plain Java double text, not toDmsText as in
        // the other response calls. response.auto_assign=1 is always sent.
        builder
                .appendPath("driver")
                .appendPath("response")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken())
                .appendQueryParameter("response.id_request",
                        String.valueOf(requestId))
                .appendQueryParameter("response.latitude",
                        String.valueOf(location.getLatitude()))
                .appendQueryParameter("response.longitude",
                        String.valueOf(location.getLongitude()))
                .appendQueryParameter("response.auto_assign",
                        "1")
                .appendQueryParameter("response.status",
                        status);
        return builder.build().toString();

    }

    /**
     * The result is host-relative, carrying the request id and response.assign_delivered=1.
     */
    public static String assignDeliveredUrl(long requestId) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("response")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken())
                .appendQueryParameter("response.id_request",
                        String.valueOf(requestId))
                .appendQueryParameter("response.assign_delivered",
                        "1");
        return builder.build().toString();
    }

    /**
     * The result is host-relative. The request id itself is the value of order_transfer.
     */
    public static String transferRequestUrl(long requestId) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("request")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken())
                .appendQueryParameter("order_transfer",
                        String.valueOf(requestId));
        return builder.build().toString();
    }

    /**
     * The result is absolute, under user/index.pl. String.valueOf(float) turns 99.5f into
     * price=99.5, and the currency code is sent as given.
     */
    public static String priceUrl(float price, String currencyCode, long requestId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("user")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                currentDriverToken())
                .appendQueryParameter("currency",
                        currencyCode)
                .appendQueryParameter("id_request",
                        String.valueOf(requestId))
                .appendQueryParameter("price",
                        String.valueOf(price));
        return builder.build().toString();
    }

    /**
     * The result is host-relative, sending busy=gone on the same settings path busyStatusUrl uses.
     */
    public static String busyGoneUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("settings")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken())
                .appendQueryParameter("busy",
                        "gone");
        return builder.build().toString();
    }

    /**
     * The caller's type string is used as the query key itself, with the id as its value, followed
     * by hide=1.
     */
    public static String chatHideUrl(String type, long id) {
        Uri.Builder builder = driverPathWithTokenBuilder("chat");
        builder.appendQueryParameter(type, Long.toString(id))
                .appendQueryParameter("hide", "1");
        return builder.build().toString();
    }

    /**
     * status must be non-null, since getTypeString is called on it. The log line writes only a
     * fixed tag and text, not the URL.
     */
    public static String chatMessagesUrl(MessageStatus status) {
        Uri.Builder builder = driverPathWithTokenBuilder("chat");
        builder.appendQueryParameter("type", status.getTypeString())
                .appendQueryParameter("messages", "1");
        Log.v("chatUrls", "getMessages");
        return builder.build().toString();
    }

    /**
     * The result is host-relative. messages may be null.
     */
    public static String chatNotifyUrl(MessageNotificationStatus status, ArrayList<MessageEntity> messages) {
        Uri.Builder builder = driverPathWithTokenBuilder("chat");
        String ids = "";
        if(messages != null) {
            // Each id is followed by a comma, so ids 5 and 7 give msg_ids=5,7, with a trailing
            // comma. A null or empty list sends msg_ids with an empty value.
            for(MessageEntity message : messages) {
                ids = ids +(message.getMessageId()+",");
            }
        }
        builder.appendQueryParameter("type",
                status.getTypeString())
                .appendQueryParameter("msg_ids", ids)
                .appendQueryParameter("notify", "1");
        Log.v("chatUrls", "chatNotify");
        return builder.build().toString();
    }

    public static String newMessageUrl(String msg, long id, String type, long sqn) {
        Uri.Builder builder;
        String sentMessageKey;
        // "channel" maps to dstchannel and "driver" to dstdriver. null or any other value, such as
        // "group", maps to dstcustomer.
        if(type != null && type.equals("channel")) {
            sentMessageKey = "dstchannel";
        } else if(type != null && type.equals("driver")) {
            sentMessageKey = "dstdriver";
        } else {
            sentMessageKey = "dstcustomer";
        }
        builder = driverPathWithTokenBuilder("chat");
        // The text is percent-encoded by appendQueryParameter, and sqn is sent as label next to
        // the destination id.
        builder.appendQueryParameter("message", msg)
                .appendQueryParameter(sentMessageKey, Long.toString(id))
                .appendQueryParameter("label", Long.toString(sqn));
        Log.v("chatUrls", "newMess");

        return builder.build().toString();
    }

    /**
     * The result is host-relative and sends only contacts=1 after the stored token.
     */
    public static String chatContactsUrl() {
        Uri.Builder builder = driverPathWithTokenBuilder("chat");
        builder.appendQueryParameter("contacts", "1");
        return builder.build().toString();
    }

    /**
     * An absolute chat info lookup that sends the channel id under id_channel.
     */
    public static String chatChannelInfoUrl(long channelId) {
        Uri.Builder builder = driverPathBuilder("chat");
        builder.appendQueryParameter("driver.token",
                currentDriverToken())
                .appendQueryParameter("info", "1")
                .appendQueryParameter("id_channel", Long.toString(channelId));
        return builder.build().toString();
    }

    public static String chatMessagesUrl(long lastId, long id, String type) {
        Uri.Builder builder;
        String customerKey;
        // Uses the same type mapping as newMessageUrl but with abonent keys, so null or an unknown
        // type selects abonent.customer.
        if(type != null && type.equals("channel")) {
            customerKey = "abonent.channel";
        } else if(type != null && type.equals("driver")) {
            customerKey = "abonent.driver";
        } else {
            customerKey = "abonent.customer";
        }
        builder = driverPathWithTokenBuilder("chat");
        builder.appendQueryParameter(customerKey, Long.toString(id))
                .appendQueryParameter("messages", "1");
        // Only a positive lastId adds msg_max_id. 0 or a negative value leaves the key out.
        if(lastId > 0) {
            builder.appendQueryParameter("msg_max_id", Long.toString(lastId));
        }
        return builder.build().toString();
    }

    /**
     * Delegates to announceUrl with category ref_info, so the promocode goes under theme.
     */
    public static String refInfoUrl(String promocode) {
        return announceUrl("ref_info", promocode);
    }

    /**
     * Delegates to announceUrl with category startpage.
     */
    public static String startPageUrl(String promocode) {
        return announceUrl("startpage", promocode);
    }

    /**
     * The result is absolute, built from baseUrl(). The promocode is percent-encoded and sent with
     * add=1 on the favorite path.
     */
    public static String promocodeUrl(String promocode) {
        return Uri.parse(baseUrl())
                .buildUpon()
                .appendPath("driver")
                .appendPath("favorite")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("promocode", promocode)
                .appendQueryParameter("add", "1")
                .build()
                .toString();
    }

    /**
     * The result is absolute, on the same favorite path as promocodeUrl, with the driver id and
     * remove=1.
     */
    public static String removeFavoriteDriverUrl(long driverId) {
        Uri.Builder builder = driverPathBuilder("favorite");
        builder.appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("id_driver", Long.toString(driverId))
                .appendQueryParameter("remove", "1");
        return builder.build().toString();
    }

    /**
     * The result is host-relative, and its path user/announce has no index.pl segment. The
     * promocode is sent under the theme key.
     */
    private static String announceUrl(String category, String promocode) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("user")
                .appendPath("announce")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("category", category)
                .appendQueryParameter("theme",
                        promocode);
        return builder.build().toString();
    }

    /**
     * An absolute link path with no query and no token.
     */
    public static String userLinkUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("user")
                .appendPath("link")
                .appendPath("index.pl");
        return builder.build().toString();
    }

    /**
     * The key is built by concatenation, so a shareSource of ".id_driver" gives share.id_driver.
     * The path has no index.pl segment.
     */
    private static String shareLinkUrl(long id, String shareSource, String shareTarget) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("user")
                .appendPath("link")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("share"+shareSource, String.valueOf(id))
                .appendQueryParameter("share.using_app", shareTarget);
        return builder.build().toString();
    }

    /**
     * Sends share.id_driver with share.using_app=driver.
     */
    public static String shareDriverUrl(long id) {
        return shareLinkUrl(id, ".id_driver" , "driver");
    }

    /**
     * Differs from shareDriverUrl only in the share.using_app value, customer.
     */
    public static String shareCustomerUrl(long id) {
        return shareLinkUrl(id, ".id_driver", "customer");
    }

    /**
     * The link is sent as given under url, percent-encoded by appendQueryParameter, together with
     * the stored token.
     */
    public static String shareByLinkUrl(String dirtyLink) {
        return new Uri.Builder()
                .scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("user")
                .appendPath("link")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("url", dirtyLink)
                .build()
                .toString();
    }

    /**
     * The result is absolute and carries no token. The phone is sent as given, without the stored
     * phone code that loginUrl adds.
     */
    public static String pinUrl(String phone) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("driver")
                .appendPath("settings")
                .appendPath("pin")
                .appendPath("index.pl")
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("version", getApiVersion())
                .appendQueryParameter("platform", "android");
        return builder.build().toString();
    }

    /**
     * The blacklist methods all use the host-relative base. They differ only in list=1, or an
     * id_customer or id_driver key with add=1 or remove=1.
     */
    public static String blacklistListUrl() {
        Uri.Builder builder = driverPathWithTokenBuilder("blacklist");
        builder.appendQueryParameter("list", "1");
        return builder.build().toString();
    }

    public static String blacklistCustomerRemoveUrl(long id) {
        Uri.Builder builder = driverPathWithTokenBuilder("blacklist");
        builder.appendQueryParameter("id_customer", Long.toString(id))
                .appendQueryParameter("remove", "1");
        return builder.build().toString();
    }

    public static String blacklistCustomerAddUrl(long id) {
        Uri.Builder builder = driverPathWithTokenBuilder("blacklist");
        builder.appendQueryParameter("id_customer", Long.toString(id));
        builder.appendQueryParameter("add", "1");
        return builder.build().toString();
    }
    public static String blacklistDriverRemoveUrl(long id) {
        Uri.Builder builder = driverPathWithTokenBuilder("blacklist");
        builder.appendQueryParameter("id_driver", Long.toString(id))
                .appendQueryParameter("remove", "1");
        return builder.build().toString();
    }

    public static String blacklistDriverAddUrl(long id) {
        Uri.Builder builder = driverPathWithTokenBuilder("blacklist");
        builder.appendQueryParameter("id_driver", Long.toString(id));
        builder.appendQueryParameter("add", "1");
        return builder.build().toString();
    }


    /**
     * Absolute base with scheme and host from ServerUrls, then driver/<urlPath>/index.pl. It adds
     * no token, so callers append driver.token when they need it. urlPath is encoded as one
     * segment.
     */
    private static Uri.Builder driverPathBuilder(String urlPath) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("driver")
                .appendPath(urlPath)
                .appendPath("index.pl");


        return builder;
    }

    /**
     * Host-relative base with no scheme or host. Its query already starts with the stored token.
     */
    private static Uri.Builder driverPathWithTokenBuilder(String urlPath) {
        Uri.Builder builder = new Uri.Builder()
                .appendPath("driver")
                .appendPath(urlPath)
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken());
        return builder;
    }

    /**
     * Reads the token from the PreferencesManager singleton on every call. Nothing is cached here.
     */
    private static String currentDriverToken() {
        return PreferencesManager.getInstance().getUserToken();
    }

    /**
     * Zero counts as not positive. wrapBuilder uses this for the favorites flag, and
     * changePriceUrl uses isPositiveLong for the request id.
     */
    public static boolean isPositiveInt(int value) {
        return value > 0;
    }
    public static boolean isPositiveLong(long value) {
        return value > 0;
    }
    /**
     * wpList must be non-null. Each LatLng becomes a PointRequestEntity in list order, and the
     * whole list is turned into one JSON string by GsonHelper and sent as way.
     */
    public static String routeUrl(List<LatLng> wpList, String earlyPickup){
        List<PointsListRequestEntity.PointRequestEntity> pointList = new ArrayList<>();
        for(LatLng pt : wpList) {
            pointList.add(new PointsListRequestEntity.PointRequestEntity(pt.latitude, pt.longitude));
        }
        String way = GsonHelper.toJson(new PointsListRequestEntity(pointList));
        Uri.Builder builder = driverPathBuilder("geo")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("way", way);
        // A null or empty earlyPickup sends departure=now, so the departure key is always present.
        if(!TextUtils.isEmpty(earlyPickup)) {
            builder.appendQueryParameter("departure", earlyPickup);
        } else {
            builder.appendQueryParameter("departure", "now");
        }
        return builder.build().toString();
    }
    /**
     * The result is host-relative and holds only the trace path and the stored token.
     */
    public static String traceUrl() {
        return driverPathWithTokenBuilder("trace").build().toString();
    }
    /**
     * The result is host-relative. The new push token is appended after the stored driver token.
     */
    public static String pushTokenUpdateUrl(String token) {
        Uri.Builder builder = new Uri.Builder()
                .appendPath("driver")
                .appendPath("register")
                .appendPath("update")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken());
        builder.appendQueryParameter("pushtoken", token);
        return builder.build().toString();
    }
    /**
     * robot must be non-null. Each value goes through String.valueOf, so the active flag is sent
     * as true or false.
     */
    public static String robotSettingsUrl(RobotEntity robot) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("driver")
                .appendPath("settings")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("robot.active", String.valueOf(robot.isActive()))
                .appendQueryParameter("robot.max_price", String.valueOf(robot.getMaxPrice()))
                .appendQueryParameter("robot.min_price", String.valueOf(robot.getMinPrice()))
                .appendQueryParameter("robot.radius", String.valueOf(robot.getRadius()))
                .appendQueryParameter("robot.pay_type", String.valueOf(robot.getPayType()));


        return builder.build().toString();
    }
    /**
     * An absolute settings query that asks for the robot settings with get_robot=1.
     */
    public static String robotGetUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("driver")
                .appendPath("settings")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("get_robot", "1");
        return builder.build().toString();
    }


    /**
     * The result is absolute. The request id itself is the value of price_limit.
     */
    public static String priceLimitUrl(long requestId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ServerUrls.getScheme())
                .encodedAuthority(ServerUrls.getServerHost())
                .appendPath("driver")
                .appendPath("response")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token", currentDriverToken())
                .appendQueryParameter("price_limit", String.valueOf(requestId));

        return builder.build().toString();
    }

    /**
     * The result is host-relative and sends balance=1 with the stored token.
     */
    public static String depositBalanceUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder
                .appendPath("driver")
                .appendPath("deposit")
                .appendPath("index.pl")
                .appendQueryParameter("driver.token",
                        currentDriverToken())
                .appendQueryParameter("balance",
                        "1");
        return builder.build().toString();
    }

    /**
     * The result is host-relative. The request id is always sent, and every other key depends on
     * the arguments.
     */
    public static String responseStatusUrl(long id, RequestType requestType, Double latitude, Double longitude, String address, float price) {
        Uri.Builder builder = driverPathWithTokenBuilder("response");
        builder.appendQueryParameter("response.id_request", Long.toString(id));
        // requestType must be non-null, because switching on a null enum throws. The ready and
        // decline variants each collapse to one status, and any other type sends no
        // response.status.
        switch (requestType) {
            case SEND_TYPE_RESPONSE_DRIVER_ACCEPT:
                builder.appendQueryParameter("response.status", "accept");
                break;
            case SEND_TYPE_RESPONSE_DRIVER_READY:
            case SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED:
            case SEND_TYPE_RESPONSE_DRIVER_READY_REQUEST_DETAIL:
            case SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED_REQUEST_DETAIL:
                builder.appendQueryParameter("response.status", "ready");
                break;
            case SEND_TYPE_RESPONSE_DRIVER_DECLINE_REQUEST_DETAIL:
            case SEND_TYPE_RESPONSE_DRIVER_DECLINE:
                builder.appendQueryParameter("response.status", "decline");
                break;
            case SEND_TYPE_RESPONSE_DRIVER_ARRIVED:
                builder.appendQueryParameter("response.status", "arrived");
                break;
            case SEND_TYPE_RESPONSE_DRIVER_DONE:
                builder.appendQueryParameter("response.status", "done");
                break;
            case SEND_TYPE_RESPONSE_DRIVER_ONBOARD:
                builder.appendQueryParameter("response.status", "onboard");
                break;
            default:
                break;
        }

        // Both coordinates must be non-null, or neither is sent.
        if (latitude != null && longitude != null) {
            builder.appendQueryParameter("response.latitude", toDmsText(latitude));
            builder.appendQueryParameter("response.longitude", toDmsText(longitude));
        }
        // A null or empty address leaves response.address_dest out.
        if(address != null && !address.isEmpty())
            builder.appendQueryParameter("response.address_dest", address);
        // -1 means no offer, and any other value, including 0, is sent. For example, 250f gives
        // response.offer_price=250.0.
        if (price != -1) {
            builder.appendQueryParameter("response.offer_price", Float.toString(price));
        }
        return builder.build().toString();
    }

    public static String deliveryRequestPath(long requestId, Double directionLatitude, Double directionLongitude) {
        // Delivery ids are sent offset by 1000000000
        if(requestId < 1000000000L) {
            // For example, id 7 is sent as id_delivery=1000000007, while 1000000007 is sent
            // unchanged.
            requestId += 1000000000L;
        }
        // Built by string concatenation instead of Uri.Builder, so neither the token nor the
        // formatted coordinates are percent-encoded. The result is a path starting with "/" that
        // has no host and always ends with return=1.
        return "/driver/request/index.pl?driver.token=" + currentDriverToken() + "&id_delivery=" + requestId +
                "&latitude="+ toDmsText(directionLatitude) +"&longitude=" + toDmsText(directionLongitude) + "&return=1";
    }

}
