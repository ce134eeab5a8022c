/*
 * Holds NavigatorAppItem entries and fills them from pipe-separated descriptions, keeping only
 * those whose installation check passes.
 */
package com.welroto.entitylists;

import android.content.Context;

import com.welroto.model.entity.NavigatorAppItem;
import com.welroto.util.PackageUtils;

public class NavigatorAppList extends EntityList<NavigatorAppItem> {

    public void addApp(String type, String packageName, String appName) {
        NavigatorAppItem item = new NavigatorAppItem(type, packageName);
        item.setAppName(appName);
        list.add(item);
    }

    public String getTypeAt(int position) {
        return list.get(position).getType();
    }

    /**
     * Each entry needs at least three "|"-separated fields, or the indexing throws. For "a|b|c"
     * the installation check uses c, and a, b and c go to addApp as type, package name and app
     * name.
     */
    public void addInstalledApps(String[] availableApps, Context context) {
        for (String availableApp : availableApps) {
            String[] appData = availableApp.split("\\|");
            if (PackageUtils.isPackageInstalled(context, appData[2])) {
                addApp(appData[0], appData[1], appData[2]);
            }
        }
    }
}
