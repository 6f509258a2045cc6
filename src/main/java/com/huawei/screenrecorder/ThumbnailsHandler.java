/*
 * Runs the screenshot overlay's view steps on the given looper, keyed by message code. The steps
 * add or remove the screen and screenshot views and move screen-reader focus to the shadow
 * background. Every message, handled or not, also reaches super.handleMessage.
 */
package com.huawei.screenrecorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.huawei.screenrecorder.screenshot.HwLog;

class ThumbnailsHandler extends Handler {
    final ScreenshotAnimator overlay;

    ThumbnailsHandler(ScreenshotAnimator screenshotAnimator, Looper looper) {
        super(looper);
        this.overlay = screenshotAnimator;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            HwLog.logError("ThumbnailsAnimation", "handleMessage msg is null");
            return;
        }
        switch (msg.what) {
            case 7: {
                // Codes 7 and 102 both go to removeView; they differ in the layout and in the
                // second argument, 0 or 1.
                overlay.removeView(overlay.imageScaleLayout, 0);
                break;
            }
            case 101:
                ScreenshotAnimator.addScreenView(this.overlay);
                break;
            case 102: {
                overlay.removeView(overlay.screenshotLayout, 1);
                break;
            }
            case 103:
                ScreenshotAnimator.addScreenshotView(this.overlay);
                break;
            case 104: {
                View view = overlay.shadowBackground;
                if (view != null) {
                    // The view is made screen-reader focusable before the hover-enter event is
                    // sent to it; a null shadowBackground skips both.
                    view.setScreenReaderFocusable(true);
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
