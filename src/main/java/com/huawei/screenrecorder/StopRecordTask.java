/*
 * Runnable that cancels the recording notification through NotificationController for the stopping
 * state's service.
 */
package com.huawei.screenrecorder;

class StopRecordTask implements Runnable {
    final StoppingState state;

    StopRecordTask(StoppingState state) {
        this.state = state;
    }

    @Override
    public void run() {
        NotificationController.getInstance(state.service).cancelNotification();
    }
}
