/*
 * Stops the current recording when the status-bar change broadcast arrives during a mode switch.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.screenrecorder.screenshot.HwLog;

class PadPcSwitchReceiver extends BroadcastReceiver {
    PadPcSwitchReceiver(AccessMarker marker) {
    }

    public void onReceive(Context context, Intent intent) {
        // Both context and intent must be non-null; if either is null, only an error is logged.
        // Other actions are ignored without a log.
        if (context != null && intent != null) {
            if ("com.android.server.pc.action.CHANGE_STATUS_BAR".equals(intent.getAction())) {
                HwLog.logInfo("ScreenRecordService", "switch mode, will stopRecord");
                ScreenRecordService.stopCurrentRecord();
            }
            return;
        }
        HwLog.logError("ScreenRecordService", "PadPcSwitchReceiver == null");
    }
}
