/*
 * Accessibility delegate that makes a view's node report itself as clickable, with a click action,
 * whatever the view itself declares.
 */
package com.huawei.screenrecorder;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.huawei.screenrecorder.screenshot.HwLog;

class AddClickDelegate extends View.AccessibilityDelegate {
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // Super runs first so the default node data is filled, and the click settings below then
        // override it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (info == null) {
            HwLog.logError("AccessibilityManager", "add click announce failed.");
            return;
        }
        info.setClickable(true);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }
}
