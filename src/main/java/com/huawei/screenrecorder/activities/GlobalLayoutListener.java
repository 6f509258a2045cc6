/*
 * Watches the activity's content layout for a direct flip between the two landscape rotations.
 * When one occurs, it stores the new rotation in the activity and posts a RotateRunnable to redo
 * the padding. The activity's rotation field is shared with that runnable.
 */
package com.huawei.screenrecorder.activities;

import android.view.Surface;
import android.view.ViewTreeObserver;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.VideoUtils;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScreenNavigationActivity activity;

    GlobalLayoutListener(ScreenNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int newRotation = VideoUtils.getNavigationBarRotation(activity);
        // Entering landscape from any other stored rotation is only recorded. The two values then
        // match, so the flip check below cannot fire in the same pass.
        if (activity.rotation != Surface.ROTATION_90 && activity.rotation != Surface.ROTATION_270
            && (newRotation == Surface.ROTATION_90 || newRotation == Surface.ROTATION_270)) {
            activity.rotation = newRotation;
        }
        if ((newRotation == Surface.ROTATION_90 && activity.rotation == Surface.ROTATION_270)
            || (newRotation == Surface.ROTATION_270 && activity.rotation == Surface.ROTATION_90)) {
            HwLog.logInfo("ScrNavActivity", "ScreenNavigationActivity oldRotation: "
                    + activity.rotation + " newRotation: " + newRotation);
            activity.rotation = newRotation;
            activity.contentView.post(new RotateRunnable(this));
        }
    }
}
