/*
 * Holds one currency with its code, display name, symbol, the countries it serves, a minimum
 * customer offer and a decimal flag, stored by Realm and passed between components as a
 * Parcelable. Lookups such as isCodeEquals and isCurrencyOfCountry match against the stored
 * strings, and minCustomerOfferValueToString formats the offer with the symbol through
 * CurrencyFormatter.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welroto.util.CurrencyFormatter;
import com.welroto.util.StringUtils;

import io.realm.RealmObject;

public class CurrencyEntity extends RealmObject implements Parcelable
{
	private String currencyCode;
	private String currencyName;
	private String currencySymbol;
	private String countries;
	private float minCustomerOffer;
	private boolean isDecimal;

	public CurrencyEntity()
	{}

	public CurrencyEntity(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public CurrencyEntity(String currencyCode, String currencySymbol)
	{
		this.currencyCode = currencyCode;
		this.currencySymbol = currencySymbol;
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them; isDecimal travels as one byte
	 * where any non-zero value means true.
	 */
	protected CurrencyEntity(Parcel in)
	{
		currencyCode = in.readString();
		currencyName = in.readString();
		currencySymbol = in.readString();
		countries = in.readString();
		minCustomerOffer = in.readFloat();
		isDecimal = in.readByte() != 0;
	}

	public static final Creator<CurrencyEntity> CREATOR = new Creator<CurrencyEntity>()
	{
		@Override
		public CurrencyEntity createFromParcel(Parcel in)
		{
			return new CurrencyEntity(in);
		}

		@Override
		public CurrencyEntity[] newArray(int size)
		{
			return new CurrencyEntity[size];
		}
	};

	public String getCountries()
	{
		return countries;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	/**
	 * Never returns null: a missing name becomes an empty string.
	 */
	public String getCurrencyName()
	{
		if (this.currencyName != null)
		{
			return this.currencyName;
		}
		else
		{
			return "";
		}
	}

	public String getCurrencySymbol()
	{
		return currencySymbol;
	}

	public float getMinCustomerOfferValue()
	{
		return minCustomerOffer;
	}

	public boolean hasCode()
	{
		return StringUtils.allNotEmpty(this.currencyCode);
	}

	public boolean hasMinimumCustomerOffer()
	{
		// Zero or a negative value counts as no minimum.
		return this.minCustomerOffer > 0;
	}

	public boolean hasSymbolAndCurrency()
	{
		return !TextUtils.isEmpty(this.currencyName) && !TextUtils.isEmpty(this.currencySymbol);
	}

	public boolean isCodeEquals(String otherCode)
	{
		// otherCode must not be null; because equals is called on it, a null stored code simply
		// gives false.
		return otherCode.equals(this.currencyCode);
	}

	public boolean isCurrencyOfCountry(String countryISO2)
	{
		// A plain substring test on the countries string: with countries "AA,BB", "BB" matches,
		// and so does any shorter piece such as "A"; when allNotEmpty rejects the countries string
		// the answer is false.
		if (StringUtils.allNotEmpty(this.countries))
		{
			return this.countries.contains(countryISO2);
		}
		else
		{
			return false;
		}
	}

	public boolean isDecimal()
	{
		return this.isDecimal;
	}

	public String minCustomerOfferValueToString()
	{
		return CurrencyFormatter.formatAmount(minCustomerOffer, currencySymbol);
	}

	//
	// Getters and Setters
	//

	@Override
	public int describeContents()
	{
		return 0;
	}

	public void setCountries(String countries)
	{
		this.countries = countries;
	}

	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public void setCurrencyName(String currencyName)
	{
		this.currencyName = currencyName;
	}

	public void setCurrencySymbol(String currencySymbol)
	{
		this.currencySymbol = currencySymbol;
	}

	public void setDecimal(boolean decimal)
	{
		this.isDecimal = decimal;
	}

	public void setMinCustomerOfferValue(float minCustomerOffer)
	{
		this.minCustomerOffer = minCustomerOffer;
	}

	//
	// Parcelable Implementation
	//

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(currencyCode);
		dest.writeString(currencyName);
		dest.writeString(currencySymbol);
		dest.writeString(countries);
		dest.writeFloat(minCustomerOffer);
		// Written as 1 or 0 so the Parcel constructor can restore it with a non-zero test.
		dest.writeByte((byte)(isDecimal ? 1 : 0));
	}
}
