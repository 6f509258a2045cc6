package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Hears the guide's "action.navActivity.confirm". True (the guide's button) marks the guide as
 * seen and goes on to recording; false (the guide was left) ends the pending start as the
 * dialog's cancel button does.
 */
class NavActivityReceiver extends BroadcastReceiver {
    final MediaProjectPermissionController controller;

    NavActivityReceiver(MediaProjectPermissionController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"action.navActivity.confirm".equals(intent.getAction())) {
            return;
        }
        boolean isConfirmed = false;
        // A failed read leaves isConfirmed false, which is handled as leaving the guide.
        try {
            isConfirmed = intent.getBooleanExtra("nav_finish_key", false);
        } catch (BadParcelableException e) {
            HwLog.logError("MediaProjectPermission", "onReceive getBooleanExtra BadParcelableException.");
        } catch (Exception e) {
            HwLog.logError("MediaProjectPermission", "onReceive getBooleanExtra Exception.");
        }
        HwLog.logInfo("MediaProjectPermission", "NavActivityReceiver nav_finish_key = " + isConfirmed);
        if (isConfirmed) {
            controller.setNavActivityShow(true);
            // gotoIdleState drops this receiver, so the false that the guide's onPause sends next
            // is not delivered.
            controller.gotoIdleState(controller.context);
        } else {
            new CancelClickListener(controller).onClick(null, 0);
        }
    }
}
