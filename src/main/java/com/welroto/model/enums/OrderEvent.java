/*
 * Names the kinds of order event: ASAP or pre-booked order, cancellation and notification.
 */
package com.welroto.model.enums;

public enum OrderEvent
{
    ASAP_ORDER,
    PRE_BOOKING_ORDER,
    CANCELLATION,
    NOTIFICATION
}
