package com.huawei.screenrecorder;

import android.net.Uri;

import com.huawei.screenrecorder.screenshot.RecorderReporter;

/**
 * Posted once the encoder has stopped after a cancel. It deletes the recorded content and then
 * moves the session to the stopping state.
 */
class CancelCleanupRunnable implements Runnable {
    final EncoderStoppedListener owner;

    final Uri uri;

    CancelCleanupRunnable(final EncoderStoppedListener ownerInstance,
                        final Uri uri) {
        owner = ownerInstance;
        this.uri = uri;
    }

    @Override
    public void run() {
        RecorderReporter.reportEvent(owner.owner.service, "screenrecorder_cancel");
        RecorderModel recorderModel = RecorderModel.getInstance();
        int fileCount = recorderModel.getFileCount();
        // Makes one delete call per index below getFileCount(). A count of zero deletes nothing,
        // and the state still switches.
        for (int i = 0; i < fileCount; i++) {
            RecordingController.deleteRecording(owner.owner, recorderModel.getVideoFilePath(i), uri);
        }
        // The state change comes only after every delete call has returned; then the protect view
        // goes and the process end is asked for.
        RecordState stoppingState = owner.owner.stateFactory.getState(StoppingState.class);
        owner.owner.session.setCurrentState(stoppingState);
        StoppingState.stopAndKillProcess((StoppingState) stoppingState);
    }
}
