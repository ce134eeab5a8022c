package com.welroto.analytics.tracker;

import com.welroto.analytics.noop.NoOpAnalyticsTracker;
import com.welroto.analytics.events.base.EventDescriptor;
import com.welroto.push.listener.EventHandler;

import h.g.a.f.n_2;

import java.util.ArrayDeque;

public class AnalyticsTracker implements EventHandler {

    private static AnalyticsTracker instance;

    /**
     * The return type is EventHandler because a NoOpAnalyticsTracker is returned when isEnabled()
     * is false, so callers must not cast the result to this class.
     */
    public static synchronized EventHandler getInstance(n_2 stethoClient) {
        if (instance == null) {
            if (isEnabled()) {
                return new AnalyticsTracker(stethoClient);
            } else {
                return new NoOpAnalyticsTracker();
            }
        }
        return instance;
    }

    private AnalyticsTracker(n_2 stethoClient) {

    }

    private static boolean isEnabled() {
        return true;
    }

    private final ArrayDeque<EventDescriptor> queue = new ArrayDeque<>();

    @Override
    public void handle(EventDescriptor event) {

    }

}
