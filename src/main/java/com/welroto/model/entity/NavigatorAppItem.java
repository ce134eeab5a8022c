package com.welroto.model.entity;

/**
 * A navigation app the driver can pick: its type, the name shown in the list, and the package
 * whose icon is shown.
 */
public class NavigatorAppItem {

    private String type;
    private String name;
    private String appName;

    public NavigatorAppItem(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
