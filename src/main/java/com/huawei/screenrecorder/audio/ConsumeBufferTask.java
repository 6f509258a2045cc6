/*
 * Runnable that calls VoipEncoderWorker.mixAudioLoop for its worker on whatever thread executes
 * it, then logs once that loop returns.
 */
package com.huawei.screenrecorder.audio;

import com.huawei.screenrecorder.screenshot.HwLog;

class ConsumeBufferTask implements Runnable {
    final VoipEncoderWorker audioWorker;

    ConsumeBufferTask(VoipEncoderWorker voipEncoderWorker) {
        audioWorker = voipEncoderWorker;
    }

    @Override
    public void run() {
        VoipEncoderWorker.mixAudioLoop(audioWorker);
        HwLog.logInfo(TAG, "consume buffer end");
    }

    private static final String TAG = "VoipEncoderWorker";
}
