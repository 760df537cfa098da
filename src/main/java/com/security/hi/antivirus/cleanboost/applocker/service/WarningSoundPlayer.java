/*
 * Loads one warning sound into a SoundPool when built; playWarning plays it once at full volume,
 * and release frees the pool.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.security.hi.antivirus.cleanboost.R;

public class WarningSoundPlayer {
    private SoundPool soundPool;

    public WarningSoundPlayer(Context context) {
        // Allows up to 10 streams at once on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(context, R.raw.warring01, 1);

    }

    public void playWarning() {
        soundPool.play(1, 1, 1, 0, 0, 1);
    }

    public void release() {
        soundPool.release();
    }
}
