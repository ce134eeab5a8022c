/*
 * Supplies the app's EventHandler. getInstance() creates one shared AnalyticsTracker on the first
 * call when tracking is enabled, and otherwise returns a new NoOpAnalyticsTracker on each call
 * without caching it. Synchronization stops concurrent first calls from building two instances.
 */
package com.welroto.analytics.tracker;

import com.welroto.analytics.noop.NoOpAnalyticsTracker;
import com.welroto.analytics.events.base.EventDescriptor;
import com.welroto.push.listener.EventHandler;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayDeque;

public class AnalyticsTracker implements EventHandler {

    private static AnalyticsTracker instance;

    /**
     * Once the instance exists, the mixpanel argument passed on later calls is ignored.
     */
    public static synchronized EventHandler getInstance(MixpanelAPI mixpanel) {
        if (instance == null) {
            if (isEnabled()) {
                instance = new AnalyticsTracker(mixpanel);
            } else {
                return new NoOpAnalyticsTracker();
            }
        }
        return instance;
    }

    private AnalyticsTracker(MixpanelAPI mixpanel) {

    }

    private static boolean isEnabled() {
        return true;
    }

    private final ArrayDeque<EventDescriptor> queue = new ArrayDeque<>();

    @Override
    public void handle(EventDescriptor event) {

    }

}
