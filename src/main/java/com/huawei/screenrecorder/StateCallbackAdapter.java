/*
 * Wraps a RecordingController as a DialogTarget and adds no methods of its own.
 */
package com.huawei.screenrecorder;

class StateCallbackAdapter implements DialogTarget {
    final RecordingController owner;

    StateCallbackAdapter(final RecordingController ownerInstance) {
        owner = ownerInstance;
    }

}
