/*
 * Analytics event with no properties, reported under the name "Messages opened".
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class MessagesOpenedEvent extends AnalyticsEvent {

    @Override
    protected String getName() {
        return "Messages opened";
    }

}
