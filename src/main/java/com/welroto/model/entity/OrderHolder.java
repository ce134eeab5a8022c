/*
 * Holds the current request, customer and route duration in one process-wide instance reached
 * through getInstance. That instance is created when the nested holder class is first initialized,
 * on the first getInstance call. clearOrder returns all three fields to their empty values.
 */
package com.welroto.model.entity;

import com.welroto.deeplink.DefaultValues;

/**
 * Singleton container of the current order and customer
 */

public class OrderHolder {

    private static final int INVALID_ID_VALUE = 0;

    private RequestEntity mRequest;
    private ClientEntity mCustomer;
    /**
     * Starts at DefaultValues.INVALID_LONG, returns to it in clearOrder and is stored unchanged by
     * its setter.
     */
    private long durationRouteToCustomer = DefaultValues.INVALID_LONG;

    public static OrderHolder getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    public void clearOrder() {
        mRequest = null;
        mCustomer = null;
        durationRouteToCustomer = DefaultValues.INVALID_LONG;
    }

    public ClientEntity getCustomer() {
        return mCustomer;
    }

    public long getDurationRouteToCustomer() {
        return durationRouteToCustomer;
    }

    /**
     * Prefers the request's creator id, then the customer id, and returns 0 when neither is
     * positive; example: creator id 0 and customer id 42 gives 42.
     */
    public long getOrderCreatorId() {
        if (mRequest != null && mRequest.getCreatorId() > INVALID_ID_VALUE) {
            return mRequest.getCreatorId();
        }

        if (mCustomer != null && mCustomer.getId() > INVALID_ID_VALUE) {
            return mCustomer.getId();
        }

        return INVALID_ID_VALUE;
    }

    public RequestEntity getRequest() {
        return mRequest;
    }

    public void setCustomer(ClientEntity customer) {
        mCustomer = customer;
    }

    public void setDurationRouteToCustomer(long minutes) {
        durationRouteToCustomer = minutes;
    }

    public void setOrder(RequestEntity mRequest, ClientEntity customerEntity) {
        this.mRequest = mRequest;
        this.mCustomer = customerEntity;
    }

    public void setRequest(RequestEntity request) {
        mRequest = request;
    }

    private static class SingletonHolder {
        static final OrderHolder HOLDER_INSTANCE = new OrderHolder();
    }
}
