/*
 * Runnable that calls StoppingState.showStopToast with the bridge's state, the fixed value 11 and
 * the stored code.
 */
package com.huawei.screenrecorder;

public final class StatusNotifyTask implements Runnable {
    public final RecordCallbackBridge callback;

    public final int code;

    @Override
    public void run() {
        StoppingState.showStopToast(callback.state, 11, code);
    }

    public StatusNotifyTask(RecordCallbackBridge callback, int code) {
        this.callback = callback;
        this.code = code;
    }
}
