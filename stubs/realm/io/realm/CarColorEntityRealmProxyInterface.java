// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

public interface CarColorEntityRealmProxyInterface {
    int realmGet$id();
    String realmGet$name();
    void realmSet$id(int id);
    void realmSet$name(String name);
}
