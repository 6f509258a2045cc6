/*
 * Reacts to changes of the system "show_touches" setting. It stores the new value as the
 * feedback-icon flag. When a restart is pending and the current state is not StoppingState, it
 * also stores the value as the show-touch flag and clears the pending restart.
 */
package com.huawei.screenrecorder;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.screenrecorder.screenshot.RecordSettings;

class ShowTouchesObserver extends ContentObserver {
    final ScreenRecordService service;

    ShowTouchesObserver(ScreenRecordService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        RecordState recordState = RecorderModel.getInstance().getCurrentState();
        boolean isShowTouches = true;
        // A missing setting defaults to 1 and so counts as on; any value other than 1 counts as
        // off.
        if (Settings.System.getInt(this.service.getContentResolver(), "show_touches", 1) != 1) {
            isShowTouches = false;
        }
        RecordSettings.getInstance().setShowFeedbackIcon(isShowTouches);
        if (!(recordState instanceof StoppingState) && RecordSettings.getInstance().isPendingRestart()) {
            RecordSettings.getInstance().setShowTouch(isShowTouches);
            RecordSettings.getInstance().setPendingRestart(false);
        }
    }
}
