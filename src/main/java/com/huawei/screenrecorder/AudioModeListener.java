package com.huawei.screenrecorder;

import android.media.AudioManager;

import com.huawei.android.media.IAudioModeCallback;
import com.huawei.screenrecorder.screenshot.HwLog;

class AudioModeListener extends IAudioModeCallback {
    final ScreenRecordService service;

    AudioModeListener(ScreenRecordService service) {
    
        this.service = service;
    }

    /**
     * A call stops recording. Communication and normal mode mark VoIP as started or stopped and
     * update audio enablement. Any other mode only marks the service as not in a call.
     */
    public void onAudioModeChanged(int mode) {
        if (mode == AudioManager.MODE_IN_CALL) {
            HwLog.logObjects("ScreenRecordService", "mode: ", mode, ", phone coming ..., will stop");
            ScreenRecordService.isNotInCall = false;
            ScreenRecordService.isStoppedByCall = true;
            ScreenRecordService.stopCurrentRecord();
        } else {
            if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                HwLog.logObjects("ScreenRecordService", "mode: ", mode, ", Voip start");
                service.voipStarted = true;
            } else if (mode != AudioManager.MODE_NORMAL) {
                ScreenRecordService.isNotInCall = true;
                // Returns before setAudioEnabled, so the audio setting stays unchanged.
                return;
            } else {
                HwLog.logObjects("ScreenRecordService", "mode: ", mode, ", Voip stop");
                service.voipStarted = false;
            }
            ScreenRecordService.isNotInCall = true;
            ScreenRecordManager.getInstance().setAudioEnabled(service.voipStarted);
        }
    }
}
