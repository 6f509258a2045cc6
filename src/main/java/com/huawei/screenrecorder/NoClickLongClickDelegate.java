/*
 * Accessibility delegate that hides both click and long click from accessibility services,
 * whatever the view's own flags, by overriding the node after super fills its defaults.
 */
package com.huawei.screenrecorder;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.huawei.screenrecorder.screenshot.HwLog;

class NoClickLongClickDelegate extends View.AccessibilityDelegate {
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (info == null) {
            HwLog.logError("AccessibilityManager", "remove click and long click announce failed.");
            return;
        }
        // Both the flags and the matching actions are cleared, so neither is announced.
        info.setClickable(false);
        info.setLongClickable(false);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        info.removeAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
    }
}
