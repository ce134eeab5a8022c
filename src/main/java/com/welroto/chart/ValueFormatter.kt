/*
 * Turns chart values into whole-number labels and leaves values that round to zero or below
 * unlabeled.
 */
package com.welroto.chart

import com.github.mikephil.charting.formatter.ValueFormatter as BaseValueFormatter
import kotlin.math.roundToInt

class ValueFormatter : BaseValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val intVal = value.roundToInt()
        // Rounding happens before the check, so 0.4 becomes 0 and shows nothing, while 0.6 shows
        // "1".
        return if (intVal > 0) {
            "$intVal"
        } else {
            ""
        }
    }
}
