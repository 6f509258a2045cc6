/*
 * Broadcast receiver that reads an int "status" extra. For status 1, 2 or 3 it clears
 * ScreenRecordService.keepRecording, marks the stop as caused by a call and stops the current
 * recording; status 0 is only logged.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.screenrecorder.screenshot.HwLog;

class VideoCallReceiver extends BroadcastReceiver {

    VideoCallReceiver(PowerDownReceiver powerDownReceiver) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent == null) || (intent.getAction() == null)) {
            return;
        }
        String exceptionStr = "VideoCallReceiver getIntExtra BadParcelableException.";
        // Defaults to 0, so a missing extra or a failed read falls into the do-nothing branch.
        int status = 0;
        try {
            status = intent.getIntExtra("status", 0);
        } catch (BadParcelableException e) {
            HwLog.logError("ScreenRecordService", exceptionStr);
        } catch (Exception e) {
            exceptionStr = "VideoCallReceiver getIntExtra " + e.getClass();
            HwLog.logError("ScreenRecordService", exceptionStr);
        }
        if (status == 0) {
            HwLog.logInfo("ScreenRecordService", "video call, do nothing...");
        } else if (status == 1 || status == 2 || status == 3) {
            HwLog.logInfo("ScreenRecordService", "video call, changeToStop...");
            ScreenRecordService.keepRecording = false;
            ScreenRecordService.isStoppedByCall = true;
            ScreenRecordService.stopCurrentRecord();
        }
    }
}
