package com.huawei.screenrecorder;

import android.content.DialogInterface;

import com.huawei.screenrecorder.feature.FeatureSwitch;

/**
 * Positive button of the permission dialog: remembers the consent, then goes on as onStart does
 * when the consent is already remembered.
 */
class AgreeClickListener implements DialogInterface.OnClickListener {
    final MediaProjectPermissionController controller;

    AgreeClickListener(MediaProjectPermissionController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.setPermissionShowAgain(true);
        if (FeatureSwitch.isVrMode("MediaProjectPermission")) {
            controller.gotoIdleState(controller.context);
            return;
        }
        controller.startNavigationOrIdle(controller.context);
    }
}
