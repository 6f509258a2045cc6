/*
 * Stops the current recording when a desktop-mode broadcast reports the mode as off while the
 * screen is being projected. The extra is read defensively, and a read that fails counts as mode
 * off.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;

class DesktopModeReceiver extends BroadcastReceiver {
    DesktopModeReceiver(AccessMarker marker) {
    }

    public void onReceive(Context context, Intent intent) {
        HwLog.logInfo("ScreenRecordService", "mDesktopModeChangeReceiver");
        if (intent != null && intent.getAction() != null && "com.android.server.pc.action.desktop_mode".equals(intent.getAction())) {
            String logMsg = "onReceive getBooleanExtra Exception.";
            // Stays false if reading the extra throws, so a malformed broadcast during projection
            // also stops the recording.
            boolean isModeChanged = false;
            try {
                isModeChanged = intent.getBooleanExtra("mode", false);
            } catch (BadParcelableException e) {
                logMsg = "onReceive getBooleanExtra BadParcelableException.";
                HwLog.logError("ScreenRecordService", logMsg);
            } catch (Exception e) {
                HwLog.logError("ScreenRecordService", logMsg);
            }
            // Example: while projecting, "mode" true keeps recording; "mode" false, or absent,
            // calls stopCurrentRecord.
            if (PcDisplayUtil.isProjecting() && !isModeChanged) {
                HwLog.logInfo("ScreenRecordService", "Exit PC mode, changeToStop");
                ScreenRecordService.stopCurrentRecord();
            }
        }
    }
}
