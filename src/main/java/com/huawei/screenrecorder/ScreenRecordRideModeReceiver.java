/*
 * Handles the ride-mode change broadcast by calling ScreenRecordService.stopCurrentRecord() when
 * its HWRIDEMODE_STATUS extra is 1.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.screenrecorder.screenshot.HwLog;

public class ScreenRecordRideModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both null checks return early, before the action is read.
        if (intent == null || context == null) {
            return;
        }
        if ("huawei.intent.action.HWRIDEMODE_CHANGED".equals(intent.getAction())) {
            HwLog.logDebug("ScreenRecorderRideModeReceiver", "action: INTENT_CHANGE_RIDE_MODE , will changetoStop ");
            // A missing extra or a failed read leaves 0, which stops nothing.
            int rideMode = 0;
            try {
                rideMode = intent.getIntExtra("HWRIDEMODE_STATUS", 0);
            } catch (BadParcelableException e) {
                HwLog.logError("ScreenRecorderRideModeReceiver", "onReceive getIntExtra BadParcelableException.");
            } catch (Exception e) {
                HwLog.logError("ScreenRecorderRideModeReceiver", "onReceive getIntExtra Exception.");
            }
            if (rideMode == 1) {
                ScreenRecordService.stopCurrentRecord();
            }
        }
    }
}
