/*
 * Forwards every touch on the view to the overlay's guide handler and returns true, so the view's
 * own onTouchEvent never receives those events.
 */
package com.huawei.screenrecorder;

import android.view.MotionEvent;
import android.view.View;

public final class ScreenshotTouchListener implements View.OnTouchListener {
    public final ScreenshotAnimator overlay;

    public ScreenshotTouchListener(ScreenshotAnimator screenshotAnimator) {
        this.overlay = screenshotAnimator;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        overlay.onGuideTouch(view, event);
        return true;
    }
}
