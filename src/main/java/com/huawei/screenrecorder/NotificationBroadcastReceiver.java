package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * The live notification was deleted. While recording or paused it is posted again, because it
 * holds the controls of the recording.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RecordState state = RecorderModel.getInstance().getCurrentState();
        HwLog.logInfo("ScreenRecordService", "notification deleted");
        if (state instanceof ResumeState || state instanceof PauseState) {
            NotificationController.getInstance(context).createLiveNotification(false, false, 0);
        }
    }
}
