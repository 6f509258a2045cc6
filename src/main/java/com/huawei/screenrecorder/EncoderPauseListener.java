package com.huawei.screenrecorder;

import android.net.Uri;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Forwards the encoder's pause event to the pause state's handler. The stop reason, file count
 * and URI are ignored.
 */
class EncoderPauseListener implements MediaEventCallback {
    final PauseState state;

    EncoderPauseListener(PauseState pauseState) {
        this.state = pauseState;
    }

    @Override
    public void onEvent(int stopReason, int fileCount, Uri uri) {
        HwLog.logDebug("PauseState", "getEncoderPaused event");
        // Posting moves the follow-up work onto the handler's looper instead of the thread that
        // delivered the event.
        this.state.handler.post(new ElapsedTimeTask(this));
    }
}
