/*
 * Runnable that passes a VoIP on/off flag to VoipEncoderWorker.onVoipStateChanged for its worker,
 * on the executing thread.
 */
package com.huawei.screenrecorder.audio;

class SetFlagTask implements Runnable {
    final VoipEncoderWorker audioWorker;

    final boolean enabled;

    SetFlagTask(VoipEncoderWorker voipEncoderWorker, boolean voipAudioOn) {
        audioWorker = voipEncoderWorker;
        enabled = voipAudioOn;
    }

    @Override
    public void run() {
        VoipEncoderWorker.onVoipStateChanged(audioWorker, enabled);
    }
}
