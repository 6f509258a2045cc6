package com.huawei.screenrecorder;

/**
 * Gives StatusNotifyTask and CallbackTarget access to the StoppingState.
 */
class RecordCallbackBridge implements StateChangeListener {
    final StoppingState service;

    RecordCallbackBridge(StoppingState state) {
        service = state;
    }
}
