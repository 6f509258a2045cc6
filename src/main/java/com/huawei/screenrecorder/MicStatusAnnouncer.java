/*
 * Announces the microphone state through accessibility. If the manager exists and is enabled, it
 * sends a window-state-changed event whose text is the on or off string, chosen by the timer
 * view's isMicOn. The event names the service's class and package. It then removes the view's
 * pending showRunnable from the UI handler, even when nothing was announced.
 */
package com.huawei.screenrecorder;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

class MicStatusAnnouncer implements Runnable {
    final RecorderTimerView owner;

    MicStatusAnnouncer(final RecorderTimerView ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void run() {
        AccessibilityManager accessibilityManager =
                owner.screenRecordService.getSystemService(AccessibilityManager.class);
        if ((accessibilityManager != null) && (accessibilityManager.isEnabled())) {
            String toastText = owner.isMicOn ?
                    owner.screenRecordService.getResources().getString(R.string.mic_status_on) :
                    owner.screenRecordService.getResources().getString(R.string.mic_status_off);
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setClassName(owner.screenRecordService.getClass().getName());
            event.setPackageName(owner.screenRecordService.getPackageName());
            event.getText().add(toastText);
            // The added count is the text length, so a 6-character status string gives 6.
            event.setAddedCount(toastText.length());
            accessibilityManager.sendAccessibilityEvent(event);
        }
        owner.uiHandler.removeCallbacks(owner.showRunnable);
    }
}
