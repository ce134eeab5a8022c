/*
 * Gson deserializer that turns billing timestamps into Date objects after removing fractional
 * seconds. On any failure it logs the exception and returns the current time.
 */
package com.welroto.controller.mvp;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.welroto.util.AccessChecker;
import com.welroto.util.Logger;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class BillingDateDeserializer implements JsonDeserializer<Date> {
    BillingDateDeserializer() {
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // Removes each dot followed by digits, so 12:30:45.123+0300 becomes 12:30:45+0300,
            // because the patterns have no fraction field.
            String strDate = json.getAsString().replaceAll("\\.\\d+", "");
            // AccessChecker.useExtendedZone chooses the pattern. X reads ISO 8601 offsets such as
            // +03:00, and Z reads RFC 822 offsets such as +0300.
            return new SimpleDateFormat(AccessChecker.useExtendedZone() ? "yyyy-MM-dd HH:mm:ssX" : "yyyy-MM-dd HH:mm:ssZ", Locale.getDefault()).parse(strDate);
        } catch (Exception e) {
            Logger.logException(e, "Невозможно интерпретировать дату для биллинга");
            return new Date();
        }
    }
}
