/*
 * Dialog button listener that finishes the stored activity through AppUtils.finishActivity on any
 * click, whichever button was pressed.
 */
package com.huawei.screenrecorder.screenshot;

import android.app.Activity;
import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    DismissClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.finishActivity(this.activity);
    }
}
