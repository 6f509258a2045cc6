/*
 * Each command asks the factory for the next state, makes it current in RecorderModel and enters
 * it. Cancel and stop make the new state current before entering it, while pause enters PauseState
 * first. Entering this state starts the real recorder and turns the touch feedback icon on when
 * show-touch is set.
 */
package com.huawei.screenrecorder;

import android.os.Handler;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.RecorderReporter;

/**
 * State while recording. Entered once from IdleState, which starts the recorder; PauseState and
 * the cancel dialog's keep button return to it without entering it again.
 */
public class ResumeState implements RecordState {
    Handler handler;
    RecorderModel status;
    private ScreenRecordService mService;
    private RecordStateFactory manager;

    public ResumeState(ScreenRecordService service) {
        this.mService = service;
        this.manager = RecordStateFactory.getInstance(this.mService);
        this.handler = this.mService.getMainHandler();
        this.status = RecorderModel.getInstance();
    }

    @Override
    public boolean enter(int extraData) {
        RealScreenRecorder.getInstance(this.mService).startRecord();
        RecordSettings settings = RecordSettings.getInstance();
        if (settings.isShowTouch()) {
            settings.setFeedbackIconVisibility(this.mService, true);
        }
        return true;
    }

    @Override
    public void cancel() {
        // This is fetched before the current state changes, so the fresh controller falls back to
        // this state.
        RecordState controller = this.manager.getState(RecordingController.class);
        this.status.setCurrentState(controller);
        controller.enter(0);
    }

    @Override
    public void stop() {
        // Recorded time is in microseconds, so 12,500,000 µs gives "12500". The size is null, so
        // it is left out of the report.
        String durationMs = "" + (RecorderModel.getInstance().getRecordedTimeUs() / 1000);
        RecorderReporter.reportVideoDuration(this.mService, durationMs, null);
        RecordState stopping = this.manager.getState(StoppingState.class);
        this.status.setCurrentState(stopping);
        stopping.enter(0);
    }

    @Override
    public void pause() {
        RecordState pauseState = this.manager.getState(PauseState.class);
        // PauseState is entered while this state is still current, and only then made current.
        pauseState.enter(0);
        this.status.setCurrentState(pauseState);
    }

    @Override
    public void resume() {
        // Recording is already running, so a resume only logs.
        HwLog.logInfo("ResumeState", "enter onResume");
    }
}
