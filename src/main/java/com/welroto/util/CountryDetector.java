/*
 * Works out the user's country from telephony data and looks it up by two-letter ISO code in the
 * country list from AppUtils. detectCountry tries the SIM country first. Unless the phone is CDMA,
 * it then tries the network country. Either code is lowercased before it is passed to
 * findCountryByIso.
 */
package com.welroto.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.welroto.model.entity.CountryEntity;
import com.welroto.photo.AppUtils;

import java.util.List;
import java.util.Locale;

public class CountryDetector {

    public static CountryEntity findCountryByIso(String iso) {
        List<CountryEntity> countryEntityList = AppUtils.getCountries();
        for (int i = 0; i < countryEntityList.size(); i++) {
            // The comparison is case-sensitive, so "US" and "us" are different keys; the first
            // match wins and null means no match.
            if (countryEntityList.get(i).getCountryIso().equals(iso)) {
                return countryEntityList.get(i);
            }
        }
        return null;
    }

    public static CountryEntity detectCountry(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getSimCountryIso();
            // Only a two-character code is accepted; a null, empty or longer SIM value falls
            // through to the network check.
            if (countryCode != null && countryCode.length() == 2) {
                return findCountryByIso(countryCode.toLowerCase(Locale.US));
            }

            // On CDMA phones the network country is not consulted and null is returned.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                return null;
            }
            countryCode = tm.getNetworkCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                return findCountryByIso(countryCode.toLowerCase(Locale.US));
            }
        } catch (Exception e) {
        }
        // Reached when neither code fits and on any exception, such as a null TelephonyManager
        // throwing on first use.
        return null;
    }
}
