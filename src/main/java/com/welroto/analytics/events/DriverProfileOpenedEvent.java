/*
 * Analytics event with no properties, reported under the name "DriverProfile opened".
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class DriverProfileOpenedEvent extends AnalyticsEvent {
    @Override
    protected String getName() {
        return "DriverProfile opened";
    }
}
