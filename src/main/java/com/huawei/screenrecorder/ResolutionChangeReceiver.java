/*
 * On the will-change-screen-resolution broadcast, sets the service's static isDefaultFlagN true
 * and isDefaultFlagM false, then calls resetResolution. A null intent, a null action or any other
 * action is only logged.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.screenrecorder.screenshot.HwLog;

class ResolutionChangeReceiver extends BroadcastReceiver {
    ResolutionChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HwLog.logInfo("ScreenRecordService", "mScreenResolutionChangeReceiver");
        if (intent != null && intent.getAction() != null
                && "huawei.intent.action.WILL_CHANGE_SCREEN_RESOLUTION_ACTION".equals(intent.getAction())) {
            ScreenRecordService.isDefaultFlagN = true;
            ScreenRecordService.isDefaultFlagM = false;
            ScreenRecordService.resetResolution();
        }
    }
}
