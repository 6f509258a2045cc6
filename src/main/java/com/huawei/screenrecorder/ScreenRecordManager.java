/*
 * Process-wide singleton holding an optional recorder timer view and VoIP encoder worker.
 * stopRecord and setAudioEnabled forward to them and do nothing until the matching setter has
 * supplied a non-null value.
 */
package com.huawei.screenrecorder;

import com.huawei.screenrecorder.audio.VoipEncoderWorker;

public class ScreenRecordManager {

    private volatile static ScreenRecordManager instance;

    private RecorderTimerView recorder;

    private VoipEncoderWorker voipWorker;

    /**
     * Double-checked locking: the volatile field makes another thread see the instance fully
     * built.
     */
    public static ScreenRecordManager getInstance() {
        if (instance == null) {
            synchronized (ScreenRecordManager.class) {
                if (instance == null) {
                    instance = new ScreenRecordManager();
                }
            }
        }

        return instance;
    }

    public void stopRecord() {
        if (null != recorder) {
            recorder.disableMicChange();
        }
    }

    public void setAudioEnabled(boolean audioEnabled) {
        if (null != voipWorker) {
            voipWorker.updateVoipState(audioEnabled);
        }
    }

    public void setRecorder(RecorderTimerView recorder) {
        this.recorder = recorder;
    }

    public void setVoipWorker(VoipEncoderWorker voipWorker) {
        this.voipWorker = voipWorker;
    }
}
