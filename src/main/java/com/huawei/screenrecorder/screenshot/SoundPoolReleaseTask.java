package com.huawei.screenrecorder.screenshot;

/**
 * Releases the sound pool, posted with a delay by {@link ScreenRecorderUtil#playSoundAndRelease()}.
 */
class SoundPoolReleaseTask implements Runnable {

    /**
     * Releases the shared pool. The static field keeps pointing at it until loadSound creates a
     * new one.
     */
    @Override
    public void run() {
        ScreenRecorderUtil.soundPool.release();
    }
}
