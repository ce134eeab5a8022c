// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), which is not on Maven Central.
// It asks for runtime permissions through a headless fragment and reports each one through RxJava 2.
// Only the members this app calls are here.
package com.tbruyelle.rxpermissions2;

/**
 * The outcome for one permission.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
