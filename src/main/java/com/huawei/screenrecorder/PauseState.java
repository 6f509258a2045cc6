/*
 * Recording state entered on pause. enter hides touch feedback, attaches an encoder listener and
 * pauses the recorder. resume and stop add the elapsed pause to RecorderModel before moving to
 * ResumeState or StoppingState, while cancel moves to RecordingController without adding it.
 * handler is where EncoderPauseListener posts its follow-up task.
 */
package com.huawei.screenrecorder;

import android.os.Handler;
import android.os.SystemClock;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.RecorderReporter;

public class PauseState implements RecordState {
    /**
     * Start of the pause on the elapsedRealtime clock; stop and resume subtract it from the
     * current reading.
     */
    long pauseStartTime = 0;
    Handler handler;
    RecorderModel status;
    private ScreenRecordService mService;
    private RecordStateFactory manager;

    public PauseState(ScreenRecordService service) {
        this.mService = service;
        this.manager = RecordStateFactory.getInstance(this.mService);
        this.handler = this.mService.getMainHandler();
        this.status = RecorderModel.getInstance();
    }

    @Override
    public boolean enter(int extraData) {
        RecorderReporter.reportPause(this.mService, "screenrecorder_pause");
        RecordSettings settings = RecordSettings.getInstance();
        if (settings.isShowTouch()) {
            settings.setFeedbackIconVisibility(this.mService, false);
        }
        NotificationHelper.getInstance(this.mService).sendCommand(12, null, 0);
        EncoderPauseListener listener = new EncoderPauseListener(this);
        // The listener is attached before pauseRecord so that the encoder's pause event can reach
        // it.
        RealScreenRecorder.getInstance(this.mService).attachListener(listener);
        RealScreenRecorder.getInstance(this.mService).pauseRecord();
        return true;
    }

    @Override // com.huawei.screenrecorder.RecordState
    public void cancel() {
        // cancel discards the pause without adding any paused time, then re-enters
        // RecordingController with 0.
        RecordState controller = this.manager.getState(RecordingController.class);
        this.status.setCurrentState(controller);
        controller.enter(0);
    }

    @Override // com.huawei.screenrecorder.RecordState
    public void stop() {
        // Example: a clock reading of 50000 ms with pauseStartTime 42000 adds 8000 ms as paused
        // time.
        long pause = SystemClock.elapsedRealtime() - this.pauseStartTime;
        RecorderModel.getInstance().addPausedTime(pause);
        // Microseconds become milliseconds by integer division: 12345678 µs reports "12345".
        String durationMs = "" + (RecorderModel.getInstance().getRecordedTimeUs() / 1000);
        RecorderReporter.reportVideoDuration(this.mService, durationMs, null);
        RecordState stopping = this.manager.getState(StoppingState.class);
        this.status.setCurrentState(stopping);
        stopping.enter(0);
    }

    @Override // com.huawei.screenrecorder.RecordState
    public void pause() {
        HwLog.logInfo("PauseState", " enter onPause");
    }

    @Override // com.huawei.screenrecorder.RecordState
    public void resume() {
        long pause = SystemClock.elapsedRealtime() - this.pauseStartTime;
        RecorderModel.getInstance().addPausedTime(pause);
        RecorderReporter.reportResume(this.mService, "screenrecorder_resume");
        RealScreenRecorder.getInstance(this.mService).resumeRecord();
        RecordState resume = this.manager.getState(ResumeState.class);
        // Unlike stop and cancel, ResumeState is made current here without a call to its enter.
        this.status.setCurrentState(resume);
        // Touch feedback is shown again only if show-touch is on, mirroring enter.
        RecordSettings settings = RecordSettings.getInstance();
        if (settings.isShowTouch()) {
            settings.setFeedbackIconVisibility(this.mService, true);
        }
    }
}
