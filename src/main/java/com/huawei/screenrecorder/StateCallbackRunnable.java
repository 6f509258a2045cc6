/*
 * Passes 11 and this runnable's stopReason to showStopToast, but only while the bridge's service
 * is non-null, not pending process exit and not destroyed.
 */
package com.huawei.screenrecorder;

public final class StateCallbackRunnable implements Runnable {
    public final RecordCallbackBridge bridge;
    public final int stopReason;

    @Override
    public final void run() {
        if (bridge.state.service != null && !bridge.state.service.isProcessExitPending() && !bridge.state.service.isDestroyed()) {
            StoppingState.showStopToast(bridge.state, 11, stopReason);
        }
    }

    public StateCallbackRunnable(RecordCallbackBridge bridge, int stopReason) {
        this.bridge = bridge;
        this.stopReason = stopReason;
    }
}
