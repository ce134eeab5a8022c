/*
 * Converts date strings between patterns by parsing with one SimpleDateFormat and printing with
 * another, and falls back to the input text when parsing fails; also holds small date helpers and
 * an elapsed-time formatter for hours, minutes and seconds.
 */
package com.welroto.util.date;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.welroto.util.LocaleUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateConverter {

    /**
     * Shared by both public converters; a ParseException is printed and the original string is
     * returned, so callers get no signal that the conversion did not happen.
     */
    private static String reformat(String date, SimpleDateFormat sourceFormat, SimpleDateFormat targetFormat) {
        String convertedDate;
        try {
            Date d = sourceFormat.parse(date);
            long timeMs = d.getTime();
            convertedDate = targetFormat.format(timeMs);
        } catch (ParseException e) {
            e.printStackTrace();
            convertedDate = date;
        }
        return convertedDate;
    }

    /**
     * @return stamp converted from fromPattern to toPattern, or stamp unchanged if it can't be parsed
     */
    public static String convertDate(String stamp, String fromPattern, String toPattern) {
        return reformat(stamp, new SimpleDateFormat(fromPattern, LocaleUtils.getCurrentLocale()), new SimpleDateFormat(toPattern, LocaleUtils.getCurrentLocale()));
    }

    /**
     * The caller supplies the parser, so its locale and time zone decide how stamp is read; only
     * the output uses the given locale.
     */
    public static String convertDateWithLocale(String stamp, SimpleDateFormat from, String toPattern, Locale locale) {
        return reformat(stamp, from, new SimpleDateFormat(toPattern, locale));
    }


    /**
     * @return minString with the space replaced by 'T' (ISO 8601 style), or "" for an empty input
     */
    public static String toIsoDateTime(String minString) {
        return TextUtils.isEmpty(minString)? "": minString.replace(" ", "T");
    }

    public static Date currentDate() {
        return Calendar.getInstance().getTime();
    }

    public static boolean isToday(Date d) {
        // A null date yields false rather than an exception.
        return d != null && DateUtils.isToday(d.getTime());
    }

    @SuppressLint("DefaultLocale")
    public static String formatElapsed(long milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        // Minutes and seconds are remainders after removing whole larger units: 3,725,000 ms gives
        // 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, printed "01:02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));

        // Hours appear only when non-zero, so 125,000 ms prints "02:05"; hours are not capped at
        // 24.
        if (hours != 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

}
