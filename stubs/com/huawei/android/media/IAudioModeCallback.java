package com.huawei.android.media;

/**
 * Stand-in for the device platform's IAudioModeCallback: told each new audio mode
 * (AudioManager.MODE_*) by AudioManagerEx.
 */
public abstract class IAudioModeCallback {
    public void onAudioModeChanged(int mode) {
    }
}
