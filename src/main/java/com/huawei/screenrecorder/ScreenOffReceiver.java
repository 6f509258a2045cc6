/*
 * Ends whatever recording is in progress through ScreenRecordService's static stop, with no
 * reference to a service instance.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * The screen turned off: the recording in progress ends and is saved.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    ScreenOffReceiver(AccessMarker marker) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && "android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            HwLog.logInfo("ScreenRecordService", "screen off, will stop");
            ScreenRecordService.stopCurrentRecord();
        }
    }
}
