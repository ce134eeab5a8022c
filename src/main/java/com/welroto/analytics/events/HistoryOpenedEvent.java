/*
 * Analytics event with no properties, reported under the name "History opened".
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class HistoryOpenedEvent extends AnalyticsEvent {

    @Override
    protected String getName() {
        return "History opened";
    }

}
