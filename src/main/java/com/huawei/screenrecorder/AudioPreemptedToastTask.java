/*
 * Runnable that shows a short toast with the audio-preempted string, built on the display context
 * PcDisplayUtil derives from the recorder's screenRecordService.
 */
package com.huawei.screenrecorder;

import android.widget.Toast;

import com.huawei.screenrecorder.screenshot.PcDisplayUtil;

class AudioPreemptedToastTask implements Runnable {

    final  RecorderTimerView recorder;

    AudioPreemptedToastTask(RecorderTimerView recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        Toast.makeText(PcDisplayUtil.getDisplayContext(recorder.screenRecordService),
                recorder.screenRecordService.getResources().getString(R.string.audio_preempted_toast), Toast.LENGTH_SHORT).show();
    }
}
