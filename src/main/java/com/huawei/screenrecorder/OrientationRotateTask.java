/*
 * Runnable that drives the recorder timer view through its configuration-change path as if the
 * device had turned landscape, using a new Configuration whose orientation is the only field set
 * here.
 */
package com.huawei.screenrecorder;

import android.content.res.Configuration;

import com.huawei.screenrecorder.screenshot.HwLog;

class OrientationRotateTask implements Runnable {
    final RecorderTimerView recorder;

    OrientationRotateTask(RecorderTimerView recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        HwLog.logInfo("RecorderTimer", " start do recorder timer rotate");
        Configuration configuration = new Configuration();
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        recorder.onConfigurationChanged(configuration);
    }
}
