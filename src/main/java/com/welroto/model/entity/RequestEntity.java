/*
 * Holds one ride request: its places and waypoints, prices, customer and transfer details, status
 * strings and option flags. Fields named in the realmGet$/realmSet$ pairs go through those
 * accessors, and the public getters and setters wrap them. An instance moves between Android
 * components as a Parcel: the parcel constructor must read values in exactly the order
 * writeToParcel writes them. Status strings drive the predicate methods, such as isArrived,
 * isReady and checkRequestStatus. The waypoint list supplies the origin and destination
 * coordinates. Equality and hashing use only the raw stored request id.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.util.StringUtils;
import com.welroto.util.date.TimeConstants;

import io.realm.RealmObject;
import io.realm.RequestEntityRealmProxyInterface;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Realm-persisted request that is also Parcelable. Fields with realmGet$/realmSet$ accessors
 * implement RequestEntityRealmProxyInterface and are read and written only through them. All
 * other fields are accessed directly.
 */
public class RequestEntity extends RealmObject implements Parcelable, RequestEntityRealmProxyInterface {

    /**
     * These string values equal the names of the isOrderTransfer and isAutoResponse fields below,
     * so code can refer to those fields by name.
     */
    public static final String FIELD_IS_ORDER_TRANSFER = "isOrderTransfer";
    public static final String FIELD_IS_AUTO_RESPONSE = "isAutoResponse";

    public static final long WRONG_PRICES_VALUE = -1;
    /**
     * Rebuilds instances through the protected parcel constructor. newArray returns an array of
     * the requested size with every slot null.
     */
    public static final Creator<RequestEntity> CREATOR = new Creator<RequestEntity>() {
        @Override
        public RequestEntity createFromParcel(Parcel in) {
            return new RequestEntity(in);
        }

        @Override
        public RequestEntity[] newArray(int size) {
            return new RequestEntity[size];
        }
    };
    private String messageString;
    private String customerWaitingTime;
    /**
     * Text parsed with TimeConstants.isoMinuteFormat in isRestoreTimeOfRequest. A null or empty
     * value means the request has no source time.
     */
    private String sourceTime;
    private String phoneCustomer;
    /**
     * Compared against literal values such as "active", "ready", "arrived" and "onboard". Both
     * checkRequestStatus methods and compareTo call equals on it directly, so they need it
     * non-null. The other predicates put the literal first and accept null.
     */
    private String requestStatus;
    /**
     * A second status string. isExclusive and isArrived accept a match in either this field or
     * requestStatus, while isDriverReady and hasResponseReady look only here.
     */
    private String responseStatus;
    private String bodywork;
    private String shopLogo;
    private String shopName;
    private String cTimeText;
    private String sourceTimeText;
    @SerializedName("child_seat")
    private String childSeat;
    private String transferStatus;
    private String deliveryExt;
    /**
     * Raw list, filled from the JSON key desired_languages. It is parcelled with writeList and
     * readArrayList, and hasComments counts it when it is non-empty.
     */
    @SerializedName("desired_languages")
    private List desiredLanguages;
    /**
     * Package-private and handled without realm accessors. Both constructors start it at -1, and
     * the parcel then carries it as a long.
     */
    long timestampSourceTime;
    private long initialRequestId;
    /**
     * Raw stored id. getRequestId may shift it upward when read, but equals, hashCode,
     * hasRequestId and writeToParcel all use this unshifted value.
     */
    private long requestId;
    private long creatorId;
    /**
     * Both constructors default this and orderDistance to -1 before any value is read or set.
     */
    private long orderDuration;
    private long orderDistance;
    private int status;
    private float surcharges;
    private float royalties;
    private float transferFee;

    private PlaceEntity originPlace;
    private PlaceEntity destPlace;

    /**
     * Never null. Both constructors create an empty list, and setWayPointList replaces null with a
     * new empty list. The first entry gives the origin coordinate and the last entry gives the
     * destination.
     */
    private List<WayPointEntity> wayPointList;

    /**
     * Boxed, so it can be null. writeToParcel sends a null as -1L, and the parcel constructor
     * therefore restores -1, not null.
     */
    private Long idCabstation;
    private PriceEntity approxPrice;
    private PriceEntity minPrice;
    private PriceEntity undiscountedPrice;
    private PriceEntity transferPrice;
    private TransferInfoSenderEntity sender;
    private TransferInfoRecipientEntity recipient;
    private CardItem card;
    private Responses responses;

    private boolean isActive;
    private boolean isFavorite;
    private boolean isPaymentByCard;
    private boolean isSecondStage;
    private boolean isOrderAuto;
    private boolean isAutoResponse;
    private boolean isOrderTransfer;
    @SerializedName("as_bus")
    private boolean asBus;
    private boolean animals;
    private boolean smoke;
    private boolean featured;
    private boolean isSignRequired;
    private boolean isNeedShowPrice;
    private boolean isChangePriceAllowed;
    private boolean isUseBonus;
    @SerializedName("driver_has_default_card")
    private boolean isDefaultCardExist;
    private boolean useDiscount;
    private int bonusAmount;
    /**
     * Changed only by its setter and by the parcel. Nothing here derives it from wayPointList, so
     * it can differ from the list size.
     */
    private int amountWayPoints;

    private boolean isRideTimeStarted;

    /**
     * Sets the same defaults that the parcel constructor applies before it reads: an empty
     * waypoint list, -1 for the timestamp, duration and distance, active true, and favorite, card
     * payment and auto order all false.
     */
    public RequestEntity() {
        wayPointList = new ArrayList<>();
        timestampSourceTime = -1;
        realmSet$orderDuration(-1);
        realmSet$orderDistance(-1);
        realmSet$isActive(true);
        realmSet$isFavorite(false);
        realmSet$isPaymentByCard(false);
        realmSet$isOrderAuto(false);
    }

    /**
     * Applies the default values first, then overwrites them with parcel data. Each read must
     * match the type and position of the corresponding write in writeToParcel. Adding, removing or
     * reordering a field on only one side shifts every later value.
     */
    protected RequestEntity(Parcel in) {
        wayPointList = new ArrayList<>();
        timestampSourceTime = -1;
        realmSet$orderDuration(-1);
        realmSet$orderDistance(-1);
        realmSet$isActive(true);
        realmSet$isFavorite(false);
        realmSet$isPaymentByCard(false);
        realmSet$isOrderAuto(false);

        // The fields handled without realm accessors come first, then the realm-backed ones, in
        // the same order as the opening writes in writeToParcel.
        initialRequestId = in.readLong();
        deliveryExt = in.readString();
        shopLogo = in.readString();
        shopName = in.readString();
        cTimeText = in.readString();
        sourceTimeText = in.readString();
        realmSet$requestId(in.readLong());
        realmSet$creatorId(in.readLong());
        realmSet$requestStatus(in.readString());
        realmSet$responseStatus(in.readString());
        destPlace = in.readParcelable(PlaceEntity.class.getClassLoader());
        originPlace = in.readParcelable(PlaceEntity.class.getClassLoader());
        realmSet$sourceTime(in.readString());
        realmSet$phoneCustomer(in.readString());
        // The long read here is autoboxed into the Long field. A null station id was written as
        // -1L, so it comes back as -1.
        realmSet$idCabstation(in.readLong());
        approxPrice = in.readParcelable(PriceEntity.class.getClassLoader());
        realmSet$orderDuration(in.readLong());
        realmSet$orderDistance(in.readLong());
        realmSet$messageString(in.readString());
        // Booleans travel as single bytes: any nonzero byte reads as true.
        realmSet$isOrderTransfer(in.readByte() != 0);
        realmSet$status(in.readInt());
        realmSet$isActive(in.readByte() != 0);
        realmSet$isFavorite(in.readByte() != 0);
        realmSet$isPaymentByCard(in.readByte() != 0);
        realmSet$isOrderAuto(in.readByte() != 0);
        realmSet$customerWaitingTime(in.readString());
        undiscountedPrice = in.readParcelable(PriceEntity.class.getClassLoader());
        realmSet$useDiscount(in.readByte() != 0);
        this.realmSet$isSecondStage(in.readByte() != 0);
        minPrice = in.readParcelable(PriceEntity.class.getClassLoader());
        this.realmSet$isAutoResponse(in.readByte() != 0);
        sender = in.readParcelable(TransferInfoSenderEntity.class.getClassLoader());
        transferFee = in.readFloat();
        recipient = in.readParcelable(TransferInfoRecipientEntity.class.getClassLoader());
        transferPrice = in.readParcelable(PriceEntity.class.getClassLoader());
        transferStatus = in.readString();
        card = in.readParcelable(CardItem.class.getClassLoader());
        asBus = in.readByte() != 0;
        bodywork = in.readString();
        animals = in.readByte() != 0;
        childSeat = in.readString();
        isRideTimeStarted = in.readByte() != 0;
        smoke = in.readByte() != 0;
        responses = in.readParcelable(Responses.class.getClassLoader());
        timestampSourceTime = in.readLong();
        featured = in.readByte() != 0;
        isSignRequired = in.readByte() != 0;
        isNeedShowPrice = in.readByte() != 0;
        isChangePriceAllowed = in.readByte() != 0;
        isUseBonus = in.readByte() != 0;
        bonusAmount = in.readInt();
        royalties = in.readFloat();
        // Compared with 1 because writeToParcel stores this flag with writeInt, not writeByte.
        isDefaultCardExist = in.readInt() == 1;
        amountWayPoints = in.readInt();
        // readList appends into the list created at the top of this constructor, so that list must
        // already exist at this point.
        in.readList(wayPointList, WayPointEntity.class.getClassLoader());
        surcharges = in.readFloat();
        // readArrayList builds a new list, so desiredLanguages is replaced, not appended to.
        desiredLanguages = in.readArrayList(String.class.getClassLoader());

    }

    /**
     * Parses the JSON with ApiResponseParser and judges only the first parsed request. It returns
     * false when nothing is parsed. Otherwise it returns true when that request's status is one of
     * six in-progress values. For example, a first entry with "onboard" gives true, while "ready"
     * or "hasResponses" gives false.
     */
    public static boolean checkRequestStatus(String json) {
        List<RequestEntity> entityList = new ApiResponseParser().parseResponses(json);
        if (entityList.size() == 0) {
            return false;
        }
        RequestEntity entity = entityList.get(0);
        // Calls equals on the parsed status itself, so the first parsed request must carry a
        // non-null requestStatus.
        return entity.realmGet$requestStatus().equals("accept")
                || entity.realmGet$requestStatus().equals("exclusive")
                || entity.realmGet$requestStatus().equals("active")
                || entity.realmGet$requestStatus().equals("driver_accepted")
                || entity.realmGet$requestStatus().equals("onboard")
                || entity.realmGet$requestStatus().equals("arrived");
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDeliveryExt() {
        return deliveryExt;
    }

    public void setDeliveryExt(String deliveryExt) {
        this.deliveryExt = deliveryExt;
    }

    public String getCTimeText() {
        return cTimeText;
    }

    public void setCTimeText(String cTimeText) {
        this.cTimeText = cTimeText;
    }

    public String getSourceTimeText() {
        return sourceTimeText;
    }

    public void setSourceTimeText(String sourceTimeText) {
        this.sourceTimeText = sourceTimeText;
    }

    public long getInitialRequestId() {
        return initialRequestId;
    }

    public void setInitialRequestId(long initialRequestId) {
        this.initialRequestId = initialRequestId;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public float getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(float transferFee) {
        this.transferFee = transferFee;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public List getDesiredLanguages() {
        return desiredLanguages;
    }

    public void setDesiredLanguages(List languages) {
        this.desiredLanguages = languages;
    }

    public void setRoyalties(float royalties) {
        this.royalties = royalties;
    }

    @Deprecated
    public float getRoyalties() {
        return royalties;
    }

    @Deprecated
    public String generateRoyalties() {
        // Scales the fraction by 100 and rounds it to the nearest whole number. For example,
        // 0.125f becomes 12.5, which rounds to 13, so the method returns "13".
        return String.valueOf(Math.round(royalties * 100));
    }

    public float getSurcharges() {
        return surcharges;
    }

    public void setSurcharges(float surcharges) {
        this.surcharges = surcharges;
    }


    public String getCustomerWaitingTime() {
        return realmGet$customerWaitingTime();
    }

    public void setCustomerWaitingTime(String customerWaitingTime) {
        realmSet$customerWaitingTime(customerWaitingTime);
    }

    /**
     * True only for "active". A request in "hasResponses" is reported by
     * isActiveRequestWithResponses instead.
     */
    public boolean responseIsNotSelected() {
        return "active".equals(realmGet$requestStatus());
    }

    public boolean isActiveRequestWithResponses() {
        return "hasResponses".equals(realmGet$requestStatus());
    }

    public boolean isDriverAccepted() {
        return "driver_accepted".equals(realmGet$requestStatus());
    }

    public boolean isOnBoard() {
        return "onboard".equals(realmGet$requestStatus());
    }

    /**
     * Either field may carry "exclusive". Putting the literal first keeps the check working when
     * either field is null.
     */
    public boolean isExclusive() {
        return "exclusive".equals(realmGet$requestStatus())
                || "exclusive".equals(realmGet$responseStatus());
    }

    public boolean isArrived() {
        return "arrived".equals(realmGet$responseStatus())
                || "arrived".equals(realmGet$requestStatus());
    }

    /**
     * Writes both fields, so isArrived, and a later status check on either field, sees the
     * arrival.
     */
    public void setArrivedStatus() {
        realmSet$responseStatus("arrived");
        realmSet$requestStatus("arrived");
    }

    public Responses getResponses() {
        return responses;
    }

    public void setResponses(Responses responses) {
        this.responses = responses;
    }

    public String getBodywork() {
        return bodywork;
    }

    public void setBodywork(String bodywork) {
        this.bodywork = bodywork;
    }

    public boolean isActive() {
        return realmGet$isActive();
    }

    public void setActive(boolean active) {
        realmSet$isActive(active);
    }

    public String getChildSeat() {
        return childSeat;
    }

    public void setChildSeat(String childSeat) {
        this.childSeat = childSeat;
    }

    /**
     * Reads responseStatus, while isReady below reads requestStatus for the same "ready" value.
     * hasResponseReady gives the same result as this method.
     */
    public boolean isDriverReady() {
        return realmGet$responseStatus() != null
                && realmGet$responseStatus().equals("ready");
    }

    public boolean isReady() {
        return realmGet$requestStatus() != null
                && realmGet$requestStatus().equals("ready");
    }

    /**
     * True only when responseStatus is "ready" and the second-stage flag is off.
     */
    public boolean isDriverReadyNotDuty() {
        return isDriverReady() && !isSecondStage();
    }

    public String getSourceTime() {
        return realmGet$sourceTime();
    }

    public void setSourceTime(String sourceTime) {
        realmSet$sourceTime(sourceTime);
    }

    /**
     * Returns true when there is no source time. Otherwise it returns true when the source time
     * lies less than 15 minutes after now, and that includes any time already past. For example,
     * with now at 10:10, a source time of 10:20 is 10 minutes ahead and gives true. 10:30 is 20
     * minutes ahead and gives false. 10:00 gives a negative difference and so true. Text that
     * cannot be parsed gives false.
     */
    public boolean isRestoreTimeOfRequest() {
        if (!hasSourceTime())
            return true;

        Calendar calendarSourceTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            // The Calendar takes the parsed Date, so the millisecond value compared below is that
            // Date's instant.
            calendarSourceTime.setTime(TimeConstants.isoMinuteFormat.parse(realmGet$sourceTime()));

            long sourceTimeMillis = calendarSourceTime.getTimeInMillis();
            long currentTimeMillis = now.getTimeInMillis();
            // The comparison is strict: exactly 15 minutes ahead gives false.
            return sourceTimeMillis - currentTimeMillis < TimeUnit.MINUTES.toMillis(15);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public long getTimestampSourceTime() {
        return timestampSourceTime;
    }

    public void setTimestampSourceTime(long timestampSourceTime) {
        this.timestampSourceTime = timestampSourceTime;
    }

    /**
     * isRestoreTimeOfRequest relies on this check to skip parsing when there is no source time.
     */
    public boolean hasSourceTime() {
        return StringUtils.allNotEmpty(realmGet$sourceTime());
    }

    public Long getIdCabstation() {
        return realmGet$idCabstation();
    }

    public void setIdCabstation(Long idCabstation) {
        realmSet$idCabstation(idCabstation);
    }

    public boolean isRideTimeStarted() {
        return isRideTimeStarted;
    }

    public void setRideTimeStarted(boolean rideTimeStarted) {
        isRideTimeStarted = rideTimeStarted;
    }

    public int getAmountWayPoints() {
        return amountWayPoints;
    }

    public void setAmountWayPoints(int amountWayPoints) {
        this.amountWayPoints = amountWayPoints;
    }

    public boolean asBus() {
        return asBus;
    }

    public void setAsBus(boolean asBus) {
        this.asBus = asBus;
    }

    public boolean isAnimals() {
        return animals;
    }

    public void setAnimals(boolean animals) {
        this.animals = animals;
    }

    public boolean isSmoke() {
        return smoke;
    }

    public void setSmoke(boolean smoke) {
        this.smoke = smoke;
    }

    public String getPhoneCustomer() {
        return realmGet$phoneCustomer();
    }

    public void setPhoneCustomer(String phoneCustomer) {
        realmSet$phoneCustomer(phoneCustomer);
    }

    public boolean hasPhoneCustomer() {
        return StringUtils.allNotEmpty(realmGet$phoneCustomer());
    }

    public boolean hasMessage() {
        return StringUtils.allNotEmpty(realmGet$messageString());
    }

    public String getMessageString() {
        return realmGet$messageString();
    }

    public void setMessageString(String messageString) {
        realmSet$messageString(messageString);
    }

    // Ids below 1000000000 are read shifted up by that offset
    public long getRequestId() {
        // Returns the shifted id and leaves the stored one as it is. For example, 42 is read as
        // 1000000042. Because the check is below 1000000000, 0 is read as 1000000000, while
        // hasRequestId reads the raw field and sees 0.
        if (realmGet$requestId() < 1000000000)
            return realmGet$requestId() + 1000000000;

        return realmGet$requestId();
    }

    /**
     * Reads the raw field, so 0 and negative ids both count as absent, even though getRequestId
     * still returns a shifted value for them.
     */
    public boolean hasRequestId() {
        return realmGet$requestId() > 0;
    }

    public void setRequestId(long requestId) {
        realmSet$requestId(requestId);
    }

    public long getCreatorId() {
        return realmGet$creatorId();
    }

    public void setCreatorId(long creatorId) {
        realmSet$creatorId(creatorId);
    }

    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite);
    }

    public boolean isPaymentByCard() {
        return realmGet$isPaymentByCard();
    }

    public void setPaymentByCard(boolean paymentByCard) {
        realmSet$isPaymentByCard(paymentByCard);
    }

    /**
     * Ignores the call when either coordinate is exactly 0.0, and then leaves any existing origin
     * name and coordinates untouched. For example, (0.0, 30.5) changes nothing. An existing
     * PlaceEntity is reused, and only its name and coordinates are replaced.
     */
    public void setOriginPlace(String originPlaceName, double placeLat, double placeLng) {
        if (placeLat == 0.0 || placeLng == 0.0)
            return;

        if (originPlace == null)
            originPlace = new PlaceEntity(originPlaceName);
        else
            originPlace.setPlaceName(originPlaceName);

        originPlace.setPlaceCoordinates(placeLat, placeLng);
    }

    /**
     * Unlike the origin setter, this one has no zero-coordinate check: (0.0, 0.0) is stored as
     * given.
     */
    public void setDestPlace(String destPlaceName, double placeLat, double placeLng) {
        if (destPlace == null)
            destPlace = new PlaceEntity(destPlaceName);
        else
            destPlace.setPlaceName(destPlaceName);

        destPlace.setPlaceCoordinates(placeLat, placeLng);
    }

    public PlaceEntity getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(PlaceEntity originPlace) {
        this.originPlace = originPlace;
    }

    public PlaceEntity getDestPlace() {
        return destPlace;
    }

    public void setDestPlace(PlaceEntity destPlace) {
        this.destPlace = destPlace;
    }


    public PriceEntity getApproxPrice() {
        return approxPrice;
    }

    public void setApproxPrice(PriceEntity approxPrice) {
        this.approxPrice = approxPrice;
    }

    public PriceEntity getUndiscountedPrice() {
        return undiscountedPrice;
    }

    public void setUndiscountedPrice(PriceEntity undiscountedPrice) {
        this.undiscountedPrice = undiscountedPrice;
    }

    public boolean isUseDiscount() {
        return realmGet$useDiscount();
    }

    public void setUseDiscount(boolean useDiscount) {
        realmSet$useDiscount(useDiscount);
    }

    public PriceEntity getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(PriceEntity minPrice) {
        this.minPrice = minPrice;
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getRequestStatus() {
        return realmGet$requestStatus();
    }

    public void setRequestStatus(String requestStatus) {
        realmSet$requestStatus(requestStatus);
    }

    /**
     * Accepts only two statuses, "active" and "driver_accepted", and calls equals on the stored
     * status, so requestStatus must be non-null.
     */
    public boolean checkRequestStatus() {
        return realmGet$requestStatus().equals("active")
                || realmGet$requestStatus().equals("driver_accepted");
    }

    public boolean isSecondStage() {
        return realmGet$isSecondStage();
    }

    public void setSecondStage(boolean secondStage) {
        realmSet$isSecondStage(secondStage);
    }

    public String getResponseStatus() {
        return realmGet$responseStatus();
    }

    public void setResponseStatus(String responseStatus) {
        realmSet$responseStatus(responseStatus);
    }

    public long getOrderDistance() {
        return realmGet$orderDistance();
    }

    public void setOrderDistance(long orderDistance) {
        realmSet$orderDistance(orderDistance);
    }

    public long getOrderDuration() {
        return realmGet$orderDuration();
    }

    public void setOrderDuration(long orderDuration) {
        realmSet$orderDuration(orderDuration);
    }

    public boolean isOrderTransferable() {
        return realmGet$isOrderTransfer();
    }

    public void setOrderTransferable(boolean orderTransfer) {
        realmSet$isOrderTransfer(orderTransfer);
    }

    public boolean isOrderAuto() {
        return realmGet$isOrderAuto();
    }

    public void setOrderAuto(boolean orderAuto) {
        realmSet$isOrderAuto(orderAuto);
    }

    public List<WayPointEntity> getWayPointList() {
        return wayPointList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show here. Null
     * becomes a new empty list, which keeps the coordinate methods below free of null checks.
     */
    public void setWayPointList(List<WayPointEntity> wayPointList) {
        if (wayPointList != null)
            this.wayPointList = wayPointList;
        else
            this.wayPointList = new ArrayList<>();
    }

    public boolean isAutoResponse() {
        return realmGet$isAutoResponse();
    }

    public void setAutoResponse(boolean autoResponse) {
        realmSet$isAutoResponse(autoResponse);
    }

    /**
     * One waypoint is enough for an origin. A destination needs at least two, so a single point is
     * never reported as both.
     */
    public boolean hasOriginCoord() {
        return !getWayPointList().isEmpty();
    }

    public LatLng getOriginCoord() {
        if (!getWayPointList().isEmpty()) {
            return getWayPointList().get(0).getPointLocation();
        }
        return null;
    }

    public boolean hasDestCoord() {
        return getWayPointList().size() >= 2;
    }

    /**
     * Takes the last entry once there are two or more. For example, with three waypoints the
     * destination comes from index 2.
     */
    public LatLng getDestCoord() {
        List<WayPointEntity> list = getWayPointList();
        if (list.size() >= 2) {
            return list.get(list.size() - 1).getPointLocation();
        }
        return null;
    }

    /**
     * A null price object or a negative price counts as no price. A price of 0 counts as present.
     */
    public boolean hasApproxPrice() {
        return approxPrice != null && approxPrice.getPrice() >= 0;
    }

    public boolean hasUndiscountedPrice() {
        return undiscountedPrice != null && undiscountedPrice.getPrice() >= 0;
    }

    /**
     * Calls toString directly, so approxPrice must be non-null here; hasApproxPrice can check that
     * first.
     */
    public String getApproxPriceString() {
        return approxPrice.toString();
    }

    public String getOriginPriceString() {
        // Uses the undiscounted price whenever that object exists, even if its value is negative,
        // and otherwise falls back to approxPrice, which must then be non-null.
        return (undiscountedPrice == null ? approxPrice : undiscountedPrice).toString();
    }

    /**
     * True when any of these holds: the bus flag or the animals flag is set, at least one desired
     * language is present, the message is non-empty, or the child seat text is non-empty. It
     * checks nothing else.
     */
    public boolean hasComments() {
        if (asBus || animals)
            return true;
        if (desiredLanguages != null && desiredLanguages.size() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(realmGet$messageString())) {
            return true;
        }
        if (childSeat != null) {
            if (!childSeat.isEmpty())
                return true;
        }
        return false;
    }

    public boolean hasResponseReady() {
        return "ready".equals(realmGet$responseStatus());
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(initialRequestId);
        dest.writeString(deliveryExt);
        dest.writeString(shopLogo);
        dest.writeString(shopName);
        dest.writeString(cTimeText);
        dest.writeString(sourceTimeText);

        dest.writeLong(realmGet$requestId());
        dest.writeLong(realmGet$creatorId());
        dest.writeString(realmGet$requestStatus());
        dest.writeString(realmGet$responseStatus());
        dest.writeParcelable(destPlace, flags);
        dest.writeParcelable(originPlace, flags);
        dest.writeString(realmGet$sourceTime());
        dest.writeString(realmGet$phoneCustomer());
        // writeLong cannot take null, so a missing station id is sent as -1L.
        dest.writeLong(realmGet$idCabstation() != null ? realmGet$idCabstation() : -1L);
        dest.writeParcelable(approxPrice, flags);
        dest.writeLong(realmGet$orderDuration());
        dest.writeLong(realmGet$orderDistance());
        dest.writeString(realmGet$messageString());
        dest.writeByte((byte) (realmGet$isOrderTransfer() ? 1 : 0));
        dest.writeInt(realmGet$status());
        dest.writeByte((byte) (realmGet$isActive() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isFavorite() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isPaymentByCard() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isOrderAuto() ? 1 : 0));
        dest.writeString(realmGet$customerWaitingTime());
        dest.writeParcelable(undiscountedPrice, flags);
        dest.writeByte((byte) (realmGet$useDiscount() ? 1 : 0));
        dest.writeByte((byte) (realmGet$isSecondStage() ? 1 : 0));
        dest.writeParcelable(minPrice, flags);
        dest.writeByte((byte) (realmGet$isAutoResponse() ? 1 : 0));
        dest.writeParcelable(sender, flags);
        dest.writeFloat(transferFee);
        dest.writeParcelable(recipient, flags);
        dest.writeParcelable(transferPrice, flags);
        dest.writeString(transferStatus);
        dest.writeParcelable(card, flags);
        dest.writeByte((byte) (asBus ? 1 : 0));
        dest.writeString(bodywork);
        dest.writeByte((byte) (animals ? 1 : 0));
        dest.writeString(childSeat);
        dest.writeInt(isRideTimeStarted ? 1 : 0);
        dest.writeByte((byte) (smoke ? 1 : 0));
        dest.writeParcelable(responses, flags);
        dest.writeLong(timestampSourceTime);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeByte((byte) (isSignRequired ? 1 : 0));
        dest.writeByte((byte) (isNeedShowPrice ? 1 : 0));
        dest.writeByte((byte) (isChangePriceAllowed ? 1 : 0));
        dest.writeByte((byte) (isUseBonus ? 1 : 0));
        dest.writeInt(bonusAmount);
        dest.writeFloat(royalties);
        // Written as an int so that the constructor's readInt() == 1 test reads it back.
        dest.writeInt(isDefaultCardExist ? 1 : 0);
        dest.writeInt(amountWayPoints);
        // Each waypoint goes through Parcel's generic list writing, and the constructor reads the
        // list back with the WayPointEntity class loader.
        dest.writeList(wayPointList);
        dest.writeFloat(surcharges);
        dest.writeList(desiredLanguages);
    }

    /**
     * Compares only the status strings: it returns 0 when they are equal and 1 otherwise, so it
     * never yields a negative result or a real ordering. The argument must be a RequestEntity with
     * a non-null requestStatus.
     */
    public int compareTo(Object o) {
        RequestEntity request = (RequestEntity) o;
        String currentRequestStatus = request.realmGet$requestStatus();

        if (currentRequestStatus.equals(realmGet$requestStatus()))
            return 0;
        else
            return 1;
    }

    public TransferInfoSenderEntity getSender() {
        return sender;
    }

    public void setSender(TransferInfoSenderEntity sender) {
        this.sender = sender;
    }

    public void setRecipient(TransferInfoRecipientEntity recipient) {
        this.recipient = recipient;
    }

    public TransferInfoRecipientEntity getRecipient() {
        return recipient;
    }

    public PriceEntity getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(PriceEntity transferPrice) {
        this.transferPrice = transferPrice;
    }

    public CardItem getCard() {
        return card;
    }

    public void setCard(CardItem card) {
        this.card = card;
    }

    public String getSurchargesWithCurrencySymbol() {
        // Truncates the surcharge toward zero and appends the currency symbol of the approximate
        // price. For example, 45.9 with a symbol "$" gives "+45$". approxPrice and its currency
        // must both be non-null.
        return "+" + String.valueOf((int) getSurcharges()).concat(getApproxPrice().getCurrency().getCurrencySymbol());
    }

    public boolean isSignRequired() {
        return isSignRequired;
    }

    public void setSignRequired(boolean signRequired) {
        isSignRequired = signRequired;
    }

    public boolean isNeedShowPrice() {
        return isNeedShowPrice;
    }

    public void setNeedShowPrice(boolean needShowPrice) {
        isNeedShowPrice = needShowPrice;
    }

    public boolean isChangePriceAllowed() {
        return isChangePriceAllowed;
    }

    public void setChangePriceAllowed(boolean changePriceAllowed) {
        isChangePriceAllowed = changePriceAllowed;
    }

    public boolean isUseBonus() {
        return isUseBonus;
    }

    public void setUseBonus(boolean useBonus) {
        isUseBonus = useBonus;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    @Deprecated
    public boolean isDefaultCardExist() {
        return isDefaultCardExist;
    }

    public void setDefaultCardExist(boolean defaultCardExist) {
        isDefaultCardExist = defaultCardExist;
    }

    /**
     * Each realmGet$/realmSet$ pair below reads or writes its own field directly. The public
     * getters and setters above route through these pairs instead of touching those fields.
     */
    @Override
    public String realmGet$messageString() {
        return messageString;
    }

    @Override
    public void realmSet$messageString(String messageString) {
        this.messageString = messageString;
    }

    @Override
    public String realmGet$customerWaitingTime() {
        return customerWaitingTime;
    }

    @Override
    public void realmSet$customerWaitingTime(String customerWaitingTime) {
        this.customerWaitingTime = customerWaitingTime;
    }

    @Override
    public String realmGet$sourceTime() {
        return sourceTime;
    }

    @Override
    public void realmSet$sourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    @Override
    public String realmGet$phoneCustomer() {
        return phoneCustomer;
    }

    @Override
    public void realmSet$phoneCustomer(String phoneCustomer) {
        this.phoneCustomer = phoneCustomer;
    }

    @Override
    public long realmGet$requestId() {
        return requestId;
    }

    @Override
    public void realmSet$requestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public long realmGet$creatorId() {
        return creatorId;
    }

    @Override
    public void realmSet$creatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public String realmGet$requestStatus() {
        return requestStatus;
    }

    @Override
    public void realmSet$requestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    @Override
    public String realmGet$responseStatus() {
        return responseStatus;
    }

    @Override
    public void realmSet$responseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    @Override
    public long realmGet$orderDuration() {
        return orderDuration;
    }

    @Override
    public void realmSet$orderDuration(long orderDuration) {
        this.orderDuration = orderDuration;
    }

    @Override
    public long realmGet$orderDistance() {
        return orderDistance;
    }

    @Override
    public void realmSet$orderDistance(long orderDistance) {
        this.orderDistance = orderDistance;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public boolean realmGet$isActive() {
        return isActive;
    }

    @Override
    public void realmSet$isActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the boxed value unchanged, so callers of getIdCabstation may receive null.
     */
    @Override
    public Long realmGet$idCabstation() {
        return idCabstation;
    }

    @Override
    public void realmSet$idCabstation(Long idCabstation) {
        this.idCabstation = idCabstation;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }

    @Override
    public void realmSet$isFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public boolean realmGet$isOrderTransfer() {
        return isOrderTransfer;
    }

    @Override
    public void realmSet$isOrderTransfer(boolean isOrderTransfer) {
        this.isOrderTransfer = isOrderTransfer;
    }

    @Override
    public boolean realmGet$isPaymentByCard() {
        return isPaymentByCard;
    }

    @Override
    public void realmSet$isPaymentByCard(boolean isPaymentByCard) {
        this.isPaymentByCard = isPaymentByCard;
    }

    @Override
    public boolean realmGet$isOrderAuto() {
        return isOrderAuto;
    }

    @Override
    public void realmSet$isOrderAuto(boolean isOrderAuto) {
        this.isOrderAuto = isOrderAuto;
    }

    @Override
    public boolean realmGet$isSecondStage() {
        return isSecondStage;
    }

    @Override
    public void realmSet$isSecondStage(boolean isSecondStage) {
        this.isSecondStage = isSecondStage;
    }

    @Override
    public boolean realmGet$isAutoResponse() {
        return isAutoResponse;
    }

    @Override
    public void realmSet$isAutoResponse(boolean isAutoResponse) {
        this.isAutoResponse = isAutoResponse;
    }

    @Override
    public boolean realmGet$useDiscount() {
        return useDiscount;
    }

    @Override
    public void realmSet$useDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RequestEntity that = (RequestEntity) o;

        // Two requests are equal only by request id, and only when both have exactly this class.
        // This uses the stored field, not the shifted id that getRequestId returns.
        return realmGet$requestId() == that.realmGet$requestId();

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit raw id into 32 bits by XOR-ing its two halves, which keeps the hash
        // consistent with equals. For example, id 1000000042 has zero high bits, so its hash is
        // 1000000042.
        return (int) (realmGet$requestId() ^ (realmGet$requestId() >>> 32));
    }

}
