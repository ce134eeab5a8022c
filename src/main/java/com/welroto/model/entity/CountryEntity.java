/*
 * Describes one country for phone-number entry, parsed from a comma-separated line and passed
 * between Android components as a Parcelable. parseCountry sets all four fields, and writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CountryEntity implements Parcelable
{

	public static final Creator<CountryEntity> CREATOR = new Creator<CountryEntity>()
	{
		public CountryEntity createFromParcel(Parcel in)
		{
			return new CountryEntity(in);
		}

		public CountryEntity[] newArray(int size)
		{
			return new CountryEntity[size];
		}
	};

	private String countryName;

	private String countryIso;

	private String countryCode;

	private int phoneLength;

	public CountryEntity(String countryInfo)
	{
		parseCountry(countryInfo);
	}

	//
	// Getters and Setters
	//

	public String getCountryCode()
	{
		return countryCode;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public String getCountryIso()
	{
		return countryIso;
	}

	public void setCountryIso(String countryIso)
	{
		this.countryIso = countryIso;
	}

	public String getCountryName()
	{
		return countryName;
	}

	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	public String getCountryNameCapital()
	{
		// Returns the first character of the name, so the name must be non-null and non-empty.
		return this.countryName.substring(0, 1);
	}

	public int getPhoneLength()
	{
		return phoneLength;
	}

	public void setPhoneLength(int phoneLength)
	{
		this.phoneLength = phoneLength;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public void parseCountry(String country)
	{
		// Needs at least three comma-separated parts: name, ISO and code. A fourth part made of
		// digits sets phoneLength, and any part count other than four, even five, leaves it at 12.
		// For "Name,XX,123,9" phoneLength becomes 9; for "Name,XX,123" it is 12.
		String[] splittedCountry = country.split(",");
		countryName = splittedCountry[0];
		countryIso = splittedCountry[1];
		countryCode = splittedCountry[2];
		String phoneSize = splittedCountry.length == 4 ? splittedCountry[3] : "12";
		int length = 12;
		if (TextUtils.isDigitsOnly(phoneSize))
		{
			length = Integer.valueOf(phoneSize);
		}
		phoneLength = length;
	}

	//
	// Parcelable Implementation
	//

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(countryName);
		dest.writeString(countryIso);
		dest.writeString(countryCode);
		dest.writeInt(phoneLength);
	}

	public CountryEntity(Parcel in)
	{
		this.countryName = in.readString();
		this.countryIso = in.readString();
		this.countryCode = in.readString();
		this.phoneLength = in.readInt();
	}
}
