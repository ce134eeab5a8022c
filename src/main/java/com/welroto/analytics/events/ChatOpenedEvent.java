/*
 * Analytics event reported under the name "Chat" whose only property maps the key "Chat opened" to
 * the order id.
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class ChatOpenedEvent extends AnalyticsEvent {

    public ChatOpenedEvent(int orderId) {
        properties.put("Chat opened", orderId);
    }

    @Override
    protected String getName() {
        return "Chat";
    }
}
