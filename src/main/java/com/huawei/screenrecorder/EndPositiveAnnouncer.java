/*
 * Sends the positive_ok_2 text to accessibility services as a window-state-changed event in the
 * name of the owner's service, but only when an AccessibilityManager exists and is enabled.
 * Afterwards it removes the owner's timerTask from the owner's handler, whether or not an event
 * was sent.
 */
package com.huawei.screenrecorder;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

class EndPositiveAnnouncer implements Runnable {
    final NotificationController owner;

    EndPositiveAnnouncer(NotificationController notificationController) {
        this.owner = notificationController;
    }

    @Override
    public void run() {
        AccessibilityManager accessibilityManager = this.owner.service.getSystemService(AccessibilityManager.class);
        String positiveOk = this.owner.service.getString(R.string.positive_ok_2);
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setClassName(this.owner.service.getClass().getName());
            event.setPackageName(this.owner.service.getPackageName());
            event.getText().add(positiveOk);
            // The added count is the text's character count, so a 4-character string gives 4.
            event.setAddedCount(positiveOk.length());
            accessibilityManager.sendAccessibilityEvent(event);
        }
        this.owner.handler.removeCallbacks(this.owner.timerTask);
    }
}
