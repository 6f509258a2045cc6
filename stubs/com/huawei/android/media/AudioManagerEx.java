package com.huawei.android.media;

import android.app.ActivityThread;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device platform's AudioManagerEx. The mode callback follows the framework's
 * AudioManager mode (addOnModeChangedListener); isSourceActive reads the framework's active
 * recordings; concurrent capture is a feature a plain device does not have.
 */
public class AudioManagerEx {
    private final Map<IAudioModeCallback, AudioManager.OnModeChangedListener> listeners = new HashMap<>();

    private static AudioManager audioManager() {
        Context context = ActivityThread.currentApplication();
        return context == null ? null : context.getSystemService(AudioManager.class);
    }

    public void registerAudioModeCallback(IAudioModeCallback callback, Handler handler) {
        AudioManager manager = audioManager();
        if (manager == null || callback == null) {
            return;
        }
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        AudioManager.OnModeChangedListener listener = callback::onAudioModeChanged;
        listeners.put(callback, listener);
        manager.addOnModeChangedListener(target::post, listener);
    }

    public void unregisterAudioModeCallback(IAudioModeCallback callback) {
        AudioManager manager = audioManager();
        AudioManager.OnModeChangedListener listener = listeners.remove(callback);
        if (manager != null && listener != null) {
            manager.removeOnModeChangedListener(listener);
        }
    }

    public static boolean isSourceActive(int source) {
        AudioManager manager = audioManager();
        if (manager == null) {
            return false;
        }
        for (AudioRecordingConfiguration config : manager.getActiveRecordingConfigurations()) {
            if (config.getClientAudioSource() == source) {
                return true;
            }
        }
        return false;
    }

    public static void requestConcurrentAudioRecord(int request) {
    }
}
