// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

/** The classes held in a store, by simple name. */
public class RealmSchema {

    private final Realm realm;

    RealmSchema(Realm realm) {
        this.realm = realm;
    }

    public boolean contains(String className) {
        return find(realm, className) != null;
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(realm, className);
    }

    public RealmObjectSchema get(String className) {
        return contains(className) ? new RealmObjectSchema(realm, className) : null;
    }

    public void remove(String className) {
        synchronized (realm.store) {
            realm.store.objects.remove(find(realm, className));
        }
    }

    static Class<?> find(Realm realm, String className) {
        synchronized (realm.store) {
            for (Class<?> clazz : realm.store.objects.keySet()) {
                if (clazz.getSimpleName().equals(className)) {
                    return clazz;
                }
            }
        }
        return null;
    }
}
