// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

public interface LanguageEntityRealmProxyInterface {
    String realmGet$code();
    void realmSet$code(String value);
    String realmGet$localizedName();
    void realmSet$localizedName(String value);
    String realmGet$selfName();
    void realmSet$selfName(String value);
    boolean realmGet$isSelected();
    void realmSet$isSelected(boolean value);
}
