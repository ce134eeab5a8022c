/*
 * Analytics event with no properties, reported under the name "Chat push pressed".
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class ChatPushPressedEvent extends AnalyticsEvent {

    @Override
    protected String getName() {
        return "Chat push pressed";
    }

}
