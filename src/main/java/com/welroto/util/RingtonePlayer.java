/*
 * Plays the default notification sound once.
 */
package com.welroto.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtonePlayer {
    /**
     * Tries MediaPlayer first and releases it when playback completes. If MediaPlayer.create
     * returns null for the URI, it falls back to a Ringtone, and does nothing when that is null
     * too.
     */
    private static void playUri(Context context, Uri uri) {
        MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), uri);
        if (mp != null) {
            mp.setOnCompletionListener(player -> player.release());
            mp.start();
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) ringtone.play();
        }
    }

    public static void playDefaultRingtone(Context context) {
        playUri(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }
}
