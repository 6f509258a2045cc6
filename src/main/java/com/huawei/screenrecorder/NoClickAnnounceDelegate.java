/*
 * Accessibility delegate that stops a view's node from being reported as clickable, removing the
 * click action after the defaults are filled.
 */
package com.huawei.screenrecorder;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.huawei.screenrecorder.screenshot.HwLog;

class NoClickAnnounceDelegate extends View.AccessibilityDelegate {
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // A null node is only logged; nothing is thrown.
        if (info == null) {
            HwLog.logError("AccessibilityManager", "remove click announce failed.");
            return;
        }
        info.setClickable(false);
        info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
    }
}
