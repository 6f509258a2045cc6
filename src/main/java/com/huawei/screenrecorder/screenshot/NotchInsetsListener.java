/*
 * Records the display cutout depth into its ProtectView the first time usable window insets
 * arrive, so later reads of notchOffset see a fixed value. Insets are returned unchanged so normal
 * dispatch continues.
 */
package com.huawei.screenrecorder.screenshot;

import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

class NotchInsetsListener implements View.OnApplyWindowInsetsListener {

    final ProtectView owner;

    NotchInsetsListener(ProtectView view) {
        this.owner = view;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        if (windowInsets == null) {
            HwLog.logError("ProtectView", "onApplyWindowInsets windowInsets == null");
            return windowInsets;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        HwLog.logInfo("ProtectView", "onApplyWindowInsets, cutout: " + displayCutout);
        int currentOrient = VideoUtils.getNavigationBarRotation(this.owner.context);
        // Only the first usable call counts: once notchInfoReady is set, no later insets change
        // the offset. The safe inset is taken from the edge that is at the top in the current
        // rotation, e.g. rotation 90 reads the left inset.
        if (displayCutout != null && !this.owner.notchInfoReady) {
            this.owner.notchInfoReady = true;
            if (currentOrient == Surface.ROTATION_0) {
                this.owner.notchOffset = displayCutout.getSafeInsetTop();
            } else if (currentOrient == Surface.ROTATION_90) {
                this.owner.notchOffset = displayCutout.getSafeInsetLeft();
            } else if (currentOrient != Surface.ROTATION_270) {
                HwLog.logDebug("ProtectView", " onApplyWindowInsets currentOrient = " + currentOrient);
            } else {
                this.owner.notchOffset = displayCutout.getSafeInsetRight();
            }
            HwLog.logInfo("ProtectView", "mNotchOffset = " + this.owner.notchOffset);
        } else if (!this.owner.notchInfoReady && ProtectView.hasNotchConfig) {
            this.owner.notchInfoReady = true;
            this.owner.notchOffset = VideoUtils.getStatusBarHeight(this.owner.context);
        } else {
            HwLog.logDebug("ProtectView", " onApplyWindowInsets not set notch info");
        }
        return windowInsets;
    }
}
