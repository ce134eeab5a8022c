/*
 * Holds default request timing: an interval of two minutes (120000 ms) and a fastest interval of
 * half of that (60000 ms).
 */
package com.welroto.location.config

import java.util.concurrent.TimeUnit

object LocationDefaults {
    private val DEFAULT_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(2)
    private val DEFAULT_FASTEST_INTERVAL_MILLIS = DEFAULT_INTERVAL_MILLIS / 2

    val defaultInterval: Long
        get() = DEFAULT_INTERVAL_MILLIS

    val defaultFastestInterval: Long
        get() = DEFAULT_FASTEST_INTERVAL_MILLIS
}
