/*
 * Holds the single shared state of the order a driver is working on: the current request, the
 * customer chosen for it, the latest list of active requests and a request being edited. Callers
 * get the shared object through getInstance, push data in with setActiveOrder, setCustomer and
 * setOrderActualInfo, and then query it through the is/has/get methods, most of which first check
 * that a current request exists. Status updates write into the current request and move
 * WorkingMode to its in-order stage, and closeRequest deletes the stored copy through RequestStore
 * before clearing the fields.
 */
package com.welroto.model.entity;

import com.welroto.persistence.database.RequestStore;

import java.util.ArrayList;

public class ActiveOrder {

    public RequestEntity requestEntityCustomer;
    /**
     * Starts null, and the list-scanning methods iterate it directly, so setOrderActualInfo must
     * be called before any of them.
     */
    public ArrayList<RequestEntity> activeRequestList;
    public ClientEntity selectedCustomer;
    /**
     * Only set and read through its own accessors; no other method here consults it.
     */
    private RequestEntity currentChangingRequest;
    // -------------------------- STATIC METHODS --------------------------

    public static ActiveOrder getInstance() {
        // Created lazily on the first call; every later call returns the same object, so all
        // callers share its fields.
        if (instance == null) {
            instance = new ActiveOrder();
        }
        return instance;
    }

    private static ActiveOrder instance;

    // -------------------------- OTHER METHODS --------------------------

    public void closeRequest() {
        // Only requests that carry a source time are deleted from RequestStore; others are just
        // dropped from memory below.
        if (requestEntityCustomer != null && requestEntityCustomer.hasSourceTime()) {
            RequestStore.deleteRequest(requestEntityCustomer.getRequestId());
        }
        requestEntityCustomer = null;
        selectedCustomer = null;
    }

    /**
     * Deletes the stored copy like closeRequest but keeps the request and customer fields, so
     * hasActiveOrder still reports true afterwards.
     */
    public void closeRequestWithoutSend() {
        if (requestEntityCustomer != null && requestEntityCustomer.hasSourceTime()) {
            RequestStore.deleteRequest(requestEntityCustomer.getRequestId());
        }
    }

    public RequestEntity getActiveOrderFromAll() {
        RequestEntity activeRequestEntity = null;
        // Returns the first request whose checkRequestStatus is true, or null when none matches or
        // the list is empty.
        for (RequestEntity requestEntity : activeRequestList) {
            if (requestEntity.checkRequestStatus()) {
                activeRequestEntity = requestEntity;
                break;
            }
        }
        return activeRequestEntity;
    }

    public RequestEntity getCurrentChangingRequest() {
        return currentChangingRequest;
    }

    public long getOrderCreatorId() {
        // The request's creator id wins when positive; otherwise the selected customer's id is
        // used, and 0 means neither is known.
        if (hasRequestCustomerInfo() && requestEntityCustomer.getCreatorId() > 0) {
            return requestEntityCustomer.getCreatorId();
        } else if (selectedCustomer != null && selectedCustomer.getId() > 0) {
            return selectedCustomer.getId();
        }
        return 0;
    }

    public long getRequestId() {
        if (hasRequestCustomerInfo() && requestEntityCustomer.getRequestId() > 0) {
            long id = requestEntityCustomer.getRequestId();
            // Ids below 1000000000 are raised by that amount, e.g. 42 becomes 1000000042, while
            // 1500000000 passes unchanged; the customer branch below does the same.
            if (id < 1000000000L) {
                id += 1000000000L;
            }
            return id;
        } else if (selectedCustomer != null && selectedCustomer.getIdRequest() > 0) {
            long id = selectedCustomer.getIdRequest();
            if (id < 1000000000L) {
                id += 1000000000L;
            }
            return id;
        }
        return 0;
    }

    public RequestEntity getRequestInfo() {
        return requestEntityCustomer;
    }

    public ArrayList<RequestEntity> getRequestListById(long creatorId) {
        ArrayList<RequestEntity> requestEntities = new ArrayList<>();
        for (RequestEntity requestEntity : activeRequestList) {
            // Keeps this creator's requests that have an approximate price and a ready response,
            // leaving out discounted and auto-response ones.
            if (requestEntity.hasApproxPrice() && requestEntity.hasResponseReady()
                    && creatorId == requestEntity.getCreatorId() && !requestEntity.isUseDiscount() && !requestEntity.isAutoResponse()) {
                requestEntities.add(requestEntity);
            }
        }
        return requestEntities;
    }

    public ClientEntity getSelectedCustomerInfo() {
        return selectedCustomer;
    }

    public boolean hasActiveOrder() {
        return requestEntityCustomer != null;
    }

    public boolean hasRequestCustomerInfo() {
        return requestEntityCustomer != null;
    }

    public boolean hasRequestsWithApproximatePrice(long creatorId) {
        for (RequestEntity requestEntity : activeRequestList) {
            // Unlike getRequestListById, auto-response requests count here, so this can return
            // true while that list is empty.
            if (requestEntity.hasApproxPrice() && requestEntity.hasResponseReady()
                    && creatorId == requestEntity.getCreatorId() && !requestEntity.isUseDiscount()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllowPriceChangeByUserId(long wallConnectId) {
        // The waiting check runs first and guarantees a non-null request before getRequestInfo is
        // dereferenced.
        return isOrderWaitingForCustomerSelection()
                && getRequestInfo().getCreatorId() == wallConnectId
                && getRequestInfo().hasApproxPrice();
    }

    public boolean isDriverExclusiveOrTrip() {
        // Requires a non-null current request whenever its status is neither exclusive nor
        // arrived; isOrderOfCustomer meets this by checking hasActiveOrder first.
        return isOrderWasSelectedForTrip() || requestEntityCustomer.isOnBoard();
    }

    public boolean isDriverHasSelectedCustomerRequest() {
        return requestEntityCustomer != null && (requestEntityCustomer.isExclusive() || requestEntityCustomer.isArrived() || requestEntityCustomer.isReady());
    }

    public boolean isOrderArrived() {
        return requestEntityCustomer != null && requestEntityCustomer.isArrived();
    }

    public boolean isOrderExclusive() {
        return requestEntityCustomer != null && requestEntityCustomer.isExclusive();
    }

    public boolean isOrderInTrip() {
        return requestEntityCustomer != null && requestEntityCustomer.isOnBoard();
    }

    /**
     * Check is active order of client use for exclusive request or trip
     */
    public boolean isOrderOfCustomer(long creatorId) {
        return hasActiveOrder() && ActiveOrder.getInstance().getOrderCreatorId() == creatorId
                && isDriverExclusiveOrTrip();
    }

    public boolean isOrderWaitingForCustomerSelection() {
        return requestEntityCustomer != null && requestEntityCustomer.isReady();
    }

    public boolean isOrderWasSelectedForTrip() {
        // Compares raw status strings, so the current request's status must be non-null here.
        return requestEntityCustomer != null && (requestEntityCustomer.getRequestStatus().equals("exclusive")
                || requestEntityCustomer.getRequestStatus().equals("arrived"));
    }

    public void setActiveOrder(final RequestEntity requestEntity, final ClientEntity clientEntity) {
        setActiveOrder(requestEntity);
        setCustomer(clientEntity);
    }

    public void setActiveOrder(RequestEntity requestEntity) {
        requestEntityCustomer = requestEntity;
    }

    public void setCurrentChangingRequest(RequestEntity currentChangingRequest) {
        this.currentChangingRequest = currentChangingRequest;
    }

    public void setCustomer(ClientEntity clientEntity) {
        selectedCustomer = clientEntity;
    }

    public void setOrderActualInfo(ArrayList<RequestEntity> requestEntityList) {
        activeRequestList = requestEntityList;
    }

    public void updateCustomerInfo(ClientEntity clientEntity) {
        // For the same request id only the name is copied into the existing customer object;
        // otherwise the new object replaces it. The argument must be non-null.
        if (selectedCustomer != null && selectedCustomer.getIdRequest() == clientEntity.getIdRequest()) {
            selectedCustomer.setName(clientEntity.getName());
        } else {
            selectedCustomer = clientEntity;
        }
    }

    public void updateResponseStatus(String responseStatus) {
        if (requestEntityCustomer != null) {
            requestEntityCustomer.setResponseStatus(responseStatus);
            // The stage is refreshed only when a current request exists; with none, the call does
            // nothing.
            WorkingMode.getInstance().updateStage(WorkingMode.STAGE_IN_ORDER);
        }
    }

    public void updateStatus(String status) {
        if (requestEntityCustomer != null) {
            requestEntityCustomer.setRequestStatus(status);
            WorkingMode.getInstance().updateStage(WorkingMode.STAGE_IN_ORDER);
        }
    }
}
