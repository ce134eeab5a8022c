// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm.internal;

/** Implemented by managed proxies. The stand-in keeps plain objects, so nothing implements it. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
