package com.welroto.controller.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.Trip;
import com.welroto.netcore.http.RequestBuilder;

import java.util.List;

/**
 * Checks the user's position against the route points and tells NavigatorInterface whether the
 * route is lost, finished or advanced.
 */
public class NavigatorDriver implements RequestBuilder.RequestCallback {

    public interface NavigatorInterface {
        /**
         * клиент находится в маршрутной точке
         * и ему предлагается продолжить движение, начиная с этой
         * точки (сдвигая путь).
         */
        public void showNewRouteStage(Trip trip, LatLng endPoint);
        public void achiveEndOfTrip();
        public void onUpdateWayPoints();
        public void onGetNewRoute(Trip routeToTarget);
    }

    private boolean followUser = false;
    Trip routeToTarget;
    NavigatorInterface navigatorInterface;

    /**
     * вычисление дистанции между двумя точками.
     * @param first первая точка
     * @param second вторая точка
     * @return вернет дистанцию между точками в метрах
     */

    private float countDistance(Location first, LatLng second){
        Location locationB = new Location("пассажир");
        locationB.setLatitude(second.latitude);
        locationB.setLongitude(second.longitude);
        return locationB.distanceTo(first);
    }

    /**
     * поиск маршрутной точки, ближайшей в пределах routeToTarget к location.
     * Возвращается индекс ближайшей точки в маршруте, начиная с 0.
     * @return Должна вернуть -1 если маршрут потеряли, и индекс точки -
     * если все хорошо... Не должна ничего делать.
     */
    private int findNearestPoint(Location location) {
        int index;
        // First pass checks whether the route's first point is within 200 m. If so, the search
        // narrows to the first 5 points within 8 m, or to all points within 7 m when the route has
        // 5 points or fewer.
        index = checkArray(location, 1, 200f);
        if(index != -1 && routeToTarget != null && routeToTarget.getCoordinatesList() != null){
            if(routeToTarget.getCoordinatesList().size() > 5){
                index = checkArray(location, 5, 8f);
            }else{
                index = checkArray(location, routeToTarget.getCoordinatesList().size(), 7f);
            }
        }
        // If that failed, any point within 60 m is accepted; otherwise the route counts as lost.
        if(index == -1 && routeToTarget != null && routeToTarget.getCoordinatesList() != null) {
            index = checkArray(location, routeToTarget.getCoordinatesList().size(), 60f);
        }
        if (index != -1 && routeToTarget != null && routeToTarget.getCoordinatesList() != null) {
            // Walks forward while the next point is closer and returns the index where it stops.
            // For distances 50, 30, 10, 20 m it stops at index 2 and returns 2.
            while(index < routeToTarget.getCoordinatesList().size()-1
                    && countDistance(location, routeToTarget.getCoordinatesList().get(index)) >
                        countDistance(location, routeToTarget.getCoordinatesList().get(index + 1))){
                index ++;
            }

            return index;
        }
        return index;

    }

    /**
     * Returns the first of the first numOfCheckingElements points closer than distance metres, or
     * -1. The count must not exceed the list size.
     */
    private int checkArray(Location location, int numOfCheckingElements, float distance) {
        if(routeToTarget != null && routeToTarget.getCoordinatesList() != null) {
            for (int i = 0; i < numOfCheckingElements; i++) {
                if (countDistance(location, routeToTarget.getCoordinatesList().get(i)) < distance) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void checkRouteLost(Trip routeToTarget, Location userLoc) {
        this.routeToTarget = routeToTarget;
        int index = findNearestPoint(userLoc);
        if (index == -1) {
            navigatorInterface.onUpdateWayPoints();
        } else if (index == this.routeToTarget.getCoordinatesList().size()-1) {
            navigatorInterface.achiveEndOfTrip();
        } else if (index < this.routeToTarget.getCoordinatesList().size()) {
            // subList gives a view of the previous list, not a copy. The point at index becomes
            // point 0 and is passed on as the stage end point.
            routeToTarget.setCoordinatesList(routeToTarget.getCoordinatesList().subList(index, routeToTarget.getCoordinatesList().size()));

            navigatorInterface.showNewRouteStage(routeToTarget, routeToTarget.getCoordinatesList().get(0));
        }
    }


    public boolean moveCamera() {
        return followUser;
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType) {
        // An empty response or an empty route list keeps the previous route and sends no callback.
        if(!response.isEmpty()){
            ApiResponseParser parser = new ApiResponseParser();
            List<Trip> routes = parser.parseRoutes(response);
            if(!routes.isEmpty()){
                //лучший маршрут – первый маршрут в списке
                routeToTarget = routes.get(0);
                navigatorInterface.onGetNewRoute(routeToTarget);
            }
        }
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int responseCode) {

    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {

    }

    public void setFollowUser(boolean value){
        this.followUser = value;
    }

    public void setNavigator(NavigatorInterface navigator){
        this.navigatorInterface = navigator;
    }
}
