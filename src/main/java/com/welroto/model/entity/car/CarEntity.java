/*
 * Holds a car's number, year, brand, model and color for display and for passing between screens
 * in a Parcel. Brand and model are sub-entities created by the no-argument constructor, so the
 * name-only setters and getters write into them instead of replacing them. The color stays null
 * until it is set. The is...Init checks treat an id above zero as chosen, so after clearCarModel
 * sets the model id to -1, isCarModelInit returns false.
 */
package com.welroto.model.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Car description model
 */
@SuppressWarnings("WeakerAccess")
public class CarEntity implements Parcelable {

    // minimal manufacture year
    public static final int CONST_MIN_MANUFACTURE_YEAR = 1990;

    private String carNumber;
    private CarModelEntity carModelEntity;
    private CarColorEntity carColor;

    private int carYear;

    private CarBrandEntity carBrandEntity;

    /**
     * Brand and model start as empty objects so that setCarBrand, setCarModel and their getters
     * can delegate without null checks; passing null to setCarBrandEntity or setCarModelEntity
     * breaks that assumption.
     */
    public CarEntity() {
        carBrandEntity = new CarBrandEntity();
        carModelEntity = new CarModelEntity();
    }

    public void clearCarModel() {
        carModelEntity.clearData();
    }

    public String getCarBrand() {
        return carBrandEntity.getName();
    }

    public CarBrandEntity getCarBrandEntity() {
        return carBrandEntity;
    }

    public CarColorEntity getCarColor() {
        return carColor;
    }

    public String getCarColorName() {
        // Returns an empty string instead of null when no color has been set.
        return carColor == null ? "" : carColor.getName();
    }

    public String getCarModel() {
        return carModelEntity.getName();
    }

    public CarModelEntity getCarModelEntity() {
        return carModelEntity;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public int getCarYear() {
        return carYear;
    }

    public String getCarYearString(String carYearFormat) {
        // Formats the year with the caller's pattern: "(%d)" with 2015 gives "(2015)". A year of 0
        // or less, including the unset default, gives an empty string.
        return carYear > 0 ? String.format(carYearFormat, carYear) : "";
    }

    public boolean hasCarYear() {
        return carYear > 0;
    }

    public boolean isBrandSelected() {
        return carBrandEntity != null && carBrandEntity.isBrandInit();
    }

    public boolean isCarColorInit() {
        return carColor != null && carColor.getId() > 0;
    }

    public boolean isCarModelInit() {
        return carModelEntity != null && carModelEntity.getId() > 0;
    }

    public void setCarBrand(String carBrand) {
        carBrandEntity.setName(carBrand);
    }

    public void setCarBrandEntity(CarBrandEntity carBrandEntity) {
        this.carBrandEntity = carBrandEntity;
    }

    public void setCarColor(CarColorEntity carColor) {
        this.carColor = carColor;
    }

    public void setCarModel(String carModel) {
        carModelEntity.setName(carModel);
    }

    public void setCarModelEntity(CarModelEntity carModelEntity) {
        this.carModelEntity = carModelEntity;
    }

    public void setCarNumber(@NonNull String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarYear(int carYear) {
        this.carYear = carYear;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: number, model, year, brand, color. A null
        // color is written as null and read back as null.
        dest.writeString(this.carNumber);
        dest.writeParcelable(this.carModelEntity, flags);
        dest.writeInt(this.carYear);
        dest.writeParcelable(this.carBrandEntity, flags);
        dest.writeParcelable(this.carColor, flags);
    }

    public void setCarBrand(int id, String carBrand) {
        carBrandEntity.setName(carBrand);
        carBrandEntity.setId(id);
    }

    public void setCarColor(int id, String carColor) {
        // Creates a fresh color object instead of changing the current one, so a color instance
        // returned earlier by getCarColor is left untouched.
        this.carColor = new CarColorEntity();
        this.carColor.setName(carColor);
        this.carColor.setId(id);
    }

    public void setCarModel(int id, String carModel) {
        carModelEntity.setName(carModel);
        carModelEntity.setId(id);
    }

    public String getCarYearString() {
        return carYear > 0 ? String.valueOf(carYear) : "";
    }

    public CarEntity(@NonNull String carNumber, @Nullable String brand, @Nullable String model) {
        // Runs the no-argument constructor first so the brand and model objects exist before their
        // names are set.
        this();
        this.carNumber = carNumber;
        carBrandEntity.setName(brand);
        carModelEntity.setName(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CarEntity(Parcel in) {
        this.carNumber = in.readString();
        this.carModelEntity = in.readParcelable(CarModelEntity.class.getClassLoader());
        this.carYear = in.readInt();
        this.carBrandEntity = in.readParcelable(CarBrandEntity.class.getClassLoader());
        this.carColor = in.readParcelable(CarColorEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarEntity> CREATOR = new Parcelable.Creator<CarEntity>() {
        @Override
        public CarEntity createFromParcel(Parcel source) {
            return new CarEntity(source);
        }

        @Override
        public CarEntity[] newArray(int size) {
            return new CarEntity[size];
        }
    };
}
