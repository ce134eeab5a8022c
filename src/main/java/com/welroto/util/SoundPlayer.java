/*
 * Plays a short notification sound according to the ringer mode, using a one-stream SoundPool held
 * by a singleton. playNotification vibrates, then loads a custom file or a raw resource, or else
 * plays the system ringtone. A SoundPool load finishes asynchronously in onLoadComplete. That
 * callback plays the sample, holds transient audio focus, and frees both when a five-second timer
 * fires. The canPlay flag keeps a second load from playing during that window; such loads are
 * unloaded at once. release drops the pool, and the next play rebuilds it through
 * prepareSoundPool.
 */
package com.welroto.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.welroto.BaseNabiApplication;
import com.welroto.model.entity.SoundEntity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
    private static SoundPlayer instance;
    private SoundPool soundPool;
    /**
     * True when no sample is in its five-second window; cleared when a sample starts and set again
     * when the timer fires.
     */
    private volatile boolean canPlay = true;

    private SoundPlayer() {
    }

    /**
     * Created lazily on the first call and kept in a static field afterwards.
     */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Playback does not start here: load returns at once, and the sample plays from
     * onLoadComplete.
     */
    private void playResourceSound(Context context, int resId) {
        prepareSoundPool();
        soundPool.load(context, resId, 1);
    }

    /**
     * A null or empty path is ignored; otherwise the file at that path is loaded and played once
     * the load completes.
     */
    private void playCustomSound(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            prepareSoundPool();
            soundPool.load(uri, 1);
        }
    }

    private void releaseAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * A missing audio service counts as refused.
     */
    private boolean requestAudioFocus(Context context) {
        // Asks for transient focus on the music stream that lets other apps duck instead of
        // pausing.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int requestResult;
        if (audioManager != null) {
            requestResult = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        } else {
            requestResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }
        return requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(150L);
    }

    public void prepareSoundPool() {
        // The pool is built only once and reused until release. With a single stream, a new play
        // on this pool can cut off the previous one.
        if (soundPool == null) {
            // API 21 and later use AudioAttributes marked as notification sonification; older
            // versions use the legacy constructor on the notification stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(1)
                        .setAudioAttributes(attributes)
                        .build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
            }
        }
        // The listener is set on every call, so a pool rebuilt after release still reports its
        // loads to this player.
        soundPool.setOnLoadCompleteListener(this);
    }

    /**
     * Silent mode does nothing and vibrate mode only vibrates. Normal mode vibrates, then picks a
     * loaded, non-empty custom sound, else a nonzero raw resource id, else the system notification
     * ringtone.
     */
    public void playNotification(Context context, SoundEntity soundEntity) {
        try {
            AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (audiomanager.getRingerMode()) {
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrate(context);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    vibrate(context);
                    if (soundEntity.isCustomSoundLoaded() && !TextUtils.isEmpty(soundEntity.getCustomSound())) {
                        playCustomSound(soundEntity.getCustomSound());
                    } else if (soundEntity.getDefaultSoundRes() != 0) {
                        playResourceSound(context, soundEntity.getDefaultSoundRes());
                    } else {
                        RingtonePlayer.playDefaultRingtone(context);
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed so that a notification does not throw to the
            // caller.
            e.printStackTrace();
        }
    }

    public void release() {
        if (soundPool != null) {
            // Clearing the listener first keeps late load callbacks off this player. Nulling the
            // field makes prepareSoundPool build a fresh pool.
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onLoadComplete(final SoundPool soundPool, final int sampleId, int status) {
        // Status 0 means the sample loaded. A failed load, or one arriving while another sample is
        // in its window, is unloaded without playing.
        if (status == 0 && canPlay) {
            // Plays the sound right away and gives up audio focus once the 5 s timer fires
            Single.timer(5000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // Runs on subscribe, before the timer starts. Focus is requested with
                            // ducking allowed, the flag is cleared, and the sample plays once at
                            // full volume with no loop. The focus result is not checked, so the
                            // sound plays even if focus is refused.
                            requestAudioFocus(BaseNabiApplication.getAppContext());
                            canPlay = false;
                            SoundPlayer.this.soundPool.play(sampleId, 1, 1, 0, 0, 1);
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long value) {
                            // Single.timer emits 0, so focus is given back and the flag reset each
                            // time the timer fires.
                            if(value == 0) {
                                releaseAudioFocus(BaseNabiApplication.getAppContext());
                                canPlay = true;
                            }
                            // Unloads through the pool passed to the callback, freeing the sample
                            // after its window.
                            soundPool.unload(sampleId);
                        }
                    });
        } else {
            soundPool.unload(sampleId);
        }
    }
}
