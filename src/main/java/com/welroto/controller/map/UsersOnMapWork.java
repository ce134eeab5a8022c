/*
 * Holds the map state for the app user and the clients drawn as markers, and picks a marker
 * drawable for each client. The user is a DriverEntity made by createAppUser with the id from
 * preferences. addItemsToClientsDriversList rebuilds the client list from a server response and
 * appends any extra entries. The isNewMarkers flag is toggled by setNewMarkers and
 * setReestablishMarkers, but reads true only while the list is non-empty. All three fields go
 * through a Parcel in a fixed order, so the write side and the read side must change together.
 */
package com.welroto.controller.map;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.BaseNabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.DriverEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;

public class UsersOnMapWork implements Parcelable
{
    /**
     * Null until createAppUser runs. getUserAppId needs it set, while the coordinate methods check
     * for null.
     */
    public DriverEntity userApp;

    /**
     * Replaced, not merged, on each addItemsToClientsDriversList call, and null until the first
     * one.
     */
    public ArrayList<ClientEntity> driversClientsList;

    /**
     * Starts true, so the first non-empty list counts as new markers.
     */
    private boolean isNewMarkers = true;

    /**
     * A client whose name equals this value is drawn as the destination marker, before any other
     * check.
     */
    public static final String DESTINATION_MARK = "destination";

    private void setUserId()
    {
        userApp.setId(PreferencesManager.getInstance().getUserId());
    }

    public void addItemsToClientsDriversList(String response, ArrayList<ClientEntity> destList)
    {
        // The parsed list becomes the new list, so earlier entries are dropped. destList entries
        // go after the parsed clients.
        driversClientsList = new ApiResponseParser().parseWrappedClients(response);

        if(destList != null) driversClientsList.addAll(destList);
    }

    public void createAppUser()
    {
        userApp = new DriverEntity();
        // The id must be set after the entity exists, since setUserId writes into userApp.
        setUserId();
    }

    public int getDrawableTypeForUserMarker()
    {
        return R.drawable.ic_my_location_on_map;
    }

    public int getDrawableTypeForUsersArray(int position)
    {
        // position must be a valid index into driversClientsList.
        return getDrawableTypeForUsersArray(driversClientsList.get(position));
    }

    /**
     * Checks run in order: destination name, unread, source time set, driver ready but not on
     * duty, otherwise in trip. Within each branch, favourite beats delivery, and delivery beats
     * the plain customer icon.
     */
    public int getDrawableTypeForUsersArray(ClientEntity clientEntity)
    {
        Long cabstationId = PreferencesManager.getInstance().getDriverCabStationId();
        Long order_cabstationId = clientEntity.getIdCabstation();
        // A null cab station id on the order never matches. Example: order station 7 with
        // preference station 7 gives true, and an order station of null gives false.
        boolean isClientForCabstation = order_cabstationId != null? order_cabstationId.equals(cabstationId):false;

        boolean isDelivery = clientEntity.isDelivery();
        boolean isDriverInFavorite = clientEntity.isDriverInFavorite();
        boolean isSecondStage = clientEntity.isSecondStage();
        // getName must not return null here.
        boolean isDestination = clientEntity.getName().equals(DESTINATION_MARK);
        if(isDestination) return R.drawable.ic_order_accepted;

        if(!clientEntity.isRead()) return R.drawable.ic_order_new;

        //задан параметр sourceTime
        if (clientEntity.hasSourceTime())
            {
            // Example: a read client with a source time that is neither favourite nor delivery
            // gives ic_time_marker_customer_cabstation when the station matches and access is
            // granted. Without access it gives ic_time_marker_customer.
            return isClientForCabstation && AccessChecker.hasAccess(BaseNabiApplication.getContext())
                    ? (isDriverInFavorite ? R.drawable.ic_blue_marker_favorite : (isDelivery ?R.drawable.ic_order_available : R.drawable.ic_time_marker_customer_cabstation))
                    : (isDriverInFavorite ? R.drawable.ic_blue_marker_favorite : (isDelivery ?R.drawable.ic_order_available : R.drawable.ic_time_marker_customer));
        }
        //идем за пассажиром
        else if (clientEntity.isDriverReadyNotDuty())
            return isDriverInFavorite ? R.drawable.ic_yellow_marker_favorite : (isDelivery ?R.drawable.ic_order_accepted :  R.drawable.ic_yellow_marker_customer);
        //в поездке
        else {
            // && binds tighter than ||, so a second-stage client alone selects the cab station
            // icons. Otherwise both the station match and access are needed.
            if(isSecondStage || isClientForCabstation &&  AccessChecker.hasAccess(BaseNabiApplication.getContext()))
            {
                return isDriverInFavorite ? R.drawable.ic_green_marker_favorite : (isDelivery ?R.drawable.ic_green_marker_delivery: R.drawable.ic_green_marker_customer_cabstation);
            }
            else return isDriverInFavorite ? R.drawable.ic_green_marker_favorite :(isDelivery ?R.drawable.ic_green_marker_delivery: R.drawable.ic_green_marker_customer);
        }
    }

    public long getUserAppId()
    {
        // Requires createAppUser to have run.
        return userApp.getId();
    }

    /*state*/
    public LatLng getUserCoordinates()
    {
        if (userApp != null)
        {
            return userApp.getUserCurrentLocation();
        }
        else return null;
    }

    /**
     * Searches linearly by request id, not by entity id. Returns the first match, or null when the
     * list is null or nothing matches.
     */
    public ClientEntity getDriverClientItemById(long id)
    {
        if(driversClientsList!=null)
        {
            Log.v(" drivers size","" + driversClientsList.size());
            for (int i = 0; i < driversClientsList.size(); i++)
            {
                Log.v(" drivers item","" + driversClientsList.get(i).getIdRequest());
                if (driversClientsList.get(i).getIdRequest() == id)
                    return driversClientsList.get(i);
            }
        }

        return null;
    }

    public boolean isNewMarkers()
    {
        // A missing or empty list always reports false, whatever the stored flag holds.
        return driversClientsList==null || driversClientsList.isEmpty()
                ? false
                : isNewMarkers;
    }

    public boolean isUserNull()
    {
        return this.userApp == null;
    }

    /**
     * Returns the index of the first client whose id equals the item's id. Returns -1 when the
     * item is null, the list is empty or nothing matches. driversClientsList must be non-null.
     */
    public int resetSelectedCustomer(ClientEntity itemSelected)
    {
        if (driversClientsList.size() > 0 && itemSelected != null)
        {
            for (int i = 0; i < driversClientsList.size(); i++)
            {
                if(driversClientsList.get(i).getId() == itemSelected.getId())
                {
                    return i;
                }
            }
        }

        return -1;
    }

    public void setNewMarkers()
    {
        isNewMarkers = true;
    }

    public void setReestablishMarkers()
    {
        isNewMarkers = false;
    }

    public void setUserCoordinates(LatLng userCoordinates)
    {
        // Does nothing when no user exists yet.
        if (userApp != null)
            userApp.setUserCurrentLocation(userCoordinates);
    }

    public boolean userCoordNotNull()
    {
        // True only when the user exists and has a current location.
        return !isUserNull() && getUserCoordinates() != null;
    }
/*lifecycle*/

    public UsersOnMapWork()
    {
    }


    /*parcelable*/
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (user, list, flag) must match the read order in the Parcel constructor.
        dest.writeParcelable(this.userApp, flags);
        dest.writeTypedList(this.driversClientsList);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isNewMarkers ? (byte) 1 : (byte) 0);
    }

    protected UsersOnMapWork(Parcel in) {
        this.userApp = in.readParcelable(DriverEntity.class.getClassLoader());
        // Uses ClientEntity.CREATOR, so the entries are rebuilt as ClientEntity.
        this.driversClientsList = in.createTypedArrayList(ClientEntity.CREATOR);
        // Any nonzero byte reads as true.
        this.isNewMarkers = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UsersOnMapWork> CREATOR = new Parcelable.Creator<UsersOnMapWork>() {
        @Override
        public UsersOnMapWork createFromParcel(Parcel source) {
            return new UsersOnMapWork(source);
        }

        @Override
        public UsersOnMapWork[] newArray(int size) {
            return new UsersOnMapWork[size];
        }
    };

}
