package com.huawei.screenrecorder;

import android.provider.Settings;

import com.huawei.android.util.JlogEx;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.ProtectView;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

/**
 * Initial recording state. The constructor sets up the protect view, touch-feedback settings and
 * notification. enter either moves to ResumeState or stops the service. Pause, resume, stop and
 * cancel do nothing here.
 */
public class IdleState implements RecordState {
    private static final String TAG = "IdleState";

    private ScreenRecordService service;

    private RecorderModel sessionManager;

    private RecordStateFactory stateManager;

    private RecordSettings settings;

    private ProtectView protectView;

    public IdleState(ScreenRecordService service) {
        JlogEx.d(480, "SCREEN_RECORDER_ON");
        this.service = service;
        settings = RecordSettings.getInstance();
        sessionManager = RecorderModel.getInstance();
        if (!ScreenRecorderUtil.isDeviceManagementMode()) {
            protectView = ProtectView.getInstance(this.service);
            protectView.addProtectView();
        }

        if (!DeviceFlags.isCarDevice) {
            // The stored show-touch value is written back to both settings so the feedback icon
            // matches it.
            boolean showTouch = settings.isShowTouch();
            settings.setShowFeedbackIcon(showTouch);
            settings.setShowTouch(showTouch);
        }
        NotificationController controller = NotificationController.getInstance(this.service);
        // The channel and notification are created only when live notification is off. enter
        // likewise skips RecorderTimerView in that case.
        if (!ScreenRecorderUtil.isLiveNotificationOn(this.service)){
            controller.createNotificationChannel();
            controller.initServiceNotification();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean enter(int mode) {
        HwLog.logInfo(TAG, "IdleState enter");
        if (ScreenRecorderUtil.canStartScreenRecord(service)) {
            sessionManager.refreshStorageDir();
            if (!ScreenRecorderUtil.isLiveNotificationOn(service)){
                RecorderTimerView.getInstance(service);
            }
            stateManager = RecordStateFactory.create(service);
            RecordState resumeState = stateManager.getState(ResumeState.class);
            // The state is installed before its enter runs, so the state machine already reports
            // it as current. Mode 0 is always passed, whatever mode was received.
            sessionManager.setCurrentState(resumeState);
            resumeState.enter(0);
            return true;
        } else {
            RecordSettings settings = RecordSettings.getInstance();
            // Without WRITE_SETTINGS permission the feedback icon is left as it is.
            if (Settings.System.canWrite(service)) {
                if (settings.isShowTouch()) {
                    settings.setFeedbackIconVisibility(service, false);
                }
            }
            NotificationController.getInstance(service).cancelNotification();
            // On failure the current state is cleared and the service stops itself.
            sessionManager.setCurrentState(null);
            // The protect view only exists outside device management mode.
            if (protectView != null) {
                protectView.removeProtectView();
            }
            service.stopSelf();
            return false;
        }
    }

}
