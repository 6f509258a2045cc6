/*
 * Dialog button listener that opens the permission settings page chosen by settingsType for the
 * activity and then finishes that activity, whether or not the page opened.
 */
package com.huawei.screenrecorder.screenshot;

import android.app.Activity;
import android.content.DialogInterface;

class RedirectClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final int settingsType;

    RedirectClickListener(Activity activity, int type) {
        this.activity = activity;
        settingsType = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionHelper.redirectToPermissionSettings(this.activity, this.settingsType);
        AppUtils.finishActivity(this.activity);
    }
}
