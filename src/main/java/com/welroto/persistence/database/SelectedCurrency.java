/*
 * Turns the work currency code stored in preferences into a CurrencyEntity from the DB, builds a
 * bare entity from the code when the DB has no match, and returns null when the code is empty.
 */
package com.welroto.persistence.database;

import android.content.Context;
import android.util.Log;

import com.welroto.model.entity.CurrencyEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.StringUtils;

public class SelectedCurrency {

    public static CurrencyEntity getSelectedCurrency(Context context){
        String currency = PreferencesManager.getInstance().getDriverWorkCurrency();

        // Only a non-empty code reaches the DB lookup; otherwise the method logs and returns null.
        if(StringUtils.allNotEmpty(currency)){
            CurrencyEntity currencyEntity = DBHandler.getInstance().getCurrencyByCode(currency,context);
            if(currencyEntity == null){
                Log.e("getSelectedCurrency", "currency currency == null!!!");
                // Once a code is set, callers get an entity built from that code rather than null.
                currencyEntity = new CurrencyEntity(currency);
            }
            return currencyEntity;
        }else{
            Log.e("getSelectedCurrency", "currency is null!!!");
            return null;
        }
    }
}
