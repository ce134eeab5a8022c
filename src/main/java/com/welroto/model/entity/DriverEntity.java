/*
 * Carries a driver's profile on top of the user fields inherited from UserEntity: identity
 * documents and licences, car data, tariff values, currency, balance, languages and a set of
 * status flags. Values enter through the setters or the Parcel constructor, and leave through the
 * getters or writeToParcel. Both public constructors attach an empty CarEntity, while the Parcel
 * path takes whatever car was written. writeToParcel and the Parcel constructor share one fixed
 * field order after the parent's own block, so the two must be changed together.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.model.entity.car.CarEntity;

import java.util.List;

/**
 * The static CREATOR below rebuilds instances of this subclass, so a parcel read with it yields a
 * DriverEntity with all fields shown here, not just the UserEntity part.
 */
public class DriverEntity extends UserEntity {
    /**
     * Set to a new CarEntity by both public constructors through initCar; setDriverCar and the
     * Parcel constructor can still leave it null.
     */
    private CarEntity driverCar;
    private String documentNumber;
    private String nameDocumentPhoto;
    private String registrationAddress;
    private String nameRegistrationPhoto;
    private String taxiLicenseNumber;
    private String taxiLicenseDate;
    private String licenseNumber;
    private String licenseDate;
    private boolean isInFavourite;
    private String sloganMessage;
    private int status;
    private String orderStatus;
    private String nameLicense;
    private String nameTaxiLicense;
    private String seatType;

    private String carIcon;

    private List<String> carPhotos;
    private String carPhoto;

    /**
     * Tariff values are stored exactly as given: nothing in this class checks their sign or
     * combines them into a price.
     */
    private float distanceTariff;
    private int distanceIncluded;
    private float freeWaitingTariff;
    private float paidWaitingTariff;
    private float timeTariff;
    private float timeIncluded;
    private float minPrice;

    private String promoCode;

    /**
     * May be null; getCurrencySymbol checks for that so callers do not have to.
     */
    private CurrencyEntity currency;
    private float balance;
    /**
     * Null and empty differ here: null makes getLanguageInfo return null, while an empty list
     * still yields a LanguageInfo.
     */
    private List<LanguageEntity> languages;

    private boolean isBlockedUpdatePhotos;

    private boolean isBusy;

    private boolean isAllowFavoritePush;

    private boolean isOnboarding;
    private boolean isOutOfLine;

    private float landingPrice;

    private boolean isRobotAvailable;

    private String allowPushRequestClients;

    /**
     * Passes id, name and position to UserEntity, then attaches a fresh empty car so getDriverCar
     * does not return null right after construction.
     */
    public DriverEntity(long id, String name, LatLng latLng) {
        super(id, name, latLng);
        initCar();
    }

    /**
     * Same car setup as the other public constructor; the inherited fields are left to
     * UserEntity's no-argument constructor.
     */
    public DriverEntity() {
        this.initCar();
    }

    /**
     * Replaces any existing car with a new CarEntity; only the two public constructors call it,
     * the Parcel constructor does not.
     */
    private void initCar() {
        this.driverCar = new CarEntity();
    }

    public CarEntity getDriverCar() {
        return driverCar;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getNameDocumentPhoto() {
        return nameDocumentPhoto;
    }

    public String getRegistrationAddress() {
        return registrationAddress;
    }

    public String getNameRegistrationPhoto() {
        return nameRegistrationPhoto;
    }

    public String getTaxiLicenseNumber() {
        return taxiLicenseNumber;
    }

    public String getTaxiLicenseDate() {
        return taxiLicenseDate;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public boolean isInFavourite() {
        return isInFavourite;
    }

    public String getSloganMessage() {
        return sloganMessage;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getNameLicense() {
        return nameLicense;
    }

    public String getNameTaxiLicense() {
        return nameTaxiLicense;
    }

    /**
     * Reads seatType; its setter is setDriverChildSeat, so search for both names when tracing this
     * value.
     */
    public String getDriverChildSeatType() {
        return seatType;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public List<String> getCarPhotos() {
        return carPhotos;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public float getDistanceTariff() {
        return distanceTariff;
    }

    public int getDistanceIncluded() {
        return distanceIncluded;
    }

    public float getFreeWaitingTariff() {
        return freeWaitingTariff;
    }

    public float getPaidWaitingTariff() {
        return paidWaitingTariff;
    }

    public float getTimeTariff() {
        return timeTariff;
    }

    public float getTimeIncluded() {
        return timeIncluded;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public CurrencyEntity getCurrency() {
        return currency;
    }

    /**
     * Returns a symbol only when a currency is present and hasCode() is true; otherwise null.
     * Example: a null currency gives null, and a currency whose hasCode() is false also gives null
     * without its symbol being read.
     */
    public String getCurrencySymbol() {
        return getCurrency() == null ? null : getCurrency().hasCode() ? getCurrency().getCurrencySymbol() : null;
    }

    public float getBalance() {
        return balance;
    }

    public List<LanguageEntity> getLanguages() {
        return languages;
    }

    /**
     * Builds a new LanguageInfo from the current list on every call, so a later setLanguages shows
     * up on the next call; returns null only when the list is null, and an empty list still
     * produces an object.
     */
    public LanguageInfo getLanguageInfo() {
        if (languages == null) {
            return null;
        }

        return new LanguageInfo(languages);
    }

    public boolean isBlockedUpdatePhotos() {
        return isBlockedUpdatePhotos;
    }

    public boolean isBusy() {
        return isBusy;
    }


    /**
     * Accepts null, which drops the non-null car set up by the public constructors.
     */
    public void setDriverCar(CarEntity driverCar) {
        this.driverCar = driverCar;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setNameDocumentPhoto(String nameDocumentPhoto) {
        this.nameDocumentPhoto = nameDocumentPhoto;
    }

    public void setRegistrationAddress(String registrationAddress) {
        this.registrationAddress = registrationAddress;
    }

    public void setNameRegistrationPhoto(String nameRegistrationPhoto) {
        this.nameRegistrationPhoto = nameRegistrationPhoto;
    }

    public void setTaxiLicenseNumber(String taxiLicenseNumber) {
        this.taxiLicenseNumber = taxiLicenseNumber;
    }

    public void setTaxiLicenseDate(String taxiLicenseDate) {
        this.taxiLicenseDate = taxiLicenseDate;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }

    public void setInFavourite(boolean inFavourite) {
        isInFavourite = inFavourite;
    }

    public void setSloganMessage(String sloganMessage) {
        this.sloganMessage = sloganMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setNameLicense(String nameLicense) {
        this.nameLicense = nameLicense;
    }

    public void setNameTaxiLicense(String nameTaxiLicense) {
        this.nameTaxiLicense = nameTaxiLicense;
    }

    /**
     * Setter for seatType; its getter is getDriverChildSeatType.
     */
    public void setDriverChildSeat(String seatType) {
        this.seatType = seatType;
    }


    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public void setCarPhotos(List<String> carPhotos) {
        this.carPhotos = carPhotos;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public void setDistanceTariff(float distanceTariff) {
        this.distanceTariff = distanceTariff;
    }

    public void setDistanceIncluded(int distanceIncluded) {
        this.distanceIncluded = distanceIncluded;
    }

    public void setFreeWaitingTariff(float freeWaitingTariff) {
        this.freeWaitingTariff = freeWaitingTariff;
    }

    public void setPaidWaitingTariff(float paidWaitingTariff) {
        this.paidWaitingTariff = paidWaitingTariff;
    }

    public void setTimeTariff(float timeTariff) {
        this.timeTariff = timeTariff;
    }

    public void setTimeIncluded(float timeIncluded) {
        this.timeIncluded = timeIncluded;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setCurrency(CurrencyEntity currency) {
        this.currency = currency;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setLanguages(List<LanguageEntity> languages) {
        this.languages = languages;
    }

    public void setBlockedUpdatePhotos(boolean blockedUpdatePhotos) {
        isBlockedUpdatePhotos = blockedUpdatePhotos;
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    public boolean isAllowFavoritePush() {
        return isAllowFavoritePush;
    }

    public void setAllowFavoritePush(boolean allowFavoritePush) {
        isAllowFavoritePush = allowFavoritePush;
    }

    public boolean isOnboarding() {
        return isOnboarding;
    }

    public void setOnboarding(boolean onboarding) {
        isOnboarding = onboarding;
    }

    public boolean isOutOfLine() {
        return isOutOfLine;
    }

    public void setOutOfLine(boolean outOfLine) {
        this.isOutOfLine = outOfLine;
    }

    public float getLandingPrice() {
        return landingPrice;
    }

    public void setLandingPrice(float landingPrice) {
        this.landingPrice = landingPrice;
    }

    public boolean isRobotAvailable() {
        return isRobotAvailable;
    }

    public void setRobotAvailable(boolean robotAvailable) {
        isRobotAvailable = robotAvailable;
    }

    public String getAllowPushRequestClients() {
        return allowPushRequestClients;
    }

    public void setAllowPushRequestClients(String allowPushRequestClients) {
        this.allowPushRequestClients = allowPushRequestClients;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parent's fields first through super, then this class's fields in a fixed order
     * that the Parcel constructor reads back one for one. Booleans go out as a single byte, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Nested parcelable written with the same flags; a null car is written as null and read
        // back as null.
        dest.writeParcelable(this.driverCar, flags);
        dest.writeString(this.documentNumber);
        dest.writeString(this.nameDocumentPhoto);
        dest.writeString(this.registrationAddress);
        dest.writeString(this.nameRegistrationPhoto);
        dest.writeString(this.taxiLicenseNumber);
        dest.writeString(this.taxiLicenseDate);
        dest.writeString(this.licenseNumber);
        dest.writeString(this.licenseDate);
        dest.writeByte(this.isInFavourite ? (byte) 1 : (byte) 0);
        dest.writeString(this.sloganMessage);
        dest.writeInt(this.status);
        dest.writeString(this.orderStatus);
        dest.writeString(this.nameLicense);
        dest.writeString(this.nameTaxiLicense);
        dest.writeString(this.seatType);
        dest.writeString(this.carIcon);
        // A null list is written with a negative length and comes back as null from
        // createStringArrayList, so null survives the round trip.
        dest.writeStringList(this.carPhotos);
        dest.writeString(this.carPhoto);
        dest.writeFloat(this.distanceTariff);
        dest.writeInt(this.distanceIncluded);
        dest.writeFloat(this.freeWaitingTariff);
        dest.writeFloat(this.paidWaitingTariff);
        dest.writeFloat(this.timeTariff);
        dest.writeFloat(this.timeIncluded);
        dest.writeFloat(this.minPrice);
        dest.writeString(this.promoCode);
        dest.writeParcelable(this.currency, flags);
        dest.writeFloat(this.balance);
        // Each element is written through LanguageEntity's own writeToParcel, matching
        // createTypedArrayList with LanguageEntity.CREATOR on the read side.
        dest.writeTypedList(this.languages);
        dest.writeByte(this.isBlockedUpdatePhotos ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBusy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllowFavoritePush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnboarding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOutOfLine ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.landingPrice);
        dest.writeByte(this.isRobotAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.allowPushRequestClients);
    }

    /**
     * super(in) must run first so the parent consumes its block before these reads begin; each
     * read below matches one write in writeToParcel at the same position. Example: adding a field
     * between status and orderStatus on only one side shifts every later value, so orderStatus
     * would read the wrong slot.
     */
    protected DriverEntity(Parcel in) {
        super(in);
        // Uses CarEntity's class loader to resolve the nested parcelable; initCar is not called
        // here, so the car is whatever was written, including null.
        this.driverCar = in.readParcelable(CarEntity.class.getClassLoader());
        this.documentNumber = in.readString();
        this.nameDocumentPhoto = in.readString();
        this.registrationAddress = in.readString();
        this.nameRegistrationPhoto = in.readString();
        this.taxiLicenseNumber = in.readString();
        this.taxiLicenseDate = in.readString();
        this.licenseNumber = in.readString();
        this.licenseDate = in.readString();
        // Any non-zero byte becomes true, matching the 1 or 0 bytes written above.
        this.isInFavourite = in.readByte() != 0;
        this.sloganMessage = in.readString();
        this.status = in.readInt();
        this.orderStatus = in.readString();
        this.nameLicense = in.readString();
        this.nameTaxiLicense = in.readString();
        this.seatType = in.readString();
        this.carIcon = in.readString();
        this.carPhotos = in.createStringArrayList();
        this.carPhoto = in.readString();
        this.distanceTariff = in.readFloat();
        this.distanceIncluded = in.readInt();
        this.freeWaitingTariff = in.readFloat();
        this.paidWaitingTariff = in.readFloat();
        this.timeTariff = in.readFloat();
        this.timeIncluded = in.readFloat();
        this.minPrice = in.readFloat();
        this.promoCode = in.readString();
        this.currency = in.readParcelable(CurrencyEntity.class.getClassLoader());
        this.balance = in.readFloat();
        // Rebuilds each element with LanguageEntity.CREATOR; gives null when a null list was
        // written.
        this.languages = in.createTypedArrayList(LanguageEntity.CREATOR);
        this.isBlockedUpdatePhotos = in.readByte() != 0;
        this.isBusy = in.readByte() != 0;
        this.isAllowFavoritePush = in.readByte() != 0;
        this.isOnboarding = in.readByte() != 0;
        this.isOutOfLine = in.readByte() != 0;
        this.landingPrice = in.readFloat();
        this.isRobotAvailable = in.readByte() != 0;
        this.allowPushRequestClients = in.readString();
    }

    /**
     * Used by Android to rebuild a DriverEntity from a parcel through the protected constructor
     * and to create typed arrays of it.
     */
    public static final Creator<DriverEntity> CREATOR = new Creator<DriverEntity>() {
        @Override
        public DriverEntity createFromParcel(Parcel source) {
            return new DriverEntity(source);
        }

        @Override
        public DriverEntity[] newArray(int size) {
            return new DriverEntity[size];
        }
    };
}
