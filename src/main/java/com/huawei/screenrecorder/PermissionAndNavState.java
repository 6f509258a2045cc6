/*
 * First recording state. It checks whether recording may start and, if so, opens the media
 * projection permission flow through MediaProjectPermissionController. cancel tears the flow down
 * and stops the service, while stop, pause and resume only log.
 */
package com.huawei.screenrecorder;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

public class PermissionAndNavState implements RecordState {
    MediaProjectPermissionController navPage;
    private ScreenRecordService mService;
    private RecorderModel status;

    public PermissionAndNavState(ScreenRecordService service) {
        this.mService = service;
        this.status = RecorderModel.getInstance();
    }

    @Override
    public boolean enter(int extraData) {
        if (!ScreenRecorderUtil.canStartScreenRecord(this.mService)) {
            this.status.setCurrentState(null);
            // enter returns false on both paths; on this one the current state is cleared first,
            // so RecorderModel no longer points at this state.
            return false;
        }
        this.navPage = new MediaProjectPermissionController(this.mService);
        this.navPage.onStart();
        return false;
    }

    @Override
    public void cancel() {
        // When navPage is null, or dismissDialog returns true, no broadcast is sent; only a false
        // return sends the local broadcast that asks the navigation activity to finish.
        if (this.navPage != null && !this.navPage.dismissDialog()) {
            LocalBroadcastManager.getInstance(this.mService).sendBroadcast(new Intent("com.huawei.screenrecorder.finishNAVActivity"));
        }
        this.status.setCurrentState(null);
        this.mService.stopSelf();
    }

    @Override
    public void stop() {
        HwLog.logInfo("PermissionAndNavState", "enter onStop");
    }

    @Override
    public void pause() {
        HwLog.logInfo("PermissionAndNavState", "enter onPause");
    }

    @Override
    public void resume() {
        HwLog.logInfo("PermissionAndNavState", "enter onResume");
    }
}
