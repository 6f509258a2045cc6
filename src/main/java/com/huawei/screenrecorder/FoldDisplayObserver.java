package com.huawei.screenrecorder;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.screenrecorder.screenshot.HwLog;

class FoldDisplayObserver extends ContentObserver {
    final ScreenRecordService service;

    FoldDisplayObserver(ScreenRecordService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    /**
     * Stops only while in ResumeState and only when the fold mode actually changed. The flag is
     * set before stopCurrentRecord is called.
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if ((RecorderModel.getInstance().getCurrentState() instanceof ResumeState) && ScreenRecordService.isFoldModeChanged(this.service)) {
            HwLog.logInfo("ScreenRecordService", "FoldDisplayMode change ..., will stop");
            ScreenRecordService.setRecordStarting(true);
            ScreenRecordService.stopCurrentRecord();
        }
    }
}
