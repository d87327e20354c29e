/*
 * Plays a short screenshot sound through a single shared SoundPool. The constructor loads the
 * sound once and playScreenshotSound plays it. release frees the pool and clears the instance so
 * the next getInstance builds and loads a new one.
 */
package com.lanmenix.iot.camera.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.log.LogUtil;

public class SoundPoolHelper {

    private static volatile SoundPoolHelper instance;
    private Context context;

    private SoundPool soundPool = null;

    private int soundId;

    private SoundPoolHelper(Context context) {
        this.context = context.getApplicationContext();
        loadSound();
    }


    public static SoundPoolHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundPoolHelper.class) {
                if (instance == null) {
                    instance = new SoundPoolHelper(context);
                }
            }
        }
        return instance;
    }

    private void loadSound() {
        LogUtil.debug("SoundPoolHelper", "loadSound");
        // The pool plays one stream at a time on the system stream, loading is asynchronous, and
        // the listener only logs its status.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            LogUtil.debug("SoundPoolHelper", "sampleId -> " + sampleId + ",status ->" + status);
        });
        soundId = soundPool.load(context, R.raw.screenshot_sound,1);
    }

    public void playScreenshotSound() {
        LogUtil.debug("SoundPoolHelper", "playScreenshotSound ->");
        // This plays at full volume on both channels, lowest priority, no loop and normal rate.
        soundPool.play(soundId, 1,1,0,0,1);
    }

    public void release() {
        if (instance != null) {
            soundPool.unload(soundId);
            soundPool.release();
            instance = null;
        }
    }
}
