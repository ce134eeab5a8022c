/*
 * Handles the Play Store install-referrer broadcast. It URL-decodes the referrer extra, extracts a
 * deep link from it with DeepLinkParser and stores that link as app link data. The link is stored
 * only when no app link data exists yet, so an existing link is never overwritten.
 */
package com.welroto.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welroto.deeplink.DeepLinkParser;
import com.welroto.persistence.preferences.PreferencesManager;

import java.net.URLDecoder;

import timber.log.Timber;

public class InstallReferrerBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            try {
                String referrerData = intent.getStringExtra("referrer");
                if (!TextUtils.isEmpty(referrerData)) {
                    referrerData = DeepLinkParser.getDeepLink(URLDecoder.decode(referrerData, "UTF-8"));

                    PreferencesManager preferences = PreferencesManager.getInstance();

                    // The received flag is set only together with a saved link, so it stays
                    // unchanged when nothing is stored.
                    if (TextUtils.isEmpty(preferences.getAppLinkData()) && !TextUtils.isEmpty(referrerData)) {
                        preferences.saveAppLinkData(referrerData);
                        preferences.setReferrerDataReceived(true);
                    }
                }
            } catch (Exception exception) {
                // A decoding or parsing failure is only logged, and nothing is saved.
                Timber.e(exception);
            }
        }
    }
}
