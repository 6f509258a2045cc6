/*
 * Acts as the recording state of a state machine whose current state is kept in the shared
 * RecorderModel. stop, pause and resume send command 12 through the notification helper and hand
 * control to the stopping, pause or fallback state. Cancelling comes in two halves: enter(1)
 * cancels the notification, installs an EncoderStoppedListener and stops the encoder. That
 * listener later posts the cleanup, which deletes each recorded file through deleteRecording and
 * then moves to the stopping state.
 */
package com.huawei.screenrecorder;

import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecorderReporter;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.screenshot.StorageUtil;

import java.io.File;
import java.util.Objects;

public class RecordingController implements RecordState {
    static final String LOG_TAG = "CancelStats";
    /**
     * This is the service's main handler, and EncoderStoppedListener posts the cleanup runnable to
     * it, so every delete runs on that handler's thread.
     */
    Handler handler;
    ScreenRecordService service;
    RecordStateFactory stateFactory;
    RecorderModel session;
    RecordState fallbackState;
    private NotificationHelper notificationHelper;
    /**
     * Set true by enter(1) and never cleared in this class, so every later enter call also takes
     * the stop path.
     */
    private boolean recordingStopped = false;

    public RecordingController(ScreenRecordService service, RecordState fallbackState) {
        this.service = service;
        this.fallbackState = fallbackState;
        stateFactory = RecordStateFactory.getInstance(service);
        notificationHelper = NotificationHelper.getInstance(service);
        handler = service.getMainHandler();
        session = RecorderModel.getInstance();
    }

    /**
     * Deletes the recorded file at filePath. The uri is only the last file's, so each file of a
     * split recording is found by its name; without a path the uri is deleted. A null controller
     * throws before any delete.
     */
    static void deleteRecording(RecordingController controller, String filePath, Uri uri) {
        Objects.requireNonNull(controller);
        if (filePath == null) {
            ScreenRecorderUtil.deleteFileByUri(controller.service, uri);
            return;
        }
        // Only the file's display name is matched. For example, a path ending in clip_2.mp4
        // deletes the rows named clip_2.mp4 under StorageUtil's content uri, whatever folder they
        // are in.
        String[] name = {new File(filePath).getName()};
        // The three listed runtime exceptions are logged by class and swallowed, so a failed
        // delete does not stop the caller's per-file loop.
        try {
            controller.service.getContentResolver().delete(StorageUtil.getContentUri(controller.service),
                    MediaStore.MediaColumns.DISPLAY_NAME + "=?", name);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            HwLog.logError(LOG_TAG, "delete recording failed " + e.getClass());
        }
    }

    /**
     * Does the same registration that enter does inline: builds an EncoderStoppedListener for the
     * controller, sets it as the recorder's encode-finish listener and returns it.
     */
    static MediaEventCallback createCancelListener(RecordingController controller) {
        EncoderStoppedListener listener = new EncoderStoppedListener(controller);
        RealScreenRecorder.getInstance(controller.service).setEncodeFinishListener(listener);
        return listener;
    }

    @Override
    public void cancel() {
        HwLog.logInfo(LOG_TAG, "enter onCancel!");
    }

    @Override
    public boolean enter(int reason) {
        // Reason 1 stops the encoder, and EncoderStoppedListener then posts the cleanup. Other
        // reasons, unless a reason-1 stop came earlier, send command 10 with the file count as the
        // count.
        if (reason == 1) {
            recordingStopped = true;
        }
        StateCallbackAdapter callback = new StateCallbackAdapter(this);
        if (recordingStopped) {
            NotificationController notificationController = NotificationController.getInstance(service);
            notificationController.cancelNotification();
            EncoderStoppedListener listener = new EncoderStoppedListener(this);
            RealScreenRecorder.getInstance(service).setEncodeFinishListener(listener);
            RealScreenRecorder.getInstance(service).stopRecord();
        } else {
            // Command 10 carries the current file count, so a recording split into 3 files sends
            // 10 with count 3.
            int fileCount = session.getFileCount();
            notificationHelper.sendCommand(10, callback, fileCount);
        }
        return true;
    }

    @Override
    public void stop() {
        notificationHelper.sendCommand(12, null, 0);
        // Divides the recorded time by 1000 and reports it as a decimal string, so 5000000 becomes
        // "5000".
        long videoLength = RecorderModel.getInstance().getRecordedTimeUs() / 1000L;
        RecorderReporter.reportVideoDuration(service, videoLength + "", null);
        RecordState stopState = stateFactory.getState(StoppingState.class);
        session.setCurrentState(stopState);
        stopState.enter(0);
    }

    @Override
    public void pause() {
        notificationHelper.sendCommand(12, null, 0);
        // Unlike stop, the pause state handles the request before it becomes current.
        RecordState switchState = stateFactory.getState(PauseState.class);
        switchState.enter(0);
        session.setCurrentState(switchState);
    }

    @Override
    public void resume() {
        notificationHelper.sendCommand(12, null, 0);
        session.setCurrentState(fallbackState);
        fallbackState.resume();
    }
}
