package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * The device shuts down: the recording in progress ends so that its file is finished.
 */
class PowerDownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
            HwLog.logInfo("ScreenRecordService", "power down, will stop");
            ScreenRecordService.stopCurrentRecord();
        }
    }
}
