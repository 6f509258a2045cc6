/*
 * Stops the current recording when a PC screen-lock broadcast arrives while the device is casting
 * in PC mode and is not in pad PC mode.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.util.HwPCUtilsEx;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;

class PcScreenLockReceiver extends BroadcastReceiver {
    PcScreenLockReceiver(AccessMarker marker) {
    }

    public void onReceive(Context context, Intent intent) {
        boolean isPcProjecting;
        HwLog.logInfo("ScreenRecordService", "mDesktopModeScreenLockReceiver");
        if (intent != null && intent.getAction() != null) {
            // Cast mode alone is not enough: pad PC mode counts as not projecting, so a lock there
            // leaves the recording running.
            if (HwPCUtilsEx.isPcCastMode() && !PcDisplayUtil.isInPadPcMode()) {
                isPcProjecting = true;
            } else {
                isPcProjecting = false;
            }
            // Other actions are ignored.
            if ("action_pc_screen_lock".equals(intent.getAction()) && isPcProjecting) {
                HwLog.logInfo("ScreenRecordService", "PC screen lock, changeToStop");
                ScreenRecordService.stopCurrentRecord();
            }
        }
    }
}
