/*
 * Analytics event named "Message sent" that stores, under that same key, whether the sent message
 * was an image.
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class MessageSentEvent extends AnalyticsEvent {

    public MessageSentEvent(boolean isImage) {
        properties.put("Message sent", isImage);
    }

    @Override
    protected String getName() {
        return "Message sent";
    }

}
