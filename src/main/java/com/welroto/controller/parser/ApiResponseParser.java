/*
 * Turns raw JSON text from the server into the app's model objects and small status values. Most
 * methods parse the text with Gson or the ParserJson helpers, pick out one named sub-object or
 * array, and copy its fields one by one onto a fresh entity. Missing pieces usually give back an
 * empty entity, an empty list, a zero or a negative sentinel rather than an exception. Errors are
 * read by probing the ERROR object for known keys and mapping each to an integer code. The class
 * declares no instance fields, and many calls build their own Gson and parse tree.
 */
package com.welroto.controller.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welroto.deeplink.DefaultValues;
import com.welroto.controller.action.ActionContainer;
import com.welroto.controller.webview.MethodContainer;
import com.welroto.model.enums.FeatureState;
import com.welroto.model.enums.RequestType;
import com.welroto.domain.levels.LevelsList;
import com.welroto.domain.levels.TabRootEntity;
import com.welroto.entitylists.CurrencyList;
import com.welroto.entitylists.LanguageList;
import com.welroto.model.entity.AutoAssignOrderEntity;
import com.welroto.model.entity.BalanceInfoEntity;
import com.welroto.model.entity.CardItem;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.CurrencyEntity;
import com.welroto.model.entity.DriverAppUser;
import com.welroto.model.entity.DriverEntity;
import com.welroto.model.entity.EndTripEntity;
import com.welroto.model.entity.LanguageEntity;
import com.welroto.model.entity.PartnerEntity;
import com.welroto.model.entity.PlaceEntity;
import com.welroto.model.entity.PriceEntity;
import com.welroto.model.entity.PriceLimitEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.Responses;
import com.welroto.model.entity.RobotEntity;
import com.welroto.model.entity.TransferInfoRecipientEntity;
import com.welroto.model.entity.TransferInfoSenderEntity;
import com.welroto.model.entity.Trip;
import com.welroto.model.entity.UserEntity;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.model.entity.car.CarColorEntity;
import com.welroto.model.entity.car.CarEntity;
import com.welroto.model.entity.network.OrderPriorityPayload;
import com.welroto.model.entity.network.OrdersByPriority;
import com.welroto.modules.utils.converters.GsonHelper;
import com.welroto.util.StringUtils;
import com.welroto.util.date.DateConverter;
import com.welroto.util.date.TimeConstants;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends ParserJson to reuse its typed getters (getString, getInt, getFloat, getLong, getBoolean
 * and their default or negative-one variants) and its lookups of nested objects and arrays by key.
 * Most methods here read through those helpers rather than touching the Gson tree directly.
 */
public class ApiResponseParser extends ParserJson {

    /**
     * Fallback currency that parseCurrency returns whenever the response gives no currency code.
     * It is one shared object with setters, so a caller that changes it changes the fallback seen
     * by every later parse.
     */
    public static final CurrencyEntity DEFAULT_CURRENCY = new CurrencyEntity("RUB", "₽");

    /**
     * Single shared instance for callers; this class declares no instance fields of its own.
     */
    public static final ApiResponseParser instance = new ApiResponseParser();

    /**
     * True only when the text parses to a JSON object whose ok field reads as 1. Gson returns null
     * for empty input, and the null check turns that into false. Any other ok value, such as 0 or
     * 2, also gives false.
     */
    public boolean isOk(String confCode) {
        final JsonObject jsonObject = new Gson().fromJson(confCode, JsonObject.class);
        if (jsonObject == null || jsonObject.isJsonNull() || !jsonObject.isJsonObject()) return false;
        return getInt("ok", jsonObject) == 1;
    }

    /**
     * A response with no ERROR object counts as free of errors. When ERROR exists, only the BUSY
     * and DENIED keys make this false; any other error key still yields true, so this answers a
     * narrower question than hasError.
     */
    public boolean isErrorFree(String error) {
        JsonElement jsonElement = ParserJson.getJsonObject(error, "ERROR");
        if (jsonElement == null) return true;
        error = jsonElement.toString();
        return !hasKey(error, "BUSY") &&
                !hasKey(error, "DENIED");
    }

    /**
     * Maps three ERROR keys to fixed codes, checked in order, and otherwise defers to
     * parseInfoCode. A response with an unrecognised error, or no error at all, can therefore
     * still return the INFO code 8 or 0.
     */
    public int parseErrorCode(String response) {
        JsonElement jsonElement = ParserJson.getJsonObject(response, "ERROR");
        if (jsonElement != null) {
            String error = jsonElement.toString();

            if (error != null) {
                if (hasKey(error, "WRONG_PROMO"))
                    return 4;
                else if (hasKey(error, "DRIVER_BLOCKED"))
                    return 35;
                else if (hasKey(error, "DRIVER_EXISTS"))
                    return 7;
            }
        }

        return parseInfoCode(response);
    }

    /**
     * Returns 0 when there is no ERROR object and 1 when ERROR matches none of the listed keys.
     * Otherwise the first key in the chain that hasKey accepts decides the code, so order matters.
     * An error for which hasKey accepts both BLOCK and AUTH yields 10, because BLOCK is tested
     * first. A new key must be placed with this precedence in mind.
     */
    public int parseErrorType(String error) {
        JsonElement jsonElement = ParserJson.getJsonObject(error, "ERROR");

        if (jsonElement == null) return 0;

        // The ERROR object is serialized back to text because hasKey is called with a string, not
        // with the parsed tree.
        error = jsonElement.toString();

        if (hasKey(error, "BLOCK"))
            return 10;
        else if (hasKey(error, "AUTH"))
            return 2;
        else if (hasKey(error, "USER_EXISTS"))
            return 3;
        else if (hasKey(error, "WRONG_PROMO"))
            return 4;
        else if (hasKey(error, "VERSION"))
            return 6;
        else if (hasKey(error, "DRIVER_EXISTS"))
            return 7;
        else if (hasKey(error, "ORDER_OVERLAY"))
            return 9;
        else if (hasKey(error, "PROMOSERIES"))
            return 11;
        else if (hasKey(error, "PROMOUTIL"))
            return 12;
        else if (hasKey(error, "PROMOEXPIRE"))
            return 13;
        else if (hasKey(error, "PROMOPASSIVE"))
            return 14;
        else if (hasKey(error, "PROMOAREA"))
            return 18;
        else if (hasKey(error, "ROUTE"))
            return 15;
        else if (hasKey(error, "NO_RESPONSES"))
            return 16;
        else if (hasKey(error, "REFERRAL"))
            return 17;
        else if (hasKey(error, "NO_SUCH"))
            return 18;
        else if (hasKey(error, "ORDER_ALREADY_ASSIGNED"))
            return 19;
        else if (hasKey(error, "ROBOT_AVAILABLE"))
            return 20;
        else if (hasKey(error, "PRICE_TOO_HIGH"))
            return 21;
        else if (hasKey(error, "DENIED"))
            return 22;
        else if (hasKey(error, "BUSY"))
            return 23;
        else if (hasKey(error, "TRANSFER_ERROR"))
            return 24;
        else if (hasKey(error, "TRANSFER_PROHIBITED"))
            return 25;
        else if (hasKey(error, "NOT_EXISTS"))
            return 26;
        else if (hasKey(error, "TRANSFER_EXPIRED"))
            return 27;
        else if (hasKey(error, "TRANSFER_IN_PROGRESS"))
            return 28;
        else if (hasKey(error, "ACCEPTED_ANOTHER_DRIVER"))
            return 29;
        else if (hasKey(error, "TRANSFER_CANCELED"))
            return 30;
        else if (hasKey(error, "AGAIN_ACCEPTED_TRANSFER"))
            return 31;
        else if (hasKey(error, "UNKNOWN_ORDER"))
            return 32;
        else if (hasKey(error, "ERROR_ALREADY_ACCEPT"))
            return 33;
        else if (hasKey(error, "PHOTO"))
            return 34;
        else if (hasKey(error, "TIME_CONFLICT"))
            return 35;

        // Reached only when ERROR exists but matched none of the keys above, which keeps an
        // unknown error distinct from the no-error result 0.
        return 1;
    }

    /**
     * Counts the entries of responses.drivers in one request object. The object is passed as text,
     * so parseRequests serializes it first. A missing responses object or drivers array gives 0;
     * for example responses with drivers [a, b, c] gives 3.
     */
    private int countDrivers(String requestData) {
        JsonElement jsonElement = ParserJson.getJsonObject(requestData, "responses");

        if (jsonElement == null) return 0;

        JsonArray drivers = getJsonArray(jsonElement.toString(), "drivers");

        if (drivers == null) return 0;

        return drivers.size();
    }

    /**
     * Null-safe read of the waiting flag, shared by isWaitingResponse and isWaitingField. A
     * missing object counts as not waiting.
     */
    private boolean isWaiting(JsonObject jsonObject) {
        if (jsonObject == null) return false;

        return getBoolean("waiting", jsonObject);
    }

    /**
     * Derives the card-payment state from three user fields in a fixed order. A want_merch of 0
     * means NOT_ENABLED whatever the other fields say. Next, an empty or moderation merch_status
     * means PROCESSING. Next, accept means TURN_ON unless disable_card is nonzero, which gives
     * TURN_OFF. Any other merch_status text falls through to NOT_ENABLED.
     */
    private FeatureState parseCardStatus(JsonObject jsonObject) {
        if (getInt("want_merch", jsonObject) == 0) {
            Log.v("payment", "Not enabled");
            return FeatureState.NOT_ENABLED;
        }

        final String status = ParserJson.getString("merch_status", jsonObject);
        if (status.isEmpty() || status.equals("moderation")) {
            Log.v("payment", "Not progress");
            return FeatureState.PROCESSING;
        }
        if (status.equals("accept")) {
            Log.v("payment", "accept");

            if (getInt("disable_card", jsonObject) == 0) {
                return FeatureState.TURN_ON;
            }
            else {
                return FeatureState.TURN_OFF;
            }
        }

        Log.v("payment", "default");
        return FeatureState.NOT_ENABLED;
    }

    /**
     * Only tells whether designated mode was asked for: want_designated of 0 gives NOT_ENABLED,
     * and any other value gives PROCESSING. No further state is read.
     */
    private FeatureState parseDesignatedStatus(JsonObject jsonObject) {
        if (getInt("want_designated", jsonObject) == 0) {
            return FeatureState.NOT_ENABLED;
        }
        return FeatureState.PROCESSING;
    }

    /**
     * Returns null when the object is absent, has no sender key, or holds JSON null there;
     * otherwise Gson maps the sender subtree onto TransferInfoSenderEntity. Used by both
     * fillRequest and parseRequests.
     */
    private TransferInfoSenderEntity parseSender(JsonObject info) {
        if (info == null || !info.has("sender") || info.get("sender").isJsonNull())
            return null;
        return new Gson().fromJson(info.getAsJsonObject("sender").toString(),
                TransferInfoSenderEntity.class);
    }

    /**
     * Same null rules as parseSender but for the recipient subtree; only fillRequest uses it.
     */
    private TransferInfoRecipientEntity parseRecipient(JsonObject info) {
        if (info == null || !info.has("recipient") || info.get("recipient").isJsonNull())
            return null;
        return new Gson().fromJson(info.getAsJsonObject("recipient").toString(),
                TransferInfoRecipientEntity.class);
    }

    /**
     * Reads currency and currency_symbol from the object under key, looking that object up once
     * for each field. An empty or missing code returns DEFAULT_CURRENCY and ignores any symbol.
     * Otherwise the symbol overrides what the one-argument constructor set only when it is
     * non-empty.
     */
    public CurrencyEntity parseCurrency(String request, String key) {
        String currencyCodeValue = getString("currency", getJsonObject(request, key));
        String currencySymbol = getString("currency_symbol", getJsonObject(request, key));
        if (TextUtils.isEmpty(currencyCodeValue))
            return DEFAULT_CURRENCY;

        CurrencyEntity currency = new CurrencyEntity(currencyCodeValue);
        if(StringUtils.allNotEmpty(currencySymbol))
            currency.setCurrencySymbol(currencySymbol);
        return currency;
    }

    /**
     * Combines one numeric field with the currency of the same keyed object. parsePriceValue and
     * parseCurrency each look that object up again from the raw text.
     */
    private PriceEntity parsePrice(String request, String key, String fieldName) {
        float value = parsePriceValue(request, key, fieldName);
        PriceEntity price = new PriceEntity(value);
        CurrencyEntity currency = parseCurrency(request, key);
        price.setCurrency(currency);
        return price;
    }

    /**
     * Has three outcomes: -1 when the text fails isValidJson, 0 when the keyed object is missing,
     * and otherwise getFloat of fieldName inside it. A missing object and a real price of 0 look
     * the same to callers.
     */
    public float parsePriceValue(String request, String key, String fieldName) {
        if (!isValidJson(request)) return -1;

        JsonObject jsonElement = ParserJson.getJsonObject(request, key);
        if (jsonElement == null) return 0;

        return getFloat(fieldName, jsonElement);
    }

    /**
     * Returns null when the keyed object is absent; otherwise a PriceEntity built from
     * undiscounted_price and that object's currency.
     */
    public PriceEntity parseUndiscountedPrice(String request, String key) {
        PriceEntity approxPrice = null;
        JsonElement jsonElement = ParserJson.getJsonObject(request, key);
        if (jsonElement != null)
            approxPrice = parsePrice(request, key, "undiscounted_price");

        return approxPrice;
    }

    /**
     * Same shape as parseUndiscountedPrice but reads the price field, so callers can test for null
     * to know whether the keyed object was present.
     */
    public PriceEntity parseOptionalPrice(String request, String key) {
        PriceEntity price = null;
        JsonElement jsonElement = ParserJson.getJsonObject(request, key);
        if (jsonElement != null)
            price = parsePrice(request, key, "price");

        return price;
    }

    /**
     * Reads price from the top level, using the -1 sentinel of parseFloatField for unusable input.
     */
    public float parsePriceOf(String request) {
        return parseFloatField(request, "price");
    }

    /**
     * Top-level balance. Unlike parseFloatField, invalid JSON or a non-object gives 0 here, so a
     * zero balance and an unusable response return the same value.
     */
    public float parseBalance(String request) {
        if (!isValidJson(request)) return 0;

        JsonObject jsonElement = new Gson().fromJson(request, JsonObject.class);
        if (jsonElement.isJsonNull() || !jsonElement.isJsonObject()) return 0;

        return getFloat("balance", jsonElement);
    }

    public PriceLimitEntity parsePriceLimit(String request) {
        return new Gson().fromJson(request, PriceLimitEntity.class);
    }

    /**
     * Top-level price with 0 for unusable input, unlike parsePriceOf, which returns -1 in that
     * case.
     */
    public float parseRawPrice(String data) {
        if (!isValidJson(data)) return 0;

        JsonObject jsonElement = new Gson().fromJson(data, JsonObject.class);
        if (jsonElement.isJsonNull() || !jsonElement.isJsonObject()) return 0;

        return getFloat("price", jsonElement);
    }

    /**
     * Top-level surcharges, with 0 for invalid JSON or a non-object.
     */
    public float parseSurcharges(String data) {
        if (!isValidJson(data)) return 0;

        JsonObject jsonElement = new Gson().fromJson(data, JsonObject.class);
        if (jsonElement.isJsonNull() || !jsonElement.isJsonObject()) return 0;

        return getFloat("surcharges", jsonElement);
    }

    /**
     * Returns -1 for text that fails isValidJson or does not parse to an object; otherwise
     * getFloat of the named top-level field.
     */
    public float parseFloatField(String request, String key) {
        if (!isValidJson(request)) return -1;

        final JsonObject jsonObject = new Gson().fromJson(request, JsonObject.class);
        if (jsonObject.isJsonNull() || !jsonObject.isJsonObject()) return -1;

        return getFloat(key, jsonObject);
    }

    /**
     * Reads distance from the object under key, with parseIntField's -1 and 0 sentinels.
     */
    public int parseDistance(String request, String key) {
        return parseIntField(request, key, "distance");
    }

    /**
     * Reads time from the object under key, with parseIntField's -1 and 0 sentinels.
     */
    public int parseTime(String request, String key) {
        return parseIntField(request, key, "time");
    }

    /**
     * Integer twin of parsePriceValue: -1 for invalid JSON, 0 when the keyed object is missing,
     * otherwise getInt of fieldName inside it.
     */
    public int parseIntField(String request, String key, String fieldName) {
        if (!isValidJson(request)) return -1;

        JsonObject jsonElement = ParserJson.getJsonObject(request, key);
        if (jsonElement == null) return 0;

        return getInt(fieldName, jsonElement);
    }

    /**
     * Returns null when the response has no request object; otherwise a new RequestEntity is
     * filled by fillRequest and returned.
     */
    public RequestEntity parseRequest(String request) {
        RequestEntity outer = new RequestEntity();
        JsonObject jsonObject = getJsonObject(request, "request");
        if (jsonObject == null) {
            outer.setRequestStatus("none");
            return null;
        } else {
            return fillRequest(outer, jsonObject);
        }
    }

    /**
     * Top-level wsp_request text, or null when the response does not parse as an object.
     */
    public String parseWspRequest(String request) {
        JsonObject jsonObject = parseJsonObject(request);

        if (jsonObject == null) return null;

        return getString("wsp_request", jsonObject);
    }

    /**
     * Reads id_request straight from Gson's parse with no fallback value, so the input must be a
     * JSON object.
     */
    public Long parseRequestIdBoxed(String request) {
        final JsonObject jsonObject = new Gson().fromJson(request, JsonObject.class);
        return getLong("id_request", jsonObject);
    }

    /**
     * Text that does not parse as an object gives DefaultValues.INVALID_LONG instead of an
     * exception.
     */
    public long parseRequestId(String request) {
        JsonObject jsonObject = parseJsonObject(request);

        if(jsonObject == null) return DefaultValues.INVALID_LONG;

        return getLong("id_request", jsonObject);
    }

    /**
     * Reads request_id, which is a different key from the id_request used by the two methods
     * above. It returns -1 when the object or the key is absent.
     */
    public Long parseRequestIdOrMinusOne(String request) {
        JsonObject jsonObject = parseJsonObject(request);
        if (jsonObject == null || !jsonObject.has("request_id"))
            return -1L;
        return getLong("request_id", jsonObject);
    }

    /**
     * Copies one request object onto outer field by field and returns the same instance. One
     * currency object is shared by several prices: approx_price sets the main price, and the
     * undiscounted and minimum prices reuse that CurrencyEntity. It stays null when the object has
     * no currency key. Card, sender, recipient and waypoints come from nested parts of the same
     * object.
     */
    public RequestEntity fillRequest(RequestEntity outer, JsonObject jsonObject) {
        final String responseStatus = "response_status";

        outer.setResponseStatus(getString(responseStatus, jsonObject));
        outer.setRequestStatus(getString("status", jsonObject));
        outer.setRequestId(getLong("id", jsonObject));
        outer.setSourceTime(getString("source_time", jsonObject));
        outer.setSourceTimeText(getString("source_time_text", jsonObject));
        outer.setCTimeText(getString("ctime_text", jsonObject));
        outer.setDestPlace(new PlaceEntity(getString("address_dest", jsonObject)));
        outer.setRideTimeStarted(getBoolean("ready_to_ride", jsonObject));

        JsonElement jsonElement;
        String filter = getString("filter", jsonObject);
        // Favorite only when filter is exactly favorites; TextUtils.isEmpty covers both null and
        // empty.
        outer.setFavorite(!TextUtils.isEmpty(filter) && filter.equals("favorites"));

        outer.setFeatured(getBoolean("featured", jsonObject));

        double lat = getDouble("latitude_dest", jsonObject);
        double lon = getDouble("longitude_dest", jsonObject);
        // Coordinates are applied only when both are nonzero, so a destination without them keeps
        // just its address. A point lying exactly on the equator or the prime meridian is treated
        // the same way.
        if (lat != 0 && lon != 0) {
            LatLng latLngDest = new LatLng(lat, lon);
            outer.getDestPlace().setPlaceCoordinates(latLngDest);
        }
        outer.setOriginPlace(new PlaceEntity(getString("address_origin", jsonObject)));
        lat = getDouble("latitude_origin", jsonObject);
        lon = getDouble("longitude_origin", jsonObject);
        // Same nonzero rule for the origin, applied to the fresh PlaceEntity built on the line
        // above.
        if (lat != 0 && lon != 0) {
            LatLng latLngOrigin = new LatLng(lat, lon);
            outer.getOriginPlace().setPlaceCoordinates(latLngOrigin);
        }
        outer.setPhoneCustomer(getString("customer_phone", jsonObject));
        String approxPrice = getString("approx_price", jsonObject);
        final PriceEntity price = new PriceEntity();
        // approx_price arrives as text and is parsed with Float.valueOf only when non-empty. A
        // non-numeric string throws NumberFormatException out of this method.
        if (StringUtils.allNotEmpty(approxPrice))
            price.setPrice(Float.valueOf(approxPrice));

        CurrencyEntity currency = null;
        // The currency is built only when the key exists; the undiscounted and minimum prices
        // below reuse this same reference.
        if (jsonObject.has("currency")) {
            currency = new CurrencyEntity(getString("currency", jsonObject),
                    getString("currency_symbol", jsonObject));
            price.setCurrency(currency);
        }
        outer.setApproxPrice(price);

        // A negative result means the field is absent, so the undiscounted price is attached only
        // for values of 0 or more. For example, 120 gives a price of 120 in the shared currency.
        float value = getFloatOrNegativeOne("undiscounted_approx_price", jsonObject);
        if (value >= 0) {
            PriceEntity p = new PriceEntity();
            p.setPrice(value);
            p.setCurrency(currency);
            outer.setUndiscountedPrice(p);
        }

        // Same rule for min_price: only values of 0 or more create a minimum price.
        value = getFloatOrNegativeOne("min_price", jsonObject);
        if (value >= 0) {
            PriceEntity p = new PriceEntity();
            p.setPrice(value);
            p.setCurrency(currency);
            outer.setMinPrice(p);
        }
        outer.setUseDiscount(getBoolean("use_discount", jsonObject));
        outer.setMessageString(getString("message", jsonObject));
        // Card payment is recognised only when pay is exactly card.
        outer.setPaymentByCard(getString("pay", jsonObject).equals("card"));
        outer.setOrderAuto(getInt("auto_accept", jsonObject) == 1);
        outer.setCustomerWaitingTime(getString("allowed_time", jsonObject));
        outer.setCreatorId(getInt("id_customer", jsonObject));
        outer.setIdCabstation(getLongOrNegativeOne("id_cabstation", jsonObject));
        outer.setSecondStage(getBooleanFromInt("second_stage", jsonObject));
        outer.setOrderTransferable(getBoolean("transferable", jsonObject));
        outer.setAutoResponse(getBooleanFromInt("auto_response", jsonObject));
        outer.setSender(parseSender(jsonObject));
        outer.setRecipient(parseRecipient(jsonObject));
        outer.setTransferFee(getFloat("transfer_fee", jsonObject));
        // The same transfer_fee is stored both as a bare float and as a PriceEntity that carries
        // the main price's currency.
        PriceEntity transferPrice = new PriceEntity(getFloat("transfer_fee", jsonObject));
        transferPrice.setCurrency(price.getCurrency());
        outer.setTransferPrice(transferPrice);
        outer.setTransferStatus(getString("transfer_status", jsonObject));
        outer.setSignRequired(getBoolean("is_sign_needed", jsonObject));
        // need_to_show_price and change_price are read with true as the default.
        outer.setNeedShowPrice(getBooleanOrDefault("need_to_show_price", jsonObject, true));
        outer.setChangePriceAllowed(getBooleanOrDefault("change_price", jsonObject, true));

        // The card block is read only for card payments and only when a card element exists. A
        // card-paid request without one keeps no card.
        if (outer.isPaymentByCard()) {
            CardItem card = new CardItem();
            jsonElement = jsonObject.get("card");
            if (jsonElement != null) {
                JsonObject object = jsonElement.getAsJsonObject();
                card.setCardType(getString("type", object));
                card.setId(getInt("n_card", object));
                card.setPan(getString("pan", object));
                outer.setCard(card);
            }
        }

        outer.setBonusAmount(getInt("bonuses", jsonObject));
        outer.setUseBonus(getBoolean("use_bonus", jsonObject));
        outer.setRoyalties(getFloatOrNegativeOne("royalties", jsonObject));
        outer.setWayPointList(parseWayPoints(jsonObject));
        outer.setResponseStatus(getString(responseStatus, jsonObject));
        outer.setShopLogo(getString("logo", jsonObject));
        outer.setDeliveryExt(getString("delivery_ext", jsonObject));
        // Waypoints are parsed a second time just to count them, and the count is size minus one.
        // Three waypoints give 2, and none gives -1.
        outer.setAmountWayPoints(parseWayPoints(jsonObject).size() - 1);
        outer.setDefaultCardExist(getBoolean("driver_has_default_card", jsonObject));

        outer.setAnimals(getBooleanFromInt("animals", jsonObject));
        outer.setChildSeat(getString("child_seat", jsonObject));
        outer.setAsBus(getBooleanFromInt("as_bus", jsonObject));
        outer.setBodywork(getString("bodywork", jsonObject));
        // Surcharges are set only when the key is present; otherwise the entity keeps its own
        // value.
        if (jsonObject.has("surcharges")) {
            outer.setSurcharges(getFloat("surcharges", jsonObject));
        }
        outer.setInitialRequestId(getLong("returned_delivery", jsonObject));

        return outer;
    }

    /**
     * Always returns an entity, left empty when the text is not valid JSON or has no trip object,
     * so callers never get null. Money fields use the negative-one getter, so callers can tell an
     * absent value from a zero one. Distance, time and waiting are read as plain integers.
     */
    public EndTripEntity parseEndTrip(String request) {
        EndTripEntity entity = new EndTripEntity();

        if (!isValidJson(request)) return entity;

        JsonObject jsonElement = ParserJson.getJsonObject(request, "trip");
        if (jsonElement == null) return entity;

        entity.setPrice(getFloatOrNegativeOne("price", jsonElement));
        entity.setUnDiscountedPrice(getFloatOrNegativeOne("undiscounted_price", jsonElement));
        entity.setTransitWaitingPrice(getFloatOrNegativeOne("transit_waiting_price", jsonElement));
        entity.setCurrency(getString("currency", jsonElement));
        entity.setCurrencySymbol(getString("currency_symbol", jsonElement));
        entity.setCabStationCommission(getFloatOrNegativeOne("cabstation_commission", jsonElement));
        entity.setReferralCommission(getFloatOrNegativeOne("referral_commission", jsonElement));
        entity.setRoyalties(getFloatOrNegativeOne("royalties", jsonElement));
        entity.setDistance(getInt("distance", jsonElement));
        entity.setTime(getInt("time", jsonElement));
        entity.setTransitWaiting(getInt("transit_waiting", jsonElement));
        entity.setPaid(getBoolean("is_paid", jsonElement));
        entity.setSurcharges(getFloat("surcharges", jsonElement));

        return entity;
    }

    /**
     * Accepts wrapped as either an array of clients or a single client object and returns a list
     * in both cases. Entries that parseClient rejects are dropped. A missing wrapped, or one of
     * any other JSON type such as a string, gives an empty list.
     */
    public ArrayList<ClientEntity> parseWrappedClients(String request) {
        ArrayList<ClientEntity> entities = new ArrayList<>();
        ClientEntity entity;

        JsonElement jsonElement = ParserJson.getJsonElement(request, "wrapped");
        if (jsonElement == null) return entities;

        if (jsonElement.isJsonArray()) {
            JsonArray array = jsonElement.getAsJsonArray();
            Log.v("async wrapped size", String.valueOf(array.size()));
            Log.v("async wrapped", array.toString());
            for (JsonElement element : array) {
                entity = parseClient(element);
                if (entity != null)
                    entities.add(entity);
            }
        } else if (jsonElement.isJsonObject()) {
            entity = parseClient(jsonElement.getAsJsonObject());
            if (entity != null)
                entities.add(entity);
        }

        return entities;
    }

    /**
     * Returns null for elements that are not objects, that lack a primitive id_customer, or whose
     * id reads as 0, so callers can filter them out. Everything else is copied onto a new
     * ClientEntity, with lenient handling of the location and the active flag.
     */
    private ClientEntity parseClient(JsonElement jsonElement) {
        ClientEntity entity;

        if (!jsonElement.isJsonObject() || !jsonElement.getAsJsonObject().has("id_customer")) {
            return null;
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();

        if (!jsonObject.get("id_customer").isJsonPrimitive()) return null;

        entity = new ClientEntity();

        entity.setId(getLong("id_customer", jsonObject));
        entity.setIdRequest(getLong("id_request", jsonObject));
        entity.setIdCabstation(getLong("id_cabstation", jsonObject));

        // The zero-id check runs after the ids are read, so an entry with id_customer 0 is
        // dropped.
        if (entity.getId() == 0L)
            return null;

        // Location is set only when both coordinates exist as primitives. A non-numeric string
        // makes getAsDouble throw NumberFormatException, which is logged and leaves the location
        // unset.
        if (jsonObject.has("longitude") && jsonObject.has("latitude") &&
                jsonObject.get("longitude").isJsonPrimitive() &&
                jsonObject.get("latitude").isJsonPrimitive()) {
            try {
                LatLng latLng = new LatLng(jsonObject.get("latitude").getAsDouble(),
                        jsonObject.get("longitude").getAsDouble());
                entity.setUserCurrentLocation(latLng);
            } catch (NumberFormatException e) {
                Log.v("getClientIDFromArray()", e.getMessage());
            }
        }

        entity.setFeatured(getBoolean("featured", jsonObject));
        entity.setSourceTime(getString("source_time", jsonObject));
        entity.setSourceTimeText(getString("source_time_text", jsonObject));
        entity.setCtimeText(getString("ctime_text", jsonObject));
        entity.setAddressOrigin(getString("address_origin", jsonObject));
        entity.setName(getString("name", jsonObject));
        entity.setDriverInFavorite(getBooleanFromInt("in_favorite", jsonObject));
        entity.setDelivery(getBoolean("delivery", jsonObject));

        try {
            // Active defaults to true. A missing or non-primitive active field counts as active,
            // and so does one that fails to parse as an integer, through the catch below. Only a
            // numeric value other than 1, such as 0, makes the client inactive.
            entity.setActive(!jsonObject.has("active")
                    || !jsonObject.get("active").isJsonPrimitive() || jsonObject.get("active").getAsInt() == 1);
        } catch (NumberFormatException e) {
            Log.v("getClientIDFromArray()", e.getMessage());
            entity.setActive(true);
        }

        // The responses value is stored as the client's status number.
        entity.setStatus(getInt("responses", jsonObject));
        entity.setDistance(getLong("distance", jsonObject));
        entity.setSecondStage(getBooleanFromInt("second_stage", jsonObject));
        entity.setResponseStatus(getString("response_status", jsonObject));
        entity.setRoyalties(getFloat("royalties", jsonObject));
        entity.setRepeatNumber(getInt("repeat_number", jsonObject));
        entity.setRead(getBooleanFromInt("is_readed", jsonObject));
        entity.setWayPointList(parseWayPoints(jsonObject));
        // As in fillRequest, the count is the waypoint list size minus one, so an empty list gives
        // -1.
        entity.setAmountWayPoints(parseWayPoints(jsonObject).size() - 1);
        entity.setShopLogo(getString("logo", jsonObject));
        entity.setDeliveryExt(getString("delivery_ext", jsonObject));
        entity.setInitialRequestId(getLong("returned_delivery", jsonObject));

        return entity;
    }

    /**
     * Always returns a UserEntity, with fields left at their defaults when there is no user
     * object. Id and token are not read here; parseUserWithToken and parseDriverUser add them.
     */
    public UserEntity parseUser(String request) {
        UserEntity user = new UserEntity();
        JsonObject jsonUser = ParserJson.getJsonObject(request, "user");

        if (jsonUser != null) {
            user.setPhone(getString("phone", jsonUser));
            user.setEmail(getString("email", jsonUser));
            user.setName(getString("name", jsonUser));
            user.setSurname(getString("surname", jsonUser));
            user.setImageName(getString("avatar", jsonUser));
        }
        return user;
    }

    /**
     * Same lookup as parseUser plus token and id, but without the avatar.
     */
    public UserEntity parseUserWithToken(String request) {
        UserEntity user = new UserEntity();
        JsonObject jsonUser = ParserJson.getJsonObject(request, "user");

        if (jsonUser != null) {
            user.setEmail(getString("email", jsonUser));
            user.setName(getString("name", jsonUser));
            user.setSurname(getString("surname", jsonUser));
            user.setPhone(getString("phone", jsonUser));
            user.setToken(getString("token", jsonUser));
            user.setId(getLong("id", jsonUser));
        }
        return user;
    }

    /**
     * Fills a DriverEntity from the driver object, including its car, tariffs, licences, languages
     * and documents. With no driver object the fresh default entity comes back. Car fields are
     * written through getDriverCar, so the entity must supply its own car object.
     */
    public DriverEntity parseDriver(String request, Context context) {
        DriverEntity driverEntity = new DriverEntity();
        JsonObject jsonDriver = ParserJson.getJsonObject(request, "driver");

        if (jsonDriver != null) {
            driverEntity.setPhone(getString("phone", jsonDriver));
            driverEntity.setEmail(getString("email", jsonDriver));
            driverEntity.setName(getString("name", jsonDriver));
            driverEntity.setSurname(getString("surname", jsonDriver));
            driverEntity.setImageName(getString("avatar", jsonDriver));
            driverEntity.getDriverCar().setCarNumber(getString("car_number", jsonDriver));
            driverEntity.getDriverCar().setCarModel(getString("car_model", jsonDriver));
            driverEntity.getDriverCar().setCarBrand(getString("car_brand", jsonDriver));
            driverEntity.getDriverCar().setCarYear(getInt("manufacture_year", jsonDriver));
            driverEntity.getDriverCar().setCarColor(getInt("id_car_color", jsonDriver),
                    getString("car_color", jsonDriver));
            driverEntity.setLicenseDate(getString("driver_license_expiry", jsonDriver));
            driverEntity.setTaxiLicenseDate(getString("taxi_license_expiry", jsonDriver));
            driverEntity.setLicenseNumber(getString("driver_license_number", jsonDriver));
            driverEntity.setTaxiLicenseNumber(getString("taxi_license_number", jsonDriver));
            driverEntity.setTimeTariff(getFloat("price_time", jsonDriver));
            driverEntity.setTimeIncluded(getFloat("include_time", jsonDriver));
            driverEntity.setDistanceTariff(getFloat("price_distance", jsonDriver));
            driverEntity.setDistanceIncluded(getInt("include_distance", jsonDriver));
            driverEntity.setFreeWaitingTariff(getFloat("free_waiting", jsonDriver));
            driverEntity.setPaidWaitingTariff(getFloat("paid_waiting", jsonDriver));
            driverEntity.setMinPrice(getFloat("min_price", jsonDriver));
            // Only the currency code is read here; no symbol is set, unlike in parseCurrency.
            driverEntity.setCurrency(new CurrencyEntity(getString("currency", jsonDriver)));
            // Languages may come back null when the driver object has no languages key (see
            // parseLanguages).
            driverEntity.setLanguages(parseLanguages(jsonDriver));
            driverEntity.setBlockedUpdatePhotos(getBooleanFromInt("blocked_update_photos",
                    jsonDriver));
            driverEntity.setDriverChildSeat(getString("child_seat", jsonDriver));
            driverEntity.setLandingPrice(getFloat("price_boarding", jsonDriver));
            driverEntity.setAllowPushRequestClients(getString("notify", jsonDriver));
            driverEntity.setRegistrationAddress(getString("registration_address",
                    jsonDriver));
            driverEntity.setNameRegistrationPhoto(getString("registration_photo",
                    jsonDriver));
            driverEntity.setDocumentNumber(getString("document_number", jsonDriver));
            driverEntity.setNameDocumentPhoto(getString("document_photo", jsonDriver));
        }
        return driverEntity;
    }

    /**
     * Builds on parseUser for the contact fields, then reads the same user object again for id,
     * token, balance, car, tariffs and feature states. With no user object the result holds only
     * what parseUser found.
     */
    public DriverAppUser parseDriverUser(String request) {
        UserEntity user = parseUser(request);
        final DriverAppUser driverUser = new DriverAppUser();

        driverUser.setId(user.getId());
        driverUser.setToken(user.getToken());
        driverUser.setPhone(user.getPhone());
        driverUser.setEmail(user.getEmail());
        driverUser.setName(user.getName());
        driverUser.setSurname(user.getSurname());
        driverUser.setImageName(user.getImageName());

        JsonObject jsonUser = ParserJson.getJsonObject(request, "user");

        if (jsonUser == null)
            return driverUser;

        // parseUser does not read id or token, so these two lines are what set them.
        driverUser.setId(getLong("id", jsonUser));
        driverUser.setToken(getString("token", jsonUser));

        driverUser.setBalance(getFloat("balance", jsonUser));
        driverUser.getDriverCar().setCarNumber(getString("car_number", jsonUser));
        driverUser.getDriverCar().setCarModel(getInt("id_car_model", jsonUser),
                getString("car_model", jsonUser));
        driverUser.getDriverCar().setCarBrand(getInt("id_car_brand", jsonUser),
                getString("car_brand", jsonUser));
        driverUser.getDriverCar().setCarYear(getInt("manufacture_year", jsonUser));
        driverUser.getDriverCar().setCarColor(getInt("id_car_color", jsonUser),
                getString("car_color", jsonUser));
        driverUser.setLicenseDate(getString("driver_license_expiry", jsonUser));
        driverUser.setTaxiLicenseDate(getString("taxi_license_expiry", jsonUser));
        driverUser.setLicenseNumber(getString("driver_license_number", jsonUser));
        driverUser.setTaxiLicenseNumber(getString("taxi_license_number", jsonUser));
        driverUser.setDriverChildSeat(getString("child_seat", jsonUser));
        driverUser.setTimeTariff(getFloat("price_time", jsonUser));
        driverUser.setTimeIncluded(getFloat("include_time", jsonUser));
        driverUser.setDistanceTariff(getFloat("price_distance", jsonUser));
        driverUser.setDistanceIncluded(getInt("include_distance", jsonUser));
        driverUser.setFreeWaitingTariff(getFloat("free_waiting", jsonUser));
        driverUser.setPaidWaitingTariff(getFloat("paid_waiting", jsonUser));
        driverUser.setMinPrice(getFloat("min_price", jsonUser));
        driverUser.setCarPhotos(getStringList("car_photos", jsonUser));
        driverUser.setOnboarding(getBoolean("onboarding", jsonUser));
        driverUser.setPromoCode(getString("promocode", jsonUser));
        // registration_photo and document_photo each feed two setters: the licence names here and
        // the registration and document photo names at the end.
        driverUser.setNameLicense(getString("registration_photo",
                jsonUser));
        driverUser.setNameTaxiLicense(getString("document_photo",
                jsonUser));
        driverUser.setSloganMessage(getString("message", jsonUser));
        driverUser.setCurrency(new CurrencyEntity(getString("currency", jsonUser)));
        // Card and designated states are derived from several fields rather than copied; see
        // parseCardStatus and parseDesignatedStatus.
        driverUser.setCardStatus(parseCardStatus(jsonUser));
        driverUser.setDesignatedStatus(parseDesignatedStatus(jsonUser));
        driverUser.setIdCabStation(getLongOrNegativeOne("id_cabstation", jsonUser));
        driverUser.setLanguages(parseLanguages(jsonUser));
        driverUser.setBlockedUpdatePhotos(getBooleanFromInt("blocked_update_photos",
                jsonUser));
        // busy and off_line count as set only when they are exactly 1.
        driverUser.setBusy(getInt("busy", jsonUser) == 1);
        driverUser.setOutOfLine(getInt("off_line", jsonUser) == 1);
        driverUser.setLandingPrice(getFloat("price_boarding", jsonUser));
        driverUser.setRobotAvailable(getBoolean("robot_available", jsonUser));
        driverUser.setAllowPushRequestClients(getString("notify", jsonUser));
        driverUser.setDocumentNumber(getString("document_number", jsonUser));
        driverUser.setNameDocumentPhoto(getString("document_photo", jsonUser));
        driverUser.setRegistrationAddress(getString("registration_address", jsonUser));
        driverUser.setNameRegistrationPhoto(getString("registration_photo", jsonUser));
        return driverUser;
    }

    /**
     * Maps the languages array through a TypeToken so Gson can build a generic list. When the key
     * is missing, Gson receives null and the result is null, not an empty list.
     */
    public static List<LanguageEntity> parseLanguages(JsonObject jsonUser) {
        final Gson gson = new Gson();
        final Type type = new TypeToken<List<LanguageEntity>>() {
        }.getType();
        return gson.fromJson(jsonUser.get("languages"), type);
    }

    /**
     * Reads the color array into a list of CarColorEntity; the input must parse to a JSON object.
     */
    public static List<CarColorEntity> parseCarColors(String response) {
        final JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
        final Type type = new TypeToken<List<CarColorEntity>>() {
        }.getType();
        return new Gson().fromJson(jsonObject.get("color"), type);
    }

    /**
     * Fallback used by parseErrorCode: 8 when INFO holds ADDED, otherwise 0.
     */
    private int parseInfoCode(String error) {
        JsonElement jsonElement = ParserJson.getJsonObject(error, "INFO");

        if (jsonElement != null) {
            error = jsonElement.toString();
            if (error != null && hasKey(error, "ADDED"))
                return 8;
        }

        return 0;
    }

    /**
     * Prefers cmd and falls back to payload_type when cmd is empty. Unparseable text gives an
     * empty string rather than null.
     */
    public String parseCommand(String response) {
        JsonObject jsonObject = parseJsonObject(response);
        if (jsonObject == null) return "";

        String command = getString("cmd", jsonObject);
        if (TextUtils.isEmpty(command)) {
            command = getString("payload_type", jsonObject);
        }
        return command;
    }

    /**
     * True when either cmd or payload_type is present, even if its value is empty, so this can be
     * true while parseCommand returns an empty string. A JsonParseException from malformed text is
     * caught and treated as no command.
     */
    public boolean hasCommand(String request) {
        boolean hasCommand = false;
        try {
            JsonObject jsonObject = parseJsonObject(request);
            if (jsonObject == null) return false;
            if (jsonObject.has("cmd") || jsonObject.has("payload_type"))
                hasCommand = true;
        } catch (JsonParseException e) {
            // malformed json carries no command
        }
        return hasCommand;
    }

    /**
     * Reads waiting from the top level of the whole text.
     */
    public boolean isWaitingResponse(String extra) {
        JsonObject jsonObject = new Gson().fromJson(extra, JsonObject.class);
        return isWaiting(jsonObject);
    }

    /**
     * Reads waiting from the object under key; a missing object gives false.
     */
    public boolean isWaitingField(String request, String key) {
        JsonObject root = getJsonObject(request, key);
        return isWaiting(root);
    }

    /**
     * Returns the payload as JSON text, or null when the text does not parse, has no payload, or
     * holds JSON null there. Objects and arrays come back serialized as they are; primitives are
     * unwrapped by stripping characters. Any exception is logged through Timber and yields null.
     */
    public String parsePayload(String request) {
        String stringPayload = null;
        JsonObject jsonObject = parseJsonObject(request);
        if (jsonObject == null) return null;
        try {
            if (jsonObject.has("payload") && !jsonObject.get("payload").isJsonNull()) {
                JsonElement jsonElement = jsonObject.get("payload");
                stringPayload = jsonObject.get("payload").toString();

                // primitive payloads come quoted and escaped
                if (jsonElement.isJsonPrimitive()) {
                    // Removing every double quote and then every backslash unwraps a plain string,
                    // so the quoted text abc becomes abc, and a number such as 5 is unchanged.
                    // Quotes and backslashes inside the value go too: a value a"b serializes as
                    // a\"b in quotes, loses the quotes to give a\b, then the backslash to give ab.
                    stringPayload = stringPayload.replaceAll("\"", "");
                    // The pattern written as four backslashes in Java source is the regex for one
                    // literal backslash.
                    stringPayload = stringPayload.replaceAll("\\\\", "");
                }
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
            return null;
        }
        return stringPayload;
    }

    /**
     * True only when the top-level ERROR field is exactly the text Message is too big. Any other
     * error, or none, gives false.
     */
    public boolean isMessageTooBig(String message) {
        JsonObject jsonObject = parseJsonObject(message);
        if (jsonObject == null) return false;
        String error = getString("ERROR", jsonObject);
        if (error == null || error.isEmpty()) return false;
        else return error.equals("Message is too big");
    }

    /**
     * Reads profile fields from info and picks the id by precedence: top-level id_driver first,
     * then top-level id_customer, then info.id, and 0 when none exists. The user type is always
     * set to driver.
     */
    public ClientEntity parseClientForType(String request, RequestType type) {
        ClientEntity clientEntity = new ClientEntity();

        JsonObject jsonDriver = ParserJson.getJsonObject(request, "info");
        if (jsonDriver == null) return clientEntity;

        clientEntity.setImageName(getString("avatar", jsonDriver));
        clientEntity.setName(getString("name", jsonDriver));
        clientEntity.setDriverInFavorite(getBooleanFromInt("in_favorite", jsonDriver));
        clientEntity.setDelivery(getBoolean("delivery", jsonDriver));

        // The root is parsed again because the id keys sit beside info, not inside it.
        JsonObject jsonObject = parseJsonObject(request);

        long id = 0L;
        if (jsonObject.has("id_driver")) {
            id = getLong("id_driver", jsonObject);
        } else if (jsonObject.has("id_customer")) {
            id = getLong("id_customer", jsonObject);
        } else if (jsonDriver.has("id")) {
            id = getLong("id", jsonDriver);
        }
        clientEntity.setId(id);

        clientEntity.setTypeOfUser("driver");

        return clientEntity;
    }

    /**
     * Reads avatar, name, phone and the two ban flags from info; without info the empty entity is
     * returned.
     */
    public ClientEntity parseClientInfo(String request) {
        ClientEntity clientEntity = new ClientEntity();

        JsonObject jsonElement = ParserJson.getJsonObject(request, "info");
        if (jsonElement == null) return clientEntity;

        clientEntity.setImageName(getString("avatar", jsonElement));
        clientEntity.setName(getString("name", jsonElement));
        clientEntity.setPhone(getString("phone", jsonElement));
        clientEntity.setInBlackList(getBooleanFromInt("banned", jsonElement));
        clientEntity.setBannedByInterlocutor(getBooleanFromInt("banned_by_user", jsonElement));
        return clientEntity;
    }

    /**
     * Like parseClientInfo but also reads id, promocode and a car built from brand, model and
     * year. Chat is read with true as the default, so it counts as enabled unless the response
     * turns it off.
     */
    public PartnerEntity parsePartner(String request) {
        PartnerEntity partnerEntity = new PartnerEntity();

        JsonObject jsonElement = ParserJson.getJsonObject(request, "info");
        if (jsonElement == null) return partnerEntity;

        partnerEntity.setImageName(getString("avatar", jsonElement));
        partnerEntity.setName(getString("name", jsonElement));
        partnerEntity.setId(getLong("id", jsonElement));
        partnerEntity.setPromocode(ParserJson.getString("promocode", jsonElement));

        CarEntity car = new CarEntity();
        car.setCarBrand(getString("car_brand", jsonElement));
        car.setCarModel(getString("car_model", jsonElement));
        car.setCarYear(getInt("manufacture_year", jsonElement));
        partnerEntity.setCar(car);

        partnerEntity.setPhone(getString("phone", jsonElement));
        partnerEntity.setInBlackList(getBooleanFromInt("banned", jsonElement));
        partnerEntity.setBannedByInterlocutor(getBooleanFromInt("banned_by_user", jsonElement));
        partnerEntity.setChatEnabled(getBooleanOrDefault("enable_chat", jsonElement, true));

        return partnerEntity;
    }

    public UserEntity parseSupportUser(String request) {
        UserEntity supportUserEntity = new UserEntity();

        JsonObject jsonElement = ParserJson.getJsonObject(request, "info");
        if (jsonElement == null) return supportUserEntity;

        supportUserEntity.setImageName(getString("avatar", jsonElement));
        // The name comes from name when that key exists, otherwise from title.
        if (jsonElement.has("name"))
            supportUserEntity.setName(getString("name", jsonElement));
        else
            supportUserEntity.setName(getString("title", jsonElement));
        supportUserEntity.setId(getLong("id", jsonElement));

        CarEntity car = new CarEntity();
        car.setCarBrand(getString("car_brand", jsonElement));
        car.setCarModel(getString("car_model", jsonElement));
        car.setCarYear(getInt("manufacture_year", jsonElement));

        supportUserEntity.setPhone(getString("phone", jsonElement));
        supportUserEntity.setInBlackList(getBooleanFromInt("banned", jsonElement));
        supportUserEntity.setBannedByInterlocutor(getBooleanFromInt("banned_by_user", jsonElement));

        return supportUserEntity;
    }

    /**
     * Returns an empty string when there is no info object or no title key.
     */
    public String parseTitle(String request) {
        String title = "";

        JsonObject jsonElement = ParserJson.getJsonObject(request, "info");
        if (jsonElement == null) return title;

        if (jsonElement.has("title"))
            title = ParserJson.getString("title", jsonElement);

        return title;
    }

    /**
     * Maps the whole body onto OrdersByPriority with Gson and returns its list. Gson returns null
     * for empty input, so the body must be non-empty JSON for the next call to work.
     */
    public List<OrderPriorityPayload> parseOrdersByPriority(String data) {
        final Gson gson = new Gson();
        final OrdersByPriority ordersByPriority = gson.fromJson(data, OrdersByPriority.class);
        return ordersByPriority.getOrdersByPriority();
    }

    /**
     * Builds one Trip per object in routes and skips other elements. Each trip gets distance and
     * duration, plus the path points in array order when a path array exists; non-object path
     * entries are skipped. A missing routes array gives an empty list.
     */
    public List<Trip> parseRoutes(String jsonString) {
        final List<Trip> tripsList = new ArrayList<>();

        JsonArray jsonArray = getJsonArray(jsonString, "routes");
        if (jsonArray == null) return tripsList;

        for (JsonElement element : jsonArray) {
            if (!element.isJsonObject()) continue;

            final Trip trip = new Trip();

            JsonObject elementObject = element.getAsJsonObject();

            long distance = getLong("distance", elementObject);
            long duration = getLong("duration", elementObject);

            // path is looked up by serializing the route again, because getJsonArray takes text.
            JsonArray pathArray = getJsonArray(elementObject.toString(), "path");
            if (pathArray != null) {
                final List<LatLng> latLngCoordinates = new ArrayList<>();
                for (JsonElement pathElement : pathArray) {
                    if (!pathElement.isJsonObject()) continue;

                    JsonObject pathObject = pathElement.getAsJsonObject();

                    double lat = getDouble("latitude", pathObject);
                    double lon = getDouble("longitude", pathObject);

                    latLngCoordinates.add(new LatLng(lat, lon));
                }
                trip.setCoordinatesList(latLngCoordinates);
            }
            trip.setDistanceRouteValue(distance);
            trip.setDurationTimeValue(duration);

            tripsList.add(trip);
        }
        return tripsList;
    }

    /**
     * Parses the requests list into RequestEntity objects, skipping non-objects and entries
     * without a usable source_time. Unlike fillRequest it reads desired_price rather than
     * approx_price. It converts the source time both to a display string and to a millisecond
     * timestamp, and stores the number of responding drivers as the status.
     */
    public ArrayList<RequestEntity> parseRequests(String jsonString) {
        ArrayList<RequestEntity> requestList = new ArrayList<>();

        JsonArray jsonArray = getJsonArray(jsonString, "requests");
        if (jsonArray == null) return requestList;

        for (JsonElement element : jsonArray) {
            if (!element.isJsonObject()) continue;

            final RequestEntity outerRequest = new RequestEntity();

            final JsonObject requestObject = element.getAsJsonObject();

            // The time is cut at the first plus sign to drop a timezone offset, so a value shaped
            // yyyy-MM-dd HH:mm:ss+03 keeps only the date and time part. An empty source_time
            // splits into one empty part.
            String sourceTime = getString("source_time", requestObject)
                    .split("\\+")[0];

            // An empty cut time skips the whole entry, so such requests never reach the list.
            if (sourceTime == null || TextUtils.isEmpty(sourceTime)) continue;

            outerRequest.setRequestId(getLong("id", requestObject));

            // DateConverter turns the cut text into the MMM dd yyyy HH:mm display pattern.
            outerRequest.setSourceTime(DateConverter.convertDate(sourceTime,
                    "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy HH:mm"));
            outerRequest.setSourceTimeText(getString("source_time_text", requestObject));
            outerRequest.setCTimeText(getString("ctime_text", requestObject));

            // A new SimpleDateFormat is built for each entry and treats the cut text as local time
            // in the device's default zone. A parse failure is logged and stored as a timestamp of
            // -1.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = formatter.parse(sourceTime);
                outerRequest.setTimestampSourceTime(date.getTime());
            } catch (Exception e) {
                timber.log.Timber.e(e);
                outerRequest.setTimestampSourceTime(-1);
            }

            outerRequest.setPhoneCustomer(getString("phone", requestObject));

            String status = getString("status", requestObject);
            outerRequest.setRequestStatus(status);

            String messageStatus = getString("message", requestObject);
            outerRequest.setMessageString(messageStatus);

            outerRequest.setCreatorId(getLong("id_customer", requestObject));

            boolean isReadyToRide = getBoolean("ready_to_ride", requestObject);
            outerRequest.setRideTimeStarted(isReadyToRide);
            int animals = getInt("animals", requestObject);
            outerRequest.setAnimals(animals == 1);

            int smoke = getInt("smoke", requestObject);
            outerRequest.setSmoke(smoke == 1);

            // desired_languages and child_seat are set only when their keys exist; otherwise the
            // entity keeps its own values.
            if (requestObject.has("desired_languages") &&
                    requestObject.get("desired_languages") != null) {
                List<String> languages = getStringList("desired_languages",
                        requestObject);
                outerRequest.setDesiredLanguages(languages);
            }

            int asBus = getInt("as_bus", requestObject);
            outerRequest.setAsBus(asBus == 1);
            outerRequest.setBodywork(ParserJson.getString("bodywork", requestObject));

            if (requestObject.has("child_seat") && requestObject.get("child_seat") != null) {
                String childSeat = ParserJson.getString("child_seat", requestObject);
                outerRequest.setChildSeat(childSeat);
            }

            outerRequest.setRideTimeStarted(getBoolean("ready_to_ride", requestObject));

            // desired_price is parsed the same way fillRequest parses approx_price and becomes the
            // approximate price in this list. A non-numeric value throws NumberFormatException.
            String approxPrice = getString("desired_price", requestObject);
            PriceEntity price = new PriceEntity();
            if (StringUtils.allNotEmpty(approxPrice))
                price.setPrice(Float.valueOf(approxPrice));
            if (requestObject.has("currency")) {
                CurrencyEntity currency = new CurrencyEntity(
                        getString("currency", requestObject),
                        getString("currency_symbol", requestObject)
                );
                price.setCurrency(currency);
            }

            // The card is read only when the key exists and the element is neither Java null nor
            // JSON null.
            if (requestObject.has("card") && requestObject.get("card") != null && !requestObject.get("card").isJsonNull()) {
                CardItem card = new CardItem();
                card.setCardType(ParserJson.getString("type", requestObject.get("card").getAsJsonObject()));
                card.setId(getInt("n_card", requestObject.get("card").getAsJsonObject()));
                card.setPan(ParserJson.getString("pan", requestObject.get("card").getAsJsonObject()));
                outerRequest.setCard(card);
            }
            if (requestObject.has("responses") && requestObject.get("responses") != null &&
                    !requestObject.get("responses").isJsonNull()) {
                // Responses are mapped with the Gson from GsonHelper.createGson rather than a
                // plain new Gson.
                Responses r =
                        GsonHelper.createGson().fromJson(requestObject
                                .get("responses"), Responses.class);
                outerRequest.setResponses(r);
            }
            outerRequest.setApproxPrice(price);

            // Origin and destination are set from the address and both coordinates in one call
            // each, without fillRequest's nonzero check.
            outerRequest.setOriginPlace(getString("address_origin", requestObject),
                    getDouble("latitude_origin", requestObject),
                    getDouble("longitude_origin", requestObject));
            outerRequest.setDestPlace(getString("address_dest", requestObject),
                    getDouble("latitude_dest", requestObject),
                    getDouble("longitude_dest", requestObject));

            //parse sender info
            final boolean orderTransferable = getBoolean("transferable", requestObject);
            outerRequest.setOrderTransferable(orderTransferable);

            final String transferStatus = getString("transfer_status", requestObject);
            outerRequest.setTransferStatus(transferStatus);

            final TransferInfoSenderEntity sender = parseSender(requestObject);
            outerRequest.setSender(sender);

            // The driver count from responses.drivers, found by countDrivers, is stored as the
            // status number.
            int amountDrivers = countDrivers(requestObject.toString());

            outerRequest.setStatus(amountDrivers);
            outerRequest.setWayPointList(parseWayPoints(requestObject));
            // Waypoint count is size minus one, so an entry with no waypoints stores -1.
            outerRequest.setAmountWayPoints(outerRequest.getWayPointList().size() - 1);
            outerRequest.setResponseStatus(getString("response_status", requestObject));
            outerRequest.setShopName(getString("admin_name", requestObject));
            outerRequest.setShopLogo(getString("logo", requestObject));
            outerRequest.setDeliveryExt(getString("delivery_ext", requestObject));
            // The initial request id starts at 0 and is replaced only by a nonzero
            // returned_delivery.
            outerRequest.setInitialRequestId(0);
            if (getLong("returned_delivery", requestObject) != 0)
                outerRequest.setInitialRequestId(getLong("returned_delivery", requestObject));

            requestList.add(outerRequest);
        }
        return requestList;
    }

    /**
     * Builds the same kind of list as parseRequests, but reads approx_price, discount, cab
     * station, signature and bonus fields. It keeps every object entry even when source_time is
     * empty.
     */
    public ArrayList<RequestEntity> parseFormattedRequests(String jsonString) {
        ArrayList<RequestEntity> requestList = new ArrayList<>();

        JsonArray jsonArray = getJsonArray(jsonString, "requests");
        if (jsonArray == null) return requestList;

        for (JsonElement element : jsonArray) {
            if (!element.isJsonObject()) continue;

            final RequestEntity outerRequest = new RequestEntity();

            final JsonObject requestObject = element.getAsJsonObject();

            outerRequest.setRequestId(getLong("id", requestObject));
            // The source time is cut at the first plus sign, as in parseRequests, before
            // reformatting.
            outerRequest.setSourceTime(getString("source_time", requestObject).split("\\+")[0]);
            outerRequest.setSourceTimeText(getString("source_time_text", requestObject));
            outerRequest.setCTimeText(getString("ctime_text", requestObject));
            outerRequest.setRideTimeStarted(getBoolean("ready_to_ride", requestObject));

            // reformat the source time for display
            try {
                // If TimeConstants.dateTimeFormat cannot parse the cut text, the stack trace is
                // printed and the unformatted text stays as the source time.
                Date date = TimeConstants.dateTimeFormat.parse(outerRequest.getSourceTime());
                outerRequest.setSourceTime(TimeConstants.shortDateTimeFormat.format(date.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            outerRequest.setPhoneCustomer(getString("phone", requestObject));
            outerRequest.setRequestStatus(getString("status", requestObject));
            outerRequest.setResponseStatus(getString("response_status", requestObject));
            outerRequest.setMessageString(getString("message", requestObject));
            outerRequest.setCreatorId(getLong("id_customer", requestObject));

            String approxPrice = getString("approx_price", requestObject);
            // The cab station id is read here but applied only after the places are set.
            Long cabstationId = getLong("id_cabstation", requestObject);
            PriceEntity price = new PriceEntity();
            if (StringUtils.allNotEmpty(approxPrice))
                price.setPrice(Float.valueOf(approxPrice));

            CurrencyEntity currency = null;
            if (requestObject.has("currency")) {
                currency = new CurrencyEntity(getString("currency", requestObject),
                        getString("currency_symbol", requestObject));
                price.setCurrency(currency);
            }
            outerRequest.setApproxPrice(price);

            // As in fillRequest, a negative value means absent, and the undiscounted price reuses
            // the approximate price's currency, which may be null.
            float value = getFloatOrNegativeOne("undiscounted_approx_price", requestObject);
            if (value >= 0) {
                PriceEntity undiscounted = new PriceEntity();
                undiscounted.setPrice(value);
                undiscounted.setCurrency(currency);
                outerRequest.setUndiscountedPrice(undiscounted);
            }
            outerRequest.setUseDiscount(getBoolean("use_discount", requestObject));

            outerRequest.setOriginPlace(getString("address_origin", requestObject),
                    getDouble("latitude_origin", requestObject),
                    getDouble("longitude_origin", requestObject));
            outerRequest.setDestPlace(getString("address_dest", requestObject),
                    getDouble("latitude_dest", requestObject),
                    getDouble("longitude_dest", requestObject));

            outerRequest.setIdCabstation(cabstationId);
            outerRequest.setSecondStage(getBooleanFromInt("second_stage", requestObject));
            outerRequest.setOrderTransferable(getBoolean("transferable", requestObject));
            outerRequest.setSignRequired(getBoolean("is_sign_needed", requestObject));
            outerRequest.setBonusAmount(getInt("bonuses", requestObject));
            outerRequest.setUseBonus(getBoolean("use_bonus", requestObject));
            outerRequest.setWayPointList(parseWayPoints(requestObject));
            outerRequest.setResponseStatus(getString("response_status", requestObject));
            // Count is size minus one, so an empty waypoint list gives -1.
            outerRequest.setAmountWayPoints(parseWayPoints(requestObject).size() - 1);
            outerRequest.setShopName(getString("admin_name", requestObject));
            outerRequest.setShopLogo(getString("logo", requestObject));
            outerRequest.setDeliveryExt(getString("delivery_ext", requestObject));
            outerRequest.setInitialRequestId(getLong("returned_delivery", requestObject));

            requestList.add(outerRequest);
        }
        return requestList;
    }

    /**
     * Builds a RequestEntity for each object in responses. The entry's own id_request becomes the
     * request id, and its latitude and longitude become the origin with an empty address.
     * Non-object elements are skipped, and a missing array gives an empty list.
     */
    public List<RequestEntity> parseResponses(String jsonString) {
        final List<RequestEntity> responseList = new ArrayList<>();

        JsonArray jsonArray = getJsonArray(jsonString, "responses");
        if (jsonArray == null) return responseList;

        for (JsonElement element : jsonArray) {
            if (!element.isJsonObject()) continue;

            final RequestEntity request = new RequestEntity();
            final JsonObject responseObject = element.getAsJsonObject();

            request.setRequestId(getLong("id_request", responseObject));
            request.setCreatorId(getLong("id_customer", responseObject));
            request.setSourceTime(getString("source_time", responseObject));
            request.setSourceTimeText(getString("source_time_text", responseObject));
            request.setCTimeText(getString("ctime_text", responseObject));

            String status = getString("status", responseObject);
            // An empty status is stored as decline, so every entry ends with a non-empty status.
            if (status.isEmpty()) {
                status = "decline";
            }
            request.setRequestStatus(status);

            request.setOriginPlace("", getDouble("latitude", responseObject),
                    getDouble("longitude", responseObject));
            request.setRideTimeStarted(getBoolean("ready_to_ride", responseObject));

            String approxPrice = getString("approx_price", responseObject);
            PriceEntity price = new PriceEntity();
            if (StringUtils.allNotEmpty(approxPrice))
                price.setPrice(Float.valueOf(approxPrice));
            if (responseObject.has("currency")) {
                price.setCurrency(new CurrencyEntity(getString("currency", responseObject),
                        getString("currency_symbol", responseObject)));
            }
            request.setApproxPrice(price);

            request.setOrderTransferable(getBoolean("transferable", responseObject));
            request.setSignRequired(getBoolean("is_sign_needed", responseObject));
            request.setBonusAmount(getInt("bonuses", responseObject));
            request.setUseBonus(getBoolean("use_bonus", responseObject));
            request.setWayPointList(parseWayPoints(responseObject));
            request.setResponseStatus(getString("response_status", responseObject));
            request.setInitialRequestId(getLong("returned_delivery", responseObject));

            responseList.add(request);
        }
        return responseList;
    }

    /**
     * Returns the waypoints array as WayPointEntity objects in array order, or an empty list when
     * the key is absent. info must be a JSON object. Each waypoint must be an object with numeric
     * latitude and longitude, since those two are read with getAsDouble directly, while address
     * and passed go through the lenient getters.
     */
    private List<WayPointEntity> parseWayPoints(JsonElement info) {

        List<WayPointEntity> wayPointList = new ArrayList<>();

        JsonObject infoObj = info.getAsJsonObject();

        if (infoObj.has("waypoints")) {

            for (JsonElement element : infoObj.getAsJsonArray("waypoints")) {

                wayPointList.add(new WayPointEntity(getString("address",
                        element.getAsJsonObject()), new LatLng(element.getAsJsonObject().get("latitude").getAsDouble(),
                        element.getAsJsonObject().get("longitude").getAsDouble()), getBoolean("passed", element.getAsJsonObject())));
            }

        }
        return wayPointList;
    }

    /**
     * This method parses method strings;
     *
     * @param response is a raw json response;
     * @return methodContainer instance;
     */
    public static MethodContainer parseMethod(String response) {
        final MethodContainer methodContainer = new MethodContainer();

        JsonObject jsonObject = ParserJson.parseJsonObject(response);
        if (jsonObject == null || jsonObject.isJsonNull()) return methodContainer;

        methodContainer.setMethod(ParserJson.getString("method", jsonObject));

        // params is looked up from a freshly serialized copy of the object and kept only when it
        // is a JSON object, stored as its JSON text. Arrays or primitives leave params unset.
        JsonElement params =
                ParserJson.getJsonElement(jsonObject.toString(), "params");
        if (params != null && !params.isJsonNull() && params.isJsonObject())
            methodContainer.setParams(params.toString());
        return methodContainer;
    }

    /**
     * Reads the "url" field of the response;
     *
     * @param response is raw json response;
     * @return parsed url string;
     */
    public static String parseUrl(String response) {
        JsonObject jsonObject = ParserJson.parseJsonObject(response);
        // Returns an empty string when the response does not parse to an object.
        if (jsonObject == null || jsonObject.isJsonNull()) return "";
        return ParserJson.getString("url", jsonObject);
    }

    /**
     * This method converts string json entity to ActionContainer instance;
     *
     * @param response is raw response string;
     * @return parsed ActionContainer by its type and params;
     */
    public static ActionContainer parseAction(String response) {
        final ActionContainer actionContainer = new ActionContainer();

        JsonObject jsonObject = ParserJson.parseJsonObject(response);
        if (jsonObject == null || jsonObject.isJsonNull()) return actionContainer;

        actionContainer.setType(ParserJson.getString("type", jsonObject));

        // As in parseMethod, params is kept only when it is a JSON object, as serialized text.
        JsonElement params =
                ParserJson.getJsonElement(jsonObject.toString(), "params");
        if (params != null && !params.isJsonNull() && params.isJsonObject())
            actionContainer.setParams(params.toString());
        return actionContainer;
    }

    /**
     * Maps the whole response onto LevelsList and returns its tabs. The text must be non-empty
     * JSON, since Gson returns null for empty input.
     */
    public List<TabRootEntity> parseActions(String response) {
        return new Gson().fromJson(response, LevelsList.class).getTabs();
    }

    /**
     * An empty or null parse result gives an empty LanguageList. Otherwise the entries come from
     * parseLanguages, which returns null when the languages key is missing.
     */
    public static LanguageList parseLanguagesContainer(String response) {
        final Gson gson = new Gson();
        final JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

        final LanguageList languageList = new LanguageList();
        if (jsonObject == null) return languageList;
        languageList.addAllEntities(parseLanguages(jsonObject));

        return languageList;
    }

    /**
     * Maps the whole body onto AutoAssignOrderEntity with Gson; empty input gives null.
     */
    public AutoAssignOrderEntity parseAutoAssign(String data) {
        return new Gson().fromJson(data, AutoAssignOrderEntity.class);
    }

    /**
     * Returns the top-level source field, or an empty string for text that does not parse to an
     * object.
     */
    public String parseSource(String response) {
        final JsonObject jsonObject = parseJsonObject(response);
        if (jsonObject == null) return "";

        return ParserJson.getString("source", jsonObject);
    }

    /**
     * Returns 0 unless the text parses and hasKey finds delay. The key check runs on the raw text,
     * while the value is read from the parsed object.
     */
    public long parseDelay(String response) {
        final JsonObject jsonObject = parseJsonObject(response);
        if (jsonObject == null || !hasKey(response, "delay")) return 0L;

        return getLong("delay", jsonObject);
    }

    /**
     * True whenever an ERROR object exists, whatever it contains; compare isErrorFree, which
     * ignores every error key except BUSY and DENIED.
     */
    public boolean hasError(String data) {
        final JsonElement errorObject = ParserJson.getJsonObject(data, "ERROR");
        return errorObject != null;
    }

    /**
     * Reads the top-level has_unreaded flag, with false for text that does not parse to an object.
     */
    public boolean hasUnread(String response) {
        final JsonObject jsonObject = parseJsonObject(response);
        if (jsonObject == null) return false;
        return getBoolean("has_unreaded", jsonObject);
    }

    /**
     * Reads the id, name and avatar of each object in blacklist_customer and tags each entry as
     * customer. Non-object elements are skipped, and a missing array gives an empty list.
     */
    public ArrayList<ClientEntity> parseBlacklistCustomers(String jsonString) {
        ArrayList<ClientEntity> customers = new ArrayList<>();

        JsonArray jsonArray = getJsonArray(jsonString, "blacklist_customer");
        if (jsonArray == null) return customers;

        for (JsonElement element : jsonArray) {
            if (!element.isJsonObject()) continue;

            final ClientEntity customer = new ClientEntity();
            final JsonObject requestObject = element.getAsJsonObject();

            customer.setId(getLong("id", requestObject));
            customer.setName(getString("name", requestObject));
            customer.setImageName(getString("avatar", requestObject));
            customer.setTypeOfUser("customer");

            customers.add(customer);
        }
        return customers;
    }

    /**
     * Same scheme as parseBlacklistCustomers for blacklist_driver, also copying car number, brand
     * and model, and tagging each entry as driver.
     */
    public ArrayList<DriverEntity> parseBlacklistDrivers(String jsonString) {
        ArrayList<DriverEntity> drivers = new ArrayList<>();

        JsonArray jsonArray = getJsonArray(jsonString, "blacklist_driver");
        if (jsonArray == null) return drivers;

        for (JsonElement element : jsonArray) {
            if (!element.isJsonObject()) continue;

            final DriverEntity driverEntity = new DriverEntity();
            final JsonObject requestObject = element.getAsJsonObject();

            driverEntity.setId(getLong("id", requestObject));
            driverEntity.setName(getString("name", requestObject));
            driverEntity.setImageName(getString("avatar", requestObject));

            driverEntity.getDriverCar().setCarNumber(getString("car_number", requestObject));
            driverEntity.getDriverCar().setCarBrand(getString("car_brand", requestObject));
            driverEntity.getDriverCar().setCarModel(getString("car_model", requestObject));

            driverEntity.setTypeOfUser("driver");
            drivers.add(driverEntity);
        }

        return drivers;
    }

    /**
     * Returns null when Gson returns null for empty input; otherwise Gson maps the robot subtree,
     * which also gives null when the key is missing.
     */
    public RobotEntity parseRobot(String data) {
        final JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
        if (jsonObject == null) return null;
        return new Gson().fromJson(jsonObject.get("robot"), RobotEntity.class);
    }

    /**
     * balance and referral_revenue use the negative-one getter. Text that does not parse to an
     * object gives the default entity.
     */
    public BalanceInfoEntity parseBalanceInfo(String response) {
        final BalanceInfoEntity balanceInfoEntity = new BalanceInfoEntity();
        final JsonObject jsonObject = parseJsonObject(response);
        if (jsonObject == null) return balanceInfoEntity;

        balanceInfoEntity.setBalance(getFloatOrNegativeOne("balance", jsonObject));
        balanceInfoEntity.setReferralRevenue(getFloatOrNegativeOne("referral_revenue", jsonObject));
        return balanceInfoEntity;
    }

    /**
     * True only when AUTH is exactly WAITING; an empty or missing AUTH gives false.
     */
    public boolean isAuthWaiting(String response){
        JsonObject jsonObject = ParserJson.parseJsonObject(response);
        if(jsonObject == null) return false;
        String authString = ParserJson.getString("AUTH", jsonObject);
        if (StringUtils.allNotEmpty(authString)) {
            return authString.equals("WAITING");
        }
        else return false;
    }

    /**
     * Builds a CurrencyList from the currency array, reading every element as an object. A missing
     * array gives an empty list.
     */
    public CurrencyList parseCurrencies(String data, Context context) {
        CurrencyList currencyEntities = new CurrencyList();

        JsonArray jsonArray = getJsonArray(data, "currency");
        if (jsonArray == null) return currencyEntities;

        for (JsonElement element : jsonArray) {
            final CurrencyEntity currency = new CurrencyEntity();
            final JsonObject object = element.getAsJsonObject();

            currency.setCurrencyCode(getString("code", object));
            currency.setCurrencySymbol(getString("currency_symbol", object));
            currency.setCurrencyName(getString("description", object));
            currency.setCountries(getString("country", object));
            currency.setMinCustomerOfferValue(getFloat("min_customer_offer", object));
            final float accuracy = getFloat("accuracy", object);
            // The decimal flag is set when accuracy is below 1. For example, accuracy 0.01 gives
            // true and accuracy 1 gives false.
            currency.setDecimal(accuracy < 1);

            currencyEntities.addEntity(currency);
        }
        return currencyEntities;
    }
}
