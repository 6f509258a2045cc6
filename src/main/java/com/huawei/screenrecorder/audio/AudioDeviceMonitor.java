/*
 * Watches audio device changes for a VoipEncoderWorker and keeps its headset sub-mix in step. An
 * added headset turns the sub-mix on. Once no headset remains, the sub-mix is turned off unless
 * VoIP is active. Both callbacks read and write the worker's fields directly.
 */
package com.huawei.screenrecorder.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.huawei.screenrecorder.screenshot.HwLog;

class AudioDeviceMonitor extends AudioDeviceCallback {
    final VoipEncoderWorker audioWorker;

    AudioDeviceMonitor(VoipEncoderWorker voipEncoderWorker) {
        audioWorker = voipEncoderWorker;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        super.onAudioDevicesAdded(addedDevices);
        HwLog.logInfo(TAG, "onAudioDevicesAdded");
        // Only the first headset-type device in a batch counts; the early return keeps
        // ensureSubMix from running more than once per callback.
        for (AudioDeviceInfo device : addedDevices) {
            if (device == null) {
                HwLog.logInfo(TAG, "usedHeadPhone, addedDevices is null");
                continue;
            }
            int type = device.getType();
            if (audioWorker.recordManager != null && audioWorker.recordManager.isHeadsetType(type)) {
                HwLog.logInfo(TAG, "onAudioDevicesAdded, mAudioRecorderSubMix added");
                audioWorker.ensureSubMix();
                audioWorker.needHeadphoneSubMix = true;
                return;
            }
        }
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        super.onAudioDevicesRemoved(removedDevices);
        // The sub-mix record is released only when no headset is left, the sub-mix was set up for
        // a headset, and VoIP is off.
        if (audioWorker.recordManager != null && !audioWorker.recordManager.hasHeadsetDevice()
            && audioWorker.needHeadphoneSubMix && !audioWorker.isVoipState) {
            HwLog.logInfo(TAG, "onAudioDevicesRemoved");
            audioWorker.needHeadphoneSubMix = false;
            audioWorker.recordManager.releaseSubMixRecord();
        }
    }

    private static final String TAG = "VoipEncoderWorker";
}
