package com.huawei.screenrecorder;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.screenrecorder.screenshot.RecordSettings;

class ShowTouchesObserver extends ContentObserver {
    final ScreenRecordService service;

    ShowTouchesObserver(ScreenRecordService service2, Handler handler) {
        super(handler);
        this.service = service2;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        RecordState recordState = RecorderModel.getInstance().getCurrentState();
        boolean newValue = true;
        if (Settings.System.getInt(this.service.getContentResolver(), "show_touches", 1) != 1) {
            newValue = false;
        }
        RecordSettings.getInstance().setShowFeedbackIcon(newValue);
        if (!(recordState instanceof StoppingState) && RecordSettings.getInstance().isPendingRestart()) {
            RecordSettings.getInstance().setShowTouch(newValue);
            RecordSettings.getInstance().setPendingRestart(false);
        }
    }
}
