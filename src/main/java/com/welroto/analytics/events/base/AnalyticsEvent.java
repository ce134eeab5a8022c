/*
 * Base for analytics events: a subclass fills the properties map, here in its constructor, and
 * supplies the event name through getName().
 */
package com.welroto.analytics.events.base;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsEvent {

    protected Map<String, Object> properties = new HashMap<>();

    /**
     * Package-private, so readers in this package such as EventDescriptor.Builder receive the live
     * map itself, not a copy.
     */
    Map<String, Object> getProperties() {
        return properties;
    }

    protected abstract String getName();

}
