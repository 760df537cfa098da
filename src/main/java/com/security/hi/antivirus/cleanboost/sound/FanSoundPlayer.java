/*
 * Plays the fan sound once, automatically, as soon as SoundPool finishes loading it; release frees
 * the pool when the caller is done.
 */
package com.security.hi.antivirus.cleanboost.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.security.hi.antivirus.cleanboost.R;

public class FanSoundPlayer {
    private SoundPool soundPool;
    private int soundId;

    public FanSoundPlayer(Context context) {
        // Up to 10 simultaneous streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 2);
        soundId = soundPool.load(context, R.raw.fan_sound, 1);
        // The callback plays on every completion, whatever the status, so constructing the player
        // is enough to hear the sound once.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                play();
            }
        });
    }

    public void play() {
        // Full volume on both channels, priority 0, no looping and normal rate 1.0.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    public void release() {
        // After release the pool cannot play again; a new player is needed.
        if (soundPool != null) {
            soundPool.unload(soundId);
            soundPool.release();
        }
    }
}
