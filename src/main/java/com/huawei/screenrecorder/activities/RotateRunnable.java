/*
 * Posted to the content view after a landscape flip; it reapplies the activity's padding using the
 * rotation the layout listener already stored.
 */
package com.huawei.screenrecorder.activities;

import com.huawei.screenrecorder.screenshot.HwLog;

class RotateRunnable implements Runnable {
    final GlobalLayoutListener layoutListener;

    RotateRunnable(GlobalLayoutListener listener) {
        this.layoutListener = listener;
    }

    @Override
    public void run() {
        HwLog.logInfo("ScrNavActivity", " start do navigation activity rotate");
        layoutListener.activity.updateLayout(layoutListener.activity.rotation);
    }
}
