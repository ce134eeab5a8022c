/*
 * Resolves server endpoints. Addresses stored in PreferencesManager take priority; otherwise a
 * built-in production or trunk address is chosen by AccessChecker.isTrunkBuild(). getServerUrl()
 * and getWebSocketUrl() return the chosen address as is, getServerHost() trims it to host form,
 * and isCustomServerUrl() reports whether the stored HTTP address differs from the build's
 * default.
 */
package com.welroto.core;

import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;

public class ServerUrls {

    /**
     * @return совместимый вид адреса сервера
     */
    public static String getServerHost() {
        String serverAddress;

        if (PreferencesManager.getInstance().hasServerAddresses())
            serverAddress = PreferencesManager.getInstance().getHttpIp();
        else if (!AccessChecker.isTrunkBuild())
            serverAddress = "https://app.delivery-platform.example/";
        else
            serverAddress = "https://trunkapp.delivery-platform.example/";

        int begin = 7; // не пуст но нет префикса "https://" у адреса
        if (serverAddress.contains("https"))
            begin = 8; //имеется защищенное соединение "https://"

        return serverAddress.substring(begin, serverAddress.length() - 1);
    }

    public static String getServerUrl() {
        String serverAddress;

        if (PreferencesManager.getInstance().hasServerAddresses())
            serverAddress = PreferencesManager.getInstance().getHttpIp();
        else if (!AccessChecker.isTrunkBuild())
            serverAddress = "https://app.delivery-platform.example/";
        else
            serverAddress = "https://trunkapp.delivery-platform.example/";

        return serverAddress;
    }

    public static String getWebSocketUrl() {
        String wspAddress;

        if (PreferencesManager.getInstance().hasServerAddresses())
            wspAddress = PreferencesManager.getInstance().getWsIp();
        else if (!AccessChecker.isTrunkBuild())
            wspAddress = "wss://wsp.delivery-platform.example/";
        else
            wspAddress = "wss://trunkwsp.delivery-platform.example/";

        return wspAddress;
    }

    /**
     * Only the HTTP address is compared; a stored address equal to the build's default counts as
     * not custom.
     */
    public static boolean isCustomServerUrl() {
        if (!PreferencesManager.getInstance().hasServerAddresses())
            return false;
        else if (!AccessChecker.isTrunkBuild())
            return !PreferencesManager.getInstance().getHttpIp().equals("https://app.delivery-platform.example/");
        else
            return !PreferencesManager.getInstance().getHttpIp().equals("https://trunkapp.delivery-platform.example/");

    }

    public static String getScheme() {
        return "https";
    }
}
