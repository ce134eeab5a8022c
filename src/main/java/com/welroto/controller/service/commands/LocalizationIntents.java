/*
 * Builds requests for LocalizationService and hands them to its enqueue method. One request stores
 * a currency list given as JSON; the other two ask for a load, optionally for one country.
 */
package com.welroto.controller.service.commands;

import android.content.Context;
import android.content.Intent;

import com.welroto.controller.service.LocalizationService;

public class LocalizationIntents {

    public static void saveCurrencies(String json, Context context) {
        Intent intent = new Intent(context, LocalizationService.class);
        intent.setAction("localization.service.nabi.savecurrency");
        intent.putExtra("localization.service.extra.currency.json.list", json);
        LocalizationService.enqueue(context, intent);
    }

    public static void loadCurrencies(Context context) {
        // Unlike saveCurrencies, this intent names only an action and no component class.
        // loadCountry uses the same action and differs only by its extra.
        Intent intent = new Intent("localization.service.nabi.load");
        LocalizationService.enqueue(context, intent);
    }

    public static void loadCountry(String currency, Context context) {
        Intent intent = new Intent("localization.service.nabi.load");
        // The value passed as currency travels under the "country" key.
        intent.putExtra("country", currency);
        LocalizationService.enqueue(context, intent);
    }
}
