package com.huawei.screenrecorder.screenshot;

import android.media.SoundPool;

/**
 * Will be called by system when the sound load finished.
 */
class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener {

    /**
     * Plays whenever loading ends, ignoring status and sampleId, and uses the static soundId.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        ScreenRecorderUtil.soundPool.play(ScreenRecorderUtil.soundId, 1, 1, 1, 0, 1);
    }
}
