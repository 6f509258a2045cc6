package com.huawei.screenrecorder.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Closes the guide on "com.huawei.screenrecorder.finishNAVActivity", which the service sends when
 * the pending start is cancelled or a recording stops.
 */
class FinishReceiver extends BroadcastReceiver {
    final ScreenNavigationActivity activity;

    FinishReceiver(ScreenNavigationActivity activity, Object marker) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.huawei.screenrecorder.finishNAVActivity".equals(intent.getAction())) {
            HwLog.logInfo("ScrNavActivity", "receive finishNAVActivity");
            AppUtils.finishActivity(activity);
        }
    }
}
