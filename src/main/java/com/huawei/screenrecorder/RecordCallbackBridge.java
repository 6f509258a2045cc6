package com.huawei.screenrecorder;

/**
 * Gives StateCallbackRunnable, StatusNotifyTask and CallbackTarget access to the StoppingState.
 */
class RecordCallbackBridge implements StateChangeListener {
    final StoppingState state;

    RecordCallbackBridge(StoppingState state) {
        this.state = state;
    }
}
