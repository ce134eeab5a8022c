/*
 * Extends UserEntity with the data of one order request: ids, status text, time strings, route
 * waypoints, an origin address and display flags. The protected Parcel constructor reads the
 * UserEntity part first and then these fields, and writeToParcel writes them in the same order, so
 * the two must change together. Request ids below one billion are raised by adding one billion:
 * setInitialRequestId does this when the value is stored, and getIdRequest does it on read.
 * Readiness is derived from the response status text and the second-stage flag.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClientEntity extends UserEntity {

    /** Дата и время заказывания такси */
    private String ctimeText;
    private String sourceTimeText;
    private long initialRequestId ;
    private int status;
    private String responseStatus;
    private boolean isSecondStage;
    /**
     * Starts true, so a new order counts as active until setActive(false) is called or a parceled
     * value replaces it.
     */
    private boolean isActive = true;
    /**
     * Starts as an empty list, which the Parcel constructor then fills in place.
     */
    private List<WayPointEntity> wayPointList = new ArrayList<>();
    private String addressOrigin;    //адрес откуда
    private boolean isDriverInFavorite = false;
    private boolean isDelivery = false;
    private boolean featured;
    private boolean hidePhone = false;
    private String shopLogo;
    private boolean isRead;

    public ClientEntity() {}

    /**
     * Reads every field after super(in) in exactly the order writeToParcel writes them. One
     * mismatch would shift every later value. The byte read here also replaces the true default of
     * isActive.
     */
    protected ClientEntity(Parcel in) {
        super(in);
        initialRequestId = in.readLong();
        deliveryExt = in.readString();
        ctimeText = in.readString();
        sourceTimeText = in.readString();
        status = in.readInt();
        isActive = in.readByte() != 0;
        isDriverInFavorite = in.readByte() != 0;
        hidePhone = in.readByte() != 0;
        idRequest = in.readLong();
        sourceTime = in.readString();
        addressOrigin = in.readString();
        promoCode = in.readString();
        distance = in.readLong();
        // writeToParcel stores a null station id as -1. readLong then boxes that -1, so the field
        // comes back as -1, not null.
        mIdCabstation = in.readLong();
        isSecondStage = in.readByte() != 0;
        responseStatus = in.readString();
        featured = in.readByte() != 0;
        royalties = in.readFloat();
        repeatNumber = in.readInt();
        amountWayPoints = in.readInt();
        // Appends the parceled items to the existing list, loading them with WayPointEntity's
        // class loader.
        in.readList(wayPointList, WayPointEntity.class.getClassLoader());
        isRead = in.readByte() != 0;
        isDelivery = in.readByte() != 0;
        shopLogo = in.readString();
    }

    public static final Creator<ClientEntity> CREATOR = new Creator<ClientEntity>() {
        @Override
        public ClientEntity createFromParcel(Parcel in) {
            return new ClientEntity(in);
        }

        @Override
        public ClientEntity[] newArray(int size) {
            return new ClientEntity[size];
        }
    };

    public String getAddressOrigin() {
        return addressOrigin;
    }

    private String deliveryExt;

    public String getDeliveryExt() {
        return deliveryExt;
    }

    public void setDeliveryExt(String ext) {
        deliveryExt = ext;
    }
    private String sourceTime; //дата и время, на которые сделана заявка
    private String promoCode;  //промо-код, введенный для этого заказа
    //это расстояние до клиента
    private long distance;
    private int repeatNumber;
    private float royalties;
    private int amountWayPoints;
    /**
     * Boxed, so it is null until it is set, and getIdCabstation can return null.
     */
    private Long mIdCabstation;

    public Long getIdCabstation() {
        return mIdCabstation;
    }

    public void setIdCabstation(Long idCabstation) {
        this.mIdCabstation = idCabstation;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public ClientEntity(long id, String name, LatLng location) {
        super(id, name, location);
    }

    /**
     * Copies only these six base fields from the given user. No order field is set, so each one
     * keeps its declared default.
     */
    public ClientEntity(UserEntity user) {
        this.id = user.id;
        this.name = user.name;
        this.imageName = user.imageName;
        this.token = user.token;
        this.phone = user.phone;
        this.email = user.email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Short ids are shifted into the full range and stored back
    public long getIdRequest() {
        // For example, 42 becomes 1000000042 and is written back, so later calls and writeToParcel
        // see the shifted value. setIdRequest itself stores whatever it is given.
        if (idRequest < 1000000000L) {
            idRequest += 1000000000L;
        }
        return idRequest;
    }

    public void setIdRequest(long idRequest) {
        this.idRequest = idRequest;
    }

    private long idRequest;

    public String getSourceTime() {
        return sourceTime;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public boolean isDriverInFavorite() {
        return isDriverInFavorite;
    }

    public void setDriverInFavorite(boolean driverInFavorite) {
        isDriverInFavorite = driverInFavorite;
    }

    public boolean isDelivery() {
        return isDelivery;
    }

    public void setDelivery(boolean delivery) {
        isDelivery = delivery;
    }

    public boolean isHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(boolean hidePhone) {
        this.hidePhone = hidePhone;
    }

    public String getCtimeText() {
        return ctimeText;
    }

    public void setCtimeText(String ctimeText) {
        this.ctimeText = ctimeText;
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
        // The shift is applied on store: 7 is kept as 1000000007, while 1500000000 is kept
        // unchanged.
        this.initialRequestId = initialRequestId < 1000000000L ? (initialRequestId + 1000000000L) : initialRequestId;
    }

    /**
     * Returns 0 only when the two raw idRequest fields are equal and 1 otherwise. It reads the
     * field directly, so no getIdRequest shift is applied. An argument that is not a ClientEntity
     * throws ClassCastException.
     */
    public int compareTo(Object comparableO) {
        long idReq = ((ClientEntity) comparableO).idRequest;
        if (idReq == idRequest) {
            return 0;
        }
        return 1;
    }

    public int getRepeatNumber() {
        return repeatNumber;
    }

    public void setRepeatNumber(int repeatNumber) {
        this.repeatNumber = repeatNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(initialRequestId);
        dest.writeString(deliveryExt);
        dest.writeString(ctimeText);
        dest.writeString(sourceTimeText);
        dest.writeInt(status);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isDriverInFavorite ? 1 : 0));
        dest.writeByte((byte) (hidePhone ? 1 : 0));
        // The raw field is written, so an id that getIdRequest has not yet shifted is parceled
        // unshifted.
        dest.writeLong(idRequest);
        dest.writeString(sourceTime);
        dest.writeString(addressOrigin);
        dest.writeString(promoCode);
        dest.writeLong(distance);
        dest.writeLong(mIdCabstation != null ? mIdCabstation : -1);
        dest.writeByte((byte) (isSecondStage ? 1 : 0));
        dest.writeString(responseStatus);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeFloat(royalties);
        dest.writeInt(repeatNumber);
        dest.writeInt(amountWayPoints);
        dest.writeList(wayPointList);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isDelivery ? 1 : 0));
        dest.writeString(shopLogo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasSourceTime() {
        return StringUtils.allNotEmpty(sourceTime);
    }

    public boolean isSecondStage() {
        return isSecondStage;
    }

    public void setSecondStage(boolean secondStage) {
        isSecondStage = secondStage;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    /**
     * True only for the exact, case-sensitive status "ready"; a null or empty status gives false
     * without calling equals.
     */
    public boolean isDriverReady() {
        return !TextUtils.isEmpty(responseStatus) && responseStatus.equals("ready");
    }

    public boolean isDriverReadyNotDuty() {
        return isDriverReady() && !isSecondStage();
    }

    public List<WayPointEntity> getWayPointList() {
        return wayPointList;
    }

    public void setWayPointList(List<WayPointEntity> wayPointList) {
        this.wayPointList = wayPointList;
    }

    public float getRoyalties() {
        return royalties;
    }

    public void setRoyalties(float royalties) {
        this.royalties = royalties;
    }

    public int getAmountWayPoints() {
        return amountWayPoints;
    }

    public void setAmountWayPoints(int amountWayPoints) {
        this.amountWayPoints = amountWayPoints;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setAddressOrigin(String addressOrigin) {
        this.addressOrigin = addressOrigin;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
