/*
 * Runs on the stopping state's handler after the encoder reports that it stopped. It sends command
 * 12 to the notification helper, plays the stop sound and shows the stop toast, then goes through
 * the recorded files by index. For each index it either saves the file with a FileSaveTask, or it
 * stops and kills the process and ends the loop early, depending on the stop reason. It reads the
 * stop reason and file count from the StoppingState, where EncoderCallbackImpl stores them just
 * before posting this runnable.
 */
package com.huawei.screenrecorder;

import android.net.Uri;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

public final class EncoderStoppedRunnable implements Runnable {
    public final EncoderCallbackImpl owner;
    /**
     * May be null. It is passed unchanged to deleteRecordingByUri and to every FileSaveTask.
     */
    public final Uri uri;

    public EncoderStoppedRunnable(EncoderCallbackImpl encoderCallbackImpl, Uri uri) {
        this.owner = encoderCallbackImpl;
        this.uri = uri;
    }

    @Override
    public final void run() {
        StoppingState state = owner.owner;
        state.notificationHelper.sendCommand(12, null, 0);
        // The stop sound: played once loaded, released a second later.
        ScreenRecorderUtil.loadSound();
        ScreenRecorderUtil.setSoundLoadListener();
        ScreenRecorderUtil.playSoundAndRelease();
        StoppingState.showStopToast(state, state.stopReason, state.fileCount);
        RecorderModel instance = RecorderModel.getInstance();
        // With a fileCount of 0 the loop body never runs, so nothing is saved or deleted, while
        // the command, sound and toast above still happen.
        for (int i = 0; i < state.fileCount; i++) {
            String videoFilePath = instance.getVideoFilePath(i);
            if (videoFilePath == null) {
                HwLog.logError("StopingState", "getScreenRecorderFilePath odlFilePath == null index = " + i);
            } else if ((state.stopReason == 5 || state.stopReason == 9 || state.stopReason == 12) && i == state.fileCount - 1) {
                // Last file with these codes: delete it by its uri, then finish
                StoppingState.deleteRecordingByUri(state, videoFilePath, uri);
                StoppingState.stopAndKillProcess(state);
                return;
            } else if (state.stopReason == 7 || state.stopReason == 8) {
                StoppingState.stopAndKillProcess(state);
                return;
            } else {
                state.service.onSaveTaskStarted();
                new FileSaveTask(state.service, videoFilePath, i, state.callbackBridge, uri).execute(new Void[0]);
            }
        }
    }
}
