/*
 * Handles the confirm button of the navigation guide: it logs the click, sends the confirm action
 * as a local broadcast with nav_finish_key set to true, then finishes the activity it was built
 * with.
 */
package com.huawei.screenrecorder.activities;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.HwLog;

public final class FinalButtonClickListener implements View.OnClickListener {
    public final ScreenNavigationActivity activity;

    public FinalButtonClickListener(ScreenNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HwLog.logInfo("ScrNavActivity", "click FinalButton");
        Intent intent = new Intent("action.navActivity.confirm");
        intent.putExtra("nav_finish_key", true);
        // A local broadcast reaches only receivers registered in this same process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        HwLog.logInfo("ScreenRecorderUtil", "sendUserBroadCast while click mStartScreen");
        AppUtils.finishActivity(activity);
    }
}
