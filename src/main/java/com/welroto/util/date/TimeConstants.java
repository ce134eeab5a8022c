/*
 * Holds shared time unit sizes in seconds and a set of ready-made SimpleDateFormat patterns, most
 * built with the default locale that the one-argument constructor implies; DurationFormatter reads
 * the unit sizes.
 */
package com.welroto.util.date;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeConstants {

     /**
      * 3600 and 60; DurationFormatter divides by these and takes remainders.
      */
     public static long hourSeconds = TimeUnit.HOURS.toSeconds(1);
     public static long minuteSeconds = TimeUnit.MINUTES.toSeconds(1);

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
    public static final SimpleDateFormat timeFirstFormat = new SimpleDateFormat("HH:mm dd MMM yyyy");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    public static final SimpleDateFormat isoMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The trailing Z reads and writes a numeric zone offset directly after the seconds, with no
     * separator.
     */
    public static final SimpleDateFormat isoZonedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

}
