/*
 * Analytics event with no properties, reported under the name "Upcoming rides opened".
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class UpcomingRidesOpenedEvent extends AnalyticsEvent {

    @Override
    protected String getName() {
        return "Upcoming rides opened";
    }

}
