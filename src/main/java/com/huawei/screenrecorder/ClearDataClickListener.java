/*
 * Dialog button handler. When a target is set, it cancels the service notification, calls
 * RecordingController.createCancelListener with the callback's owner and stops the
 * RealScreenRecorder instance. It then dismisses the owner's dialog and clears the owner's target.
 */
package com.huawei.screenrecorder;

import android.content.DialogInterface;

class ClearDataClickListener implements DialogInterface.OnClickListener {
    final NotificationHelper owner;

    final DialogTarget target;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (target != null) {
            // The cast throws ClassCastException if target is any DialogTarget other than a
            // StateCallbackAdapter.
            StateCallbackAdapter callback = (StateCallbackAdapter) target;
            NotificationController.getInstance(callback.owner.service).cancelNotification();
            RecordingController.createCancelListener(callback.owner);
            RealScreenRecorder recorder = RealScreenRecorder.getInstance(callback.owner.service);
            recorder.stopRecord();
        }
        // Dismissal and the setTarget call run even when target is null.
        owner.dialog.dismiss();
        NotificationHelper.setTarget(owner, null);
    }

    ClearDataClickListener(NotificationHelper owner, DialogTarget target) {
        this.owner = owner;
        this.target = target;
    }
}
