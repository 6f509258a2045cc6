package com.huawei.screenrecorder;

/**
 * Cancels the recording notification using the context held by the stopping state.
 */
class StopRecordTask implements Runnable {
    final StoppingState service;

    StopRecordTask(StoppingState state) {
        service = state;
    }

    @Override
    public void run() {
        NotificationController.getInstance(service.service).cancelNotification();
    }
}
