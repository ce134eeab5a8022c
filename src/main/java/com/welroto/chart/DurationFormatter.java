/*
 * Turns a duration in seconds into hour and minute text from string resources, choosing whole
 * hours, hours with minutes, or minutes alone; with a null context it returns a bare number
 * instead.
 */
package com.welroto.chart;

import android.content.Context;

import com.welroto.util.date.TimeConstants;
import com.netfi.delivery.courier.R;

public class DurationFormatter {

    public static String formatDurationText(Context context, long seconds, boolean showZeroMinutes) {
        long minutesValue = 0;

        // Positive exact multiples of an hour show hours only, so 7200 s gives 2 hours; without a
        // context the fallback is the total minutes, "120", not the hours.
        if (seconds > 0 && seconds % TimeConstants.hourSeconds == 0) {
            return context != null? context.getString(R.string.abbr_x_hours, String.valueOf(seconds / TimeConstants.hourSeconds)): String.valueOf(seconds / TimeConstants.minuteSeconds);
        } else  if (seconds > TimeConstants.hourSeconds) {
            return context != null? context.getString(R.string.abbr_x_hours_x_minutes, String.valueOf(seconds / TimeConstants.hourSeconds), String.valueOf((seconds % TimeConstants.hourSeconds) / TimeConstants.minuteSeconds)): String.valueOf(seconds / TimeConstants.minuteSeconds);
        } else if (seconds < TimeConstants.hourSeconds && seconds >= TimeConstants.minuteSeconds) {
            minutesValue = seconds/ TimeConstants.minuteSeconds;
        } else {
            // Reached for anything under 60 s, including zero and negatives; 45 s shows 1 minute
            // unless showZeroMinutes asks for 0.
            minutesValue = showZeroMinutes? 0: 1;
        }

        return context != null? context.getString(R.string.abbr_x_minutes, String.valueOf(minutesValue)): String.valueOf(minutesValue);
    }
}
