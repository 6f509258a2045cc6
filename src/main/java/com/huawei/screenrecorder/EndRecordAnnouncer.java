package com.huawei.screenrecorder;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Announces the end-of-recording text to accessibility services, then cancels the owner's pending
 * endRecordAnnouncer.
 */
class EndRecordAnnouncer implements Runnable {
    final StoppingState owner;

    EndRecordAnnouncer(StoppingState stoppingState) {
        this.owner = stoppingState;
    }

    @Override
    public void run() {
        AccessibilityManager accessibilityManager = this.owner.service.getSystemService(AccessibilityManager.class);
        String endRecord = this.owner.service.getString(R.string.end_record_text);
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setClassName(this.owner.service.getClass().getName());
            event.setPackageName(this.owner.service.getPackageName());
            event.getText().add(endRecord);
            event.setAddedCount(endRecord.length());
            accessibilityManager.sendAccessibilityEvent(event);
        }
        // Runs even when accessibility is off, so endRecordAnnouncer is removed in either case.
        this.owner.handler.removeCallbacks(this.owner.endRecordAnnouncer);
    }
}
