/*
 * Announces the positive OK string to accessibility services as a window-state-changed event when
 * the manager exists and is enabled. It then removes the timer view's pending hideRunnable from
 * the UI handler in every case.
 */
package com.huawei.screenrecorder;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

class OkAnnouncer implements Runnable {
    final RecorderTimerView owner;

    OkAnnouncer(final RecorderTimerView ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void run() {
        AccessibilityManager accessibilityManager =
                owner.screenRecordService.getSystemService(AccessibilityManager.class);
        // The string is read before the check, so it is loaded even when accessibility is off.
        String content = owner.screenRecordService.getString(R.string.positive_ok_2);
        if ((accessibilityManager != null) && (accessibilityManager.isEnabled())) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setClassName(owner.screenRecordService.getClass().getName());
            event.setPackageName(owner.screenRecordService.getPackageName());
            event.getText().add(content);
            event.setAddedCount(content.length());
            accessibilityManager.sendAccessibilityEvent(event);
        }
        owner.uiHandler.removeCallbacks(owner.hideRunnable);
    }
}
