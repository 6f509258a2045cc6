package com.huawei.screenrecorder;

/**
 * Shows the stop toast with code 11 and the stored stopReason. This happens only while the service
 * exists and is neither quitting nor destroyed.
 */
public final class StateCallbackRunnable implements Runnable {
    public final RecordCallbackBridge state;
    public final int stopReason;

    @Override
    public final void run() {
        if (state.state.service != null && !state.state.service.isProcessExitPending() && !state.state.service.isDestroyed()) {
            StoppingState.showStopToast(state.state, 11, stopReason);
        }
    }

    public StateCallbackRunnable(RecordCallbackBridge recordCallbackBridge, int stopReason) {
        this.state = recordCallbackBridge;
        this.stopReason = stopReason;
    }
}
