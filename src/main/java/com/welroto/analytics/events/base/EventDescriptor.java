/*
 * Snapshot of an analytics event for handlers. The nested Builder copies an AnalyticsEvent's name
 * and property map through from(), gathers tags through addTag(), and build() passes all three to
 * the private constructor. Identity rests on the name alone.
 */
package com.welroto.analytics.events.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EventDescriptor {

    private List<String> tags;
    private Map<String, Object> properties;
    private String name;

    /**
     * Builder is an inner class, so a throwaway outer instance is created just to host it.
     */
    public static Builder newBuilder() {
        return new EventDescriptor().new Builder();
    }

    /**
     * Two descriptors with the same name are equal even when their tags or properties differ; name
     * must be non-null, so build() needs a prior from().
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof EventDescriptor && ((EventDescriptor) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    private EventDescriptor() {
    }

    private EventDescriptor(String name, List<String> tags, Map<String, Object> properties) {
        this.tags = tags;
        this.properties = properties;
        this.name = name;
    }

    public class Builder {
        private List<String> tags = new ArrayList<>();
        private Map<String, Object> properties;
        private String name;

        private Builder() {

        }

        public Builder from(AnalyticsEvent event) {
            properties = event.getProperties();
            name = event.getName();
            return this;
        }

        public Builder addTag(String tag) {
            this.tags.add(tag);
            return this;
        }

        /**
         * Hands over this builder's own tag list and the event's map by reference, so a later
         * addTag() on the same builder also shows in the built descriptor.
         */
        public EventDescriptor build() {
            return new EventDescriptor(name, tags, properties);
        }
    }
}
