package com.huawei.screenrecorder.screenshot;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Same as RedirectClickListener, but used by the internal permission dialog with its requestType;
 * the activity is finished regardless.
 */
class RedirectClickListenerAlt implements DialogInterface.OnClickListener {

    final Activity activity;
    final int settingsType;

    RedirectClickListenerAlt(Activity activity, int settingsType) {
        this.activity = activity;
        this.settingsType = settingsType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionHelper.redirectToPermissionSettings(this.activity, this.settingsType);
        AppUtils.finishActivity(this.activity);
    }
}
