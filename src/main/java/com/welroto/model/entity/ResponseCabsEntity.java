/*
 * Represents a cab station's response to a request. It holds station and request ids, a caption,
 * an icon, a price with its currency, a status, an arrival time, an optional cost object, and a UI
 * flag for whether the driver card is open. Gson fills it from JSON, and equality and hashing use
 * only the station id and num. The whole object is parcelled in a fixed field order that
 * writeToParcel and the Parcel constructor share.
 */
package com.welroto.model.entity;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welroto.controller.mvp.UserType;

import java.util.Objects;

public class ResponseCabsEntity implements Parcelable {

	private String status;

	@Expose(deserialize = false)
	private PriceEntity cost;

	@SerializedName("arrived_time")
	private long arrivedTime;

	@SerializedName("id_cabstation")
	private long idCabstation;

	@SerializedName("id_request")
	private long idRequest;

	/**
	 * Raw ctime string from JSON, returned by getTime without parsing.
	 */
	@SerializedName("ctime")
	private String cTime;

	private String caption;

	private float price;

	/**
	 * Together with idCabstation, identifies the response in equals and hashCode.
	 */
	private long num;

	@SerializedName("currency_symbol")
	private String currencySymbol;

	private String icon;

	private String currency;

	private boolean isDriverCardOpen;


	public String getCurrency() {
		return this.currency;
	}

	public PriceEntity getCost() {
		return this.cost;
	}

	public String getCaption() {
		return this.caption;
	}

	public String getIcon() {
		return this.icon;
	}

	public float getPrice() {
		return this.price;
	}

	public long getNum() {
		return this.num;
	}

	public long getArrivedTime() {
		return this.arrivedTime;
	}

	public long getIdRequest() {
		return this.idRequest;
	}

	public long getIdCabstation() {
		return this.idCabstation;
	}

	public String getStatus() {
		return this.status;
	}

	/**
	 * Always CABSTATION, which sets these apart from ResponseEntity, which returns DRIVER.
	 */
	public UserType getResponseType() {
		return UserType.CABSTATION;
	}

	public String getTime() {
		return this.cTime;
	}

	public String getCurrencySymbol() {
		return this.currencySymbol;
	}

	public void setArrivedTime(long arrivedTime) {
		this.arrivedTime = arrivedTime;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCost(PriceEntity cost) {
		this.cost = cost;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIdCabstation(long idCabstation) {
		this.idCabstation = idCabstation;
	}

	public void setIdRequest(long idRequest) {
		this.idRequest = idRequest;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String cTime) {
		this.cTime = cTime;
	}

	/**
	 * Two responses are equal when their station id and num match, regardless of price, status or
	 * any other field. A response with a changed price or status still counts as the same one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ResponseCabsEntity))
			return false;
		ResponseCabsEntity response = (ResponseCabsEntity) obj;
		return this.idCabstation == response.idCabstation && this.num == response.num;
	}

	@Override
	public int hashCode() {
		// Objects.hash needs API 19. The manual branch computes the same 31-based value over the
		// same two fields, so both branches give one result. For example, idCabstation 1 and num 2
		// give 31 * (31 * 1 + 1) + 2 = 994.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return Objects.hash(idCabstation, num);
		} else {
			int result = 1;
			result = 31 * result + Long.valueOf(idCabstation).hashCode();
			result = 31 * result + Long.valueOf(num).hashCode();
			return result;
		}
	}

	public boolean isDriverCardOpen() {
		return isDriverCardOpen;
	}

	public void setDriverCardOpen(boolean driverCardOpen) {
		isDriverCardOpen = driverCardOpen;
	}

	/**
	 * This field order is not the declaration order. The Parcel constructor below must read in
	 * exactly this sequence, or values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(caption);
		dest.writeString(icon);
		dest.writeLong(arrivedTime);
		dest.writeLong(idCabstation);
		dest.writeLong(idRequest);
		dest.writeFloat(price);
		dest.writeLong(num);
		dest.writeString(cTime);
		dest.writeString(currencySymbol);
		dest.writeString(status);
		// cost may be null. writeParcelable records the null, and readParcelable then returns
		// null.
		dest.writeParcelable(cost, flags);
		dest.writeString(currency);
		// Stores the boolean as 1 or 0; reading treats any non-zero byte as true.
		dest.writeByte(isDriverCardOpen ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * No-argument constructor, which Gson uses before setting fields directly.
	 */
	public ResponseCabsEntity() {
	}

	protected ResponseCabsEntity(Parcel in) {
		caption = in.readString();
		icon = in.readString();
		arrivedTime = in.readLong();
		idCabstation = in.readLong();
		idRequest = in.readLong();
		price = in.readFloat();
		num = in.readLong();
		cTime = in.readString();
		currencySymbol = in.readString();
		status = in.readString();
		cost = in.readParcelable(PriceEntity.class.getClassLoader());
		currency = in.readString();
		isDriverCardOpen = in.readByte() != 0;
	}

	public static final Creator<ResponseCabsEntity> CREATOR = new Creator<ResponseCabsEntity>() {

		@Override
		public ResponseCabsEntity createFromParcel(Parcel source) {
			return new ResponseCabsEntity(source);
		}

		@Override
		public ResponseCabsEntity[] newArray(int size) {
			return new ResponseCabsEntity[size];
		}
	};
}
