/*
 * Holds the update interval and fastest interval for a location request. An instance can only be
 * made through Builder.
 */
package com.welroto.location.domain

import com.welroto.location.config.LocationDefaults

class LocationRequestParams private constructor(val intervalMillis: Long,
                                                val fastestIntervalMillis: Long) {

    class Builder {
        private var intervalMillis: Long? = null
        private var fastestIntervalMillis: Long? = null

        fun build(): LocationRequestParams {
            // Any field still null falls back to LocationDefaults, so an empty builder yields
            // 120000 and 60000 ms.
            return LocationRequestParams(intervalMillis
                    ?: LocationDefaults.defaultInterval, fastestIntervalMillis
                    ?: LocationDefaults.defaultFastestInterval)
        }

    }

}
