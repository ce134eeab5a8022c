/*
 * Turns a distance in meters into kilometre text by joining a one-digit kilometre number with the
 * localized km abbreviation through a two-string format resource; the number comes from one shared
 * DecimalFormat built once in a static block.
 */
package com.welroto.chart;

import android.content.Context;

import com.netfi.delivery.courier.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DistanceFormatter {

    public static DecimalFormat kmFormat = null;

    static {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        // "#.#" keeps at most one fractional digit and drops a zero one, so 1234 m gives "1.2" and
        // 2000 m gives "2".
        kmFormat = new DecimalFormat("#.#", otherSymbols);
    }

    public static String formatDistance(Context context, long meters, boolean checkMin) {
        double distanceKm;

        // distances under 100 m are shown as 0.1 km unless checkMin is set
        if (meters >= 100 || checkMin) {
            distanceKm = (double) meters / 1000;
        } else {
            distanceKm = 0.1;
        }

        return context.getString(R.string.format_two_strings, kmFormat.format(distanceKm), context.getString(R.string.abbr_km));
    }
}
