/*
 * Reacts to the platform's user-switched action, read from IntentExEx rather than a constant, by
 * calling the service's static stop for the recording in progress.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.content.IntentExEx;
import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * The user switched: the recording in progress ends and is saved.
 */
class UserSwitchReceiver extends BroadcastReceiver {
    UserSwitchReceiver(AccessMarker marker) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && IntentExEx.getActionUserSwitched().equals(intent.getAction())) {
            HwLog.logInfo("ScreenRecordService", "user switched, will stop");
            ScreenRecordService.stopCurrentRecord();
        }
    }
}
