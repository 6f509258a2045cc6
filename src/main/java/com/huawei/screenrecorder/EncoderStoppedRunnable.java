package com.huawei.screenrecorder;

import android.net.Uri;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

public final class EncoderStoppedRunnable implements Runnable {
    public final EncoderCallbackImpl owner;
    public final Uri uri;

    public EncoderStoppedRunnable(EncoderCallbackImpl encoderCallbackImpl, Uri uri) {
        this.owner = encoderCallbackImpl;
        this.uri = uri;
    }

    @Override
    public final void run() {
        EncoderCallbackImpl encoderCallbackImpl = this.owner;
        Uri uri = this.uri;
        encoderCallbackImpl.owner.notificationHelper.sendCommand(12, null, 0);
        // The stop sound: played once loaded, released a second later.
        ScreenRecorderUtil.loadSound();
        ScreenRecorderUtil.setSoundLoadListener();
        ScreenRecorderUtil.playSoundAndRelease();
        StoppingState.showStopToast(encoderCallbackImpl.owner, encoderCallbackImpl.owner.stopReason, encoderCallbackImpl.owner.fileCount);
        RecorderModel instance = RecorderModel.getInstance();
        for (int i = 0; i < encoderCallbackImpl.owner.fileCount; i++) {
            String videoFilePath = instance.getVideoFilePath(i);
            // A missing path skips only that index, and the loop continues.
            if (videoFilePath == null) {
                HwLog.logError("StopingState", "getScreenRecorderFilePath odlFilePath == null index = " + i);
            } else if ((encoderCallbackImpl.owner.stopReason == 5 || encoderCallbackImpl.owner.stopReason == 9 || encoderCallbackImpl.owner.stopReason == 12) && i == encoderCallbackImpl.owner.fileCount - 1) {
                // Last file with these codes: delete it by its uri, then finish
                StoppingState.deleteRecordingByUri(encoderCallbackImpl.owner, videoFilePath, uri);
                StoppingState.stopAndKillProcess(encoderCallbackImpl.owner);
                return;
            } else if (encoderCallbackImpl.owner.stopReason == 7 || encoderCallbackImpl.owner.stopReason == 8) {
                StoppingState.stopAndKillProcess(encoderCallbackImpl.owner);
                return;
            } else {
                // Called before each task starts.
                encoderCallbackImpl.owner.service.onSaveTaskStarted();
                new FileSaveTask(encoderCallbackImpl.owner.service, videoFilePath, i, encoderCallbackImpl.owner.callbackBridge, uri).execute(new Void[0]);
            }
        }
    }
}
