/*
 * Watches a setting through a ContentObserver and, on each change, posts a ConfigurationRunnable
 * to the timer container so the timer view gets a landscape configuration.
 */
package com.huawei.screenrecorder;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

class SettingsObserver extends ContentObserver {
    final RecorderTimerView owner;

    SettingsObserver(final RecorderTimerView ownerInstance, final Handler handler) {
        super(handler);
        owner = ownerInstance;
    }

    @Override
    public void onChange(boolean selfChange) {
        // It goes on only when the navigation bar is hidden, the service is in landscape and the
        // container exists; otherwise the change is dropped.
        if (RecorderTimerView.isNavigationBarShown(owner.screenRecordService)
                || !ScreenRecorderUtil.isLandscape(owner.screenRecordService)
                || owner.timerContainer == null) {
            return;
        }
        owner.timerContainer.post(new ConfigurationRunnable(this));
    }
}
