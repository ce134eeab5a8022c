// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

/** A stored object whose fields are set by name. */
public class DynamicRealmObject {

    private final Object object;

    DynamicRealmObject(Object object) {
        this.object = object;
    }

    public void set(String fieldName, Object value) {
        try {
            Realm.field(object.getClass(), fieldName).set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot set " + fieldName, e);
        }
    }
}
