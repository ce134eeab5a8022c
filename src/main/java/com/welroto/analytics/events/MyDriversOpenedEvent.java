/*
 * Analytics event with no properties, reported under the name "My drivers opened".
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class MyDriversOpenedEvent extends AnalyticsEvent {

    @Override
    protected String getName() {
        return "My drivers opened";
    }

}
