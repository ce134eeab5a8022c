/*
 * Analytics event with no properties, reported under the name "Payment".
 */
package com.welroto.analytics.events;

import com.welroto.analytics.events.base.AnalyticsEvent;

public class PaymentEvent extends AnalyticsEvent {

    @Override
    protected String getName() {
        return "Payment";
    }

}
