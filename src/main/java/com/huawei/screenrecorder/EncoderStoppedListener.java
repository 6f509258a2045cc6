package com.huawei.screenrecorder;

import android.net.Uri;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Called when the encoder stops. Cleanup is posted to the controller's handler rather than run on
 * the calling thread. fileCount is only logged.
 */
class EncoderStoppedListener implements MediaEventCallback {
    final RecordingController owner;

    EncoderStoppedListener(final RecordingController ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void onEvent(int stopReason, int fileCount, Uri uri) {
        HwLog.logDebug(RecordingController.LOG_TAG, "getEncoderStopped event will delete file count:" + fileCount);
        owner.handler.post(new CancelCleanupRunnable(this, uri));
    }
}
