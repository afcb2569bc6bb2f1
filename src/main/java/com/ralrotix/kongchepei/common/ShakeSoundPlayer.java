/*
 * Plays the shake sound through one MediaPlayer kept in a static instance. init creates it once
 * from the given context and later calls keep the first one. playShakeSound does nothing until
 * init has run, and release frees the player and clears the instance so a later init builds a
 * fresh one.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralrotix.kongchepei.RawRes;

public class ShakeSoundPlayer {
    private final MediaPlayer player;
    private final Context context;

    private static ShakeSoundPlayer instance;

    private ShakeSoundPlayer(Context context) {
        this.context = context;
        player = MediaPlayer.create(context, RawRes.shake_sound);
    }

    public static void release() {
        if(instance != null) {
            instance.player.release();
            instance = null;
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ShakeSoundPlayer(context);
        }
    }

    /**
     * Returns true only when playback was started; SP_SOUND_ENABLED counts as on when it was never
     * stored.
     */
    public static boolean playShakeSound() {
        boolean result = false;
        if (instance != null) {
            boolean enabled = SharedPrefs.getBooleanPref(instance.context, "SP_SOUND_ENABLED", true);
            if(enabled) {
                instance.player.setVolume(1.0f, 1.0f);
                instance.player.start();
                result = true;
            }
        }
        return result;
    }
}
