package com.huawei.screenrecorder;

import com.huawei.android.media.IAudioModeCallback;
import com.huawei.screenrecorder.screenshot.HwLog;

class AudioModeListener extends IAudioModeCallback {
    final ScreenRecordService service;

    AudioModeListener(ScreenRecordService service) {
    
        this.service = service;
    }

    /**
     * Mode 2 stops recording for a call. Modes 3 and 0 mark VoIP as started or stopped and update
     * audio enablement. Any other mode only marks the service as not in a call.
     */
    public void onAudioModeChanged(int mode) {
        if (mode == 2) {
            HwLog.logObjects("ScreenRecordService", "mode: ", mode, ", phone coming ..., will stop");
            ScreenRecordService.isNotInCall = false;
            ScreenRecordService.isStoppedByCall = true;
            ScreenRecordService.stopCurrentRecord();
        } else {
            if (mode == 3) {
                HwLog.logObjects("ScreenRecordService", "mode: ", mode, ", Voip start");
                service.voipStarted = true;
            } else if (mode != 0) {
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
