/*
 * Handler that runs audio start and stop requests for RealScreenRecorder on the looper passed in,
 * so they execute on that looper's thread rather than on the sender's.
 */
package com.huawei.screenrecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.screenrecorder.screenshot.HwLog;

class CreateAudioHandler extends Handler {
    final RealScreenRecorder recorder;

    CreateAudioHandler(RealScreenRecorder realScreenRecorder, Looper looper) {
        super(looper);
        this.recorder = realScreenRecorder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RealScreenRecorder.MSG_AUDIO_START:
            case RealScreenRecorder.MSG_AUDIO_STOP:
                // Both codes share one static entry point, and msg.what is passed along so that it
                // can tell start from stop.
                RealScreenRecorder.createMicReleaseSubmix(this.recorder, msg.what);
                break;
            default:
                HwLog.logInfo("RealScreenRecord", "mCreateAudioHandler do nothing in handleMessage");
                break;
        }
        super.handleMessage(msg);
    }
}
