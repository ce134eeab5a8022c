package com.welroto.chart

import h.d.a.a.e.d
import kotlin.math.roundToInt

class ValueFormatter : d() {

    override fun d(value: Float): String {
        val intVal = value.roundToInt()
        // Values rounding to zero or below, e.g. 0.4, get no label.
        return if (intVal > 0) {
            "$intVal"
        } else {
            ""
        }
    }
}
