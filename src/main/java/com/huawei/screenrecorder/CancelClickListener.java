package com.huawei.screenrecorder;

import android.content.DialogInterface;

/**
 * Negative button of the permission dialog: clears the pending start and stops the service, as
 * PermissionAndNavState's cancel does.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final MediaProjectPermissionController controller;

    CancelClickListener(MediaProjectPermissionController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.unregisterNavResult();
        controller.stateMachine.setCurrentState(null);
        if (controller.context instanceof ScreenRecordService) {
            ((ScreenRecordService) controller.context).stopSelf();
        }
    }
}
