package com.huawei.screenrecorder;

/**
 * Ends the recording in progress (ScreenRecordService.stopCurrentRecord) when run.
 */
final class RecordStopTask implements Runnable {
    static final RecordStopTask INSTANCE = new RecordStopTask();

    private RecordStopTask() {
    }

    @Override
    public void run() {
        ScreenRecordService.stopCurrentRecord();
    }
}
