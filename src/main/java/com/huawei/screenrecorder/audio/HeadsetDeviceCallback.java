/*
 * Watches audio output device changes for one AudioEncoderWorker and turns headset mixing on or
 * off by changing its needHeadPhoneSubMix flag and submix record. startMicRecording registers it,
 * and the worker unregisters it in release and when switching to the submix source.
 */
package com.huawei.screenrecorder.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.huawei.screenrecorder.screenshot.HwLog;

class HeadsetDeviceCallback extends AudioDeviceCallback {
    /**
     * The worker whose fields the callbacks read and change.
     */
    final AudioEncoderWorker worker;

    HeadsetDeviceCallback(AudioEncoderWorker audioEncoderWorker) {
        this.worker = audioEncoderWorker;
    }

    @Override // android.media.AudioDeviceCallback
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        super.onAudioDevicesAdded(addedDevices);
        HwLog.logInfo("AudioEncoderWorker", "onAudioDevicesAdded");
        for (AudioDeviceInfo audioDeviceInfo : addedDevices) {
            if (audioDeviceInfo == null) {
                HwLog.logInfo("AudioEncoderWorker", "usedHeadPhone, addedDevices is null");
            } else {
                int type = audioDeviceInfo.getType();
                AudioRecordManager audioRecordManager = this.worker.recordManager;
                if (audioRecordManager != null && audioRecordManager.isHeadsetType(type)) {
                    HwLog.logInfo("AudioEncoderWorker", "onAudioDevicesAdded, mAudioRecorderSubMix added");
                    this.worker.ensureSubMix();
                    this.worker.needHeadPhoneSubMix = true;
                    return;
                }
            }
        }
    }

    @Override // android.media.AudioDeviceCallback
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        super.onAudioDevicesRemoved(removedDevices);
        AudioRecordManager audioRecordManager = this.worker.recordManager;
        if (audioRecordManager != null && !audioRecordManager.hasHeadsetDevice() && this.worker.needHeadPhoneSubMix) {
            HwLog.logInfo("AudioEncoderWorker", "onAudioDevicesRemoved");
            this.worker.needHeadPhoneSubMix = false;
            this.worker.recordManager.releaseSubMixRecord();
        }
    }
}
