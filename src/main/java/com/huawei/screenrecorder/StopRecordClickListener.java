package com.huawei.screenrecorder;

import android.content.DialogInterface;

class StopRecordClickListener implements DialogInterface.OnClickListener {
    final NotificationHelper owner;

    final DialogTarget target;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Switches the state machine to the owner's fallbackState. target must be a
        // StateCallbackAdapter. The dialog is dismissed and setTarget called in every case.
        if (target != null) {
            StateCallbackAdapter callback = (StateCallbackAdapter) target;
            callback.owner.session.setCurrentState(callback.owner.fallbackState);
        }
        owner.dialog.dismiss();
        NotificationHelper.setTarget(owner, null);
    }

    StopRecordClickListener(NotificationHelper owner, DialogTarget target) {
        this.owner = owner;
        this.target = target;
    }

}
