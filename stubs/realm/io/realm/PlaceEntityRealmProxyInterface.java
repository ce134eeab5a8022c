// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

import java.util.Date;

public interface PlaceEntityRealmProxyInterface {
    String realmGet$placeId();
    void realmSet$placeId(String realmVariable);
    String realmGet$placeName();
    void realmSet$placeName(String realmVariable);
    String realmGet$placeSubName();
    void realmSet$placeSubName(String realmVariable);
    double realmGet$latitude();
    void realmSet$latitude(double realmVariable);
    double realmGet$longitude();
    void realmSet$longitude(double realmVariable);
    Date realmGet$additionToFavouriteTime();
    void realmSet$additionToFavouriteTime(Date realmVariable);
    Date realmGet$additionToRecentTime();
    void realmSet$additionToRecentTime(Date realmVariable);
    String realmGet$searchType();
    void realmSet$searchType(String realmVariable);
    String realmGet$typeObject();
    void realmSet$typeObject(String realmVariable);
    boolean realmGet$isExact();
    void realmSet$isExact(boolean realmVariable);
}
