package com.welroto.push.listener;

import com.welroto.analytics.events.base.EventDescriptor;

/**
 * Handler allows produce onto specific {@link EventDescriptor}
 */
public interface EventHandler
{
    /**
     * Produce some action against registered event.
     *
     * @param event the event we need produce on
     */
    void handle(EventDescriptor event);
}
