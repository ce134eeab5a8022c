// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

/** The store seen by class name, as a migration sees it. */
public class DynamicRealm {

    private final Realm realm;

    DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(realm);
    }

    /** A class the store does not hold gives a query that finds nothing. */
    public RealmQuery<DynamicRealmObject> where(String className) {
        Class<?> clazz = RealmSchema.find(realm, className);
        return new RealmQuery<>(realm, clazz == null ? Void.class : clazz);
    }
}
