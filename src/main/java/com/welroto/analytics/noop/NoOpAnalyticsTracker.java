/*
 * EventHandler whose handle() discards every event, returned by AnalyticsTracker when tracking is
 * disabled.
 */
package com.welroto.analytics.noop;

import com.welroto.analytics.events.base.EventDescriptor;
import com.welroto.push.listener.EventHandler;

public class NoOpAnalyticsTracker implements EventHandler {
    @Override
    public void handle(EventDescriptor event) {
    }
}
