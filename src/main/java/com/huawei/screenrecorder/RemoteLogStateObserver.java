package com.huawei.screenrecorder;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Watches the global setting hiview_remote_log_state and has HwLog re-read it on each change.
 */
class RemoteLogStateObserver extends ContentObserver {
    RemoteLogStateObserver(ScreenRecorderApplication application, Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        HwLog.refreshRemoteLogState();
    }
}
