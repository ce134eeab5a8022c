/*
 * Builds the driver's replies to an order request as Intents aimed at WSService, sends them
 * through the application's sendToService, and updates the shared order state. Every method works
 * on the ActiveOrder captured at construction, and several also clear the selected customer stored
 * in PreferencesManager. Request responses share one action and differ by the "requestType" extra,
 * while the onboard status uses a separate trip-status action. acceptRequest fills the active
 * order. sendArrived and sendOnboard send only while that order has request customer info.
 */
package com.welroto.nav;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.OrderHolder;
import com.welroto.model.entity.PlaceEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.persistence.preferences.PreferencesManager;

public class RequestActions {

    /**
     * Taken once from ActiveOrder.getInstance(); all methods below read or change this object.
     */
    private ActiveOrder activeOrder;

    public RequestActions() {
        this.activeOrder = ActiveOrder.getInstance();
    }

    /**
     * lat and lon go through Double.parseDouble, so a null value throws NullPointerException and
     * non-numeric text throws NumberFormatException, both before anything is sent.
     */
    public void sendDriverReady(Context context, long requestId, long senderId, String lat, String lon, String secondsLeft) {
        // The Location only carries the coordinates as a Parcelable extra; its provider is set to
        // GPS whatever the real source was.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lon));

        Intent messageIntent = new Intent(context, WSService.class);
        messageIntent
                .setAction("com.welroto.driver.ORDER.response.get")
                .putExtra("coordLng", location)
                .putExtra("idCustomer", senderId)
                .putExtra("requestId", requestId);

        // A non-empty secondsLeft marks an expected reply. For example, "120" sends
        // requestExpectedOrCurrent 1, the _EXPECTED type and remindTime "120". A null or "" value
        // sends 0 and the plain DRIVER_READY type.
        if (secondsLeft != null && !secondsLeft.isEmpty()) {
            messageIntent.putExtra("requestExpectedOrCurrent", 1)
                    .putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_READY_EXPECTED.toString())
                    .putExtra("remindTime", secondsLeft);
        } else
            messageIntent.putExtra("requestExpectedOrCurrent", 0)
                    .putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_READY.toString());
        NabiApplication.getInstance().sendToService(messageIntent);
    }


    /**
     * The customer id comes from activeOrder, and only the request id comes from requestEntity.
     * The intent is built and sent before closeRequestWithoutSend, because it reads activeOrder
     * values that closing would clear.
     */
    public void declineRequest(Location location, RequestEntity requestEntity, Context context) {
        Intent messageIntent = new Intent(context, WSService.class);
        messageIntent.setAction("com.welroto.driver.ORDER.response.get").putExtra("coordLng", location).putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_DECLINE.toString()).putExtra("idCustomer", activeOrder.getOrderCreatorId()).putExtra("requestId", requestEntity.getRequestId());
        // The expected flag is 1 only when request customer info exists and that info has a source
        // time; otherwise it is 0.
        if (activeOrder.hasRequestCustomerInfo() && activeOrder.getRequestInfo().hasSourceTime()) {
            messageIntent.putExtra("requestExpectedOrCurrent", 1);
        } else {
            messageIntent.putExtra("requestExpectedOrCurrent", 0);
        }
        NabiApplication.getInstance().sendToService(messageIntent);
        activeOrder.closeRequestWithoutSend();
        PreferencesManager.getInstance().clearSelectedCustomer();

    }

    /**
     * Sends nothing when the active order has no request customer info. Otherwise it posts
     * tripStatus "onboard" under the trip-status action rather than the response action.
     */
    public void sendOnboard(Context context, Location location) {
        if (activeOrder.hasRequestCustomerInfo()) {
            Intent intent = new Intent(context, WSService.class).setAction("com.welroto.driver.ORDER.trip.status.update");
            intent.putExtra("requestId", activeOrder.getRequestId());
            intent.putExtra("myCoords", location);
            intent.putExtra("tripStatus", "onboard");

            NabiApplication.getInstance().sendToService(intent);
        }
    }


    /**
     * Clears OrderHolder and the selected customer but leaves ActiveOrder untouched; closeAndClear
     * does both.
     */
    public void clearOrder() {
        OrderHolder.getInstance().clearOrder();
        PreferencesManager.getInstance().clearSelectedCustomer();
    }

    /**
     * Stores the entity as the active order and attaches the customer selected in preferences. Any
     * status other than "ready" also copies the stored request message into the request info.
     * getRequestStatus() must not be null, since equals is called on it.
     */
    public void acceptRequest(RequestEntity requestEntity) {
        activeOrder.setActiveOrder(requestEntity);
        activeOrder.setCustomer(PreferencesManager.getInstance().getSelectedCustomer());
        if (!requestEntity.getRequestStatus().equals("ready")) {
            activeOrder.getRequestInfo().setMessageString(PreferencesManager.getInstance().getSelectRequestMessage());
        }

    }

    /**
     * The context is only checked for null. With null, the selected customer stays in preferences.
     */
    public void refreshState(Context context) {
        if (context != null) {
            PreferencesManager.getInstance().clearSelectedCustomer();
        }
    }

    public void closeRequest() {
        activeOrder.closeRequest();
        PreferencesManager.getInstance().clearSelectedCustomer();
    }

    /**
     * Guarded the same way as sendOnboard. It uses the response action with the ARRIVED type and
     * also adds tripStatus "arrived".
     */
    public void sendArrived(Context context, Location location) {
        if (activeOrder.hasRequestCustomerInfo()) {
            Intent arrivedIntent = new Intent(context, WSService.class);
            arrivedIntent.setAction("com.welroto.driver.ORDER.response.get");
            arrivedIntent.putExtra("requestId", activeOrder.getRequestId());
            arrivedIntent.putExtra("idCustomer", activeOrder.getOrderCreatorId());
            arrivedIntent.putExtra("coordLng", location);
            arrivedIntent.putExtra("requestType", RequestType.SEND_TYPE_RESPONSE_DRIVER_ARRIVED.toString());
            arrivedIntent.putExtra("tripStatus", "arrived");
            NabiApplication.getInstance().sendToService(arrivedIntent);
        }
    }

    /**
     * Order: close the active order, clear the selected customer (only for a non-null context),
     * then clear OrderHolder.
     */
    public void closeAndClear(Context context) {
        activeOrder.closeRequest();
        refreshState(context);
        OrderHolder.getInstance().clearOrder();

    }

    public void setOriginPlace(PlaceEntity previewOriginPlace) {
        // Ignored when hasRequestCustomerInfo() is false, so getRequestInfo() is only touched when
        // it applies.
        if (!activeOrder.hasRequestCustomerInfo()) return;
        activeOrder.getRequestInfo().setOriginPlace(previewOriginPlace);
    }
}
