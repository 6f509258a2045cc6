/*
 * Runnable that kills the app's own process once recording has finished. It returns without acting
 * while a recorder state other than StoppingState is current, and also when thumbnails are enabled
 * and the screenshot animator is still showing. With no current state at all, the kill goes ahead.
 */
package com.huawei.screenrecorder;

import android.os.Process;

import com.huawei.screenrecorder.screenshot.HwLog;

class ProcessKillTask implements Runnable {
    final ScreenRecordService service;

    ProcessKillTask(ScreenRecordService service) {
        this.service = service;
    }

    @Override
    public void run() {
        RecordState stateNow = RecorderModel.getInstance().getCurrentState();
        if (stateNow != null && !(stateNow instanceof StoppingState)) {
            return;
        }
        ScreenshotAnimator screenshotView = null;
        if (service.isThumbnailEnabled()) {
            screenshotView = ScreenshotAnimator.getInstance(service.getApplicationContext());
        }

        if (screenshotView == null || !screenshotView.isShowing()) {
            HwLog.logInfo("ScreenRecordService", "current screen record finished, start to kill process");
            Process.killProcess(Process.myPid());
        }
    }
}
