// Stand-in for the value formatter base of MPAndroidChart (com.github.PhilJay:MPAndroidChart), which
// is not on Maven Central. Only the member this app overrides is here.
package com.github.mikephil.charting.formatter;

/**
 * Turns a chart value into its label.
 */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
