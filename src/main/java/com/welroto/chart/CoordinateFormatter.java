package com.welroto.chart;

import android.location.Location;

public class CoordinateFormatter {


    /**
     * Возвращает координату в виде десятичных градусов (Location.FORMAT_DEGREES) с точкой в качестве разделителя
     * @param coordinate  Широта или Долгота
     * @return coordinate formatted by Location.convert
     */
    public static String toDmsText(double coordinate) {
        // The replace turns a comma decimal separator, as some locales produce, into a dot.
        return Location.convert(coordinate, Location.FORMAT_DEGREES).replace(",", ".");
    }

    /**
     * Возвращает координату в виде десятичных градусов
     * @param coordinate  Широта или Долгота
     * @return coordinate as a string with a dot as the decimal separator
     */
    public static String toDotDecimal(double coordinate) {
        // Double.toString switches to exponent notation for very small or large magnitudes, e.g.
        // 0.0001 gives "1.0E-4".
        return Double.toString(coordinate).replace(",", ".");
    }
}
