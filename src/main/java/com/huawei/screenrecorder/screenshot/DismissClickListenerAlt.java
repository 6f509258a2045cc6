package com.huawei.screenrecorder.screenshot;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel button of the internal permission dialog; it only finishes the activity.
 */
class DismissClickListenerAlt implements DialogInterface.OnClickListener {

    final Activity activity;

    DismissClickListenerAlt(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.finishActivity(this.activity);
    }
}
