package com.huawei.screenrecorder;

import android.net.Uri;

import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;

class EncoderCallbackImpl implements MediaEventCallback {
    final StoppingState owner;

    EncoderCallbackImpl(StoppingState stoppingState) {
        this.owner = stoppingState;
    }

    @Override
    public void onEvent(int stopReason, int fileCount, Uri uri) {
        HwLog.logInfo("StopingState", "getEncoderStopped event stopReason:" + stopReason + " fileCount:" + fileCount);
        // From Android 11 on, a null uri means no row was made (a stop before the file was
        // created); the stop still finishes with its toast.
        if (!DeviceFlags.isBelowAndroid11 && uri == null) {
            HwLog.logWarn("StopingState", "uri = null.");
        }
        this.owner.fileCount = fileCount;
        this.owner.stopReason = stopReason;
        this.owner.handler.post(new EncoderStoppedRunnable(this, uri));
    }
}
