/*
 * Reacts to eject, unmount and bad-removal broadcasts when the recording save directory is a
 * screenshot path. A recording, resumed or paused state is replaced by RecordingController, and
 * enter(1) stops the encoder so its files are cleaned up. An idle or permission state is
 * cancelled; any other state is only logged.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.StorageUtil;

class StorageEjectReceiver extends BroadcastReceiver {
    final ScreenRecordService service;

    StorageEjectReceiver(ScreenRecordService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action returns before any state is looked up.
        if ((intent == null) || (intent.getAction() == null)) {
            return;
        }
        String action = intent.getAction();
        // isRemoved turns true only for the three removal actions. Any other action leaves the
        // receiver without effect.
        boolean isRemoved = false;
        if (!TextUtils.isEmpty(action) && ("android.intent.action.MEDIA_EJECT".equals(action)
                || "android.intent.action.MEDIA_UNMOUNTED".equals(action)
                || "android.intent.action.MEDIA_BAD_REMOVAL".equals(action))) {
            isRemoved = true;
        }
        if (isRemoved) {
            RecorderModel session = RecorderModel.getInstance();
            RecordState stateObj = session.getCurrentState();
            String storagePath = session.getStorageDir();
            HwLog.logDebug("ScreenRecordService", "savePath : " + storagePath);
            // If the save directory is not a screenshot path, the removal is ignored whatever the
            // state.
            if (StorageUtil.isScreenshotPath(storagePath)) {
                if (!(stateObj instanceof RecordingController)
                        && !(stateObj instanceof ResumeState)
                        && !(stateObj instanceof PauseState)) {
                    if ((stateObj instanceof IdleState) || (stateObj instanceof PermissionAndNavState)) {
                        stateObj.cancel();
                    } else {
                        HwLog.logDebug("ScreenRecordService", " currentState is illegal;");
                    }
                } else {
                    // The controller is made current before enter(1), so the stop path runs with
                    // it already current.
                    RecordState state = service.stateFactory
                            .getState(RecordingController.class);
                    session.setCurrentState(state);
                    state.enter(1);
                }
            }
        }
    }
}
