package com.huawei.screenrecorder;

import android.content.Intent;

import b.k.a.d;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

/**
 * State covering the projection permission request and the navigation page.
 */
public class PermissionAndNavState implements RecordState {
    MediaProjectPermissionController navPage;
    private ScreenRecordService mService;
    private RecorderModel status;

    public PermissionAndNavState(ScreenRecordService service) {
        this.mService = service;
        this.status = RecorderModel.getInstance();
    }

    @Override
    public boolean execute(int extraData) {
        // If recording cannot start, the current state is cleared and navPage stays unset.
        if (!ScreenRecorderUtil.canStartScreenRecord(this.mService)) {
            this.status.setCurrentState(null);
            return false;
        }
        this.navPage = new MediaProjectPermissionController(this.mService);
        this.navPage.onStart();
        // Both paths return false.
        return false;
    }

    @Override
    public void enterEnd() {
        MediaProjectPermissionController mediaProjectPermissionController = this.navPage;
        // If dismissDialog returns false, the navigation activity is told to finish by broadcast
        // instead. A null navPage skips this step.
        if (mediaProjectPermissionController != null && !mediaProjectPermissionController.dismissDialog()) {
            d.b(this.mService).d(new Intent("com.huawei.screenrecorder.finishNAVActivity"));
        }
        // After clearing the state, the service stops itself.
        this.status.setCurrentState(null);
        this.mService.stopSelf();
    }

    @Override
    public void enterStop() {
        HwLog.logInfo("PermissionAndNavState", "enter onStop");
    }

    @Override
    public void enterPause() {
        HwLog.logInfo("PermissionAndNavState", "enter onPause");
    }

    @Override
    public void enterResume() {
        HwLog.logInfo("PermissionAndNavState", "enter onResume");
    }
}
