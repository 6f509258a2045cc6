/*
 * Ties the screenshot preview animation to the overlay's handler, and hides the guide arc and tips
 * once the animation ends.
 */
package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PreviewAnimatorListener extends AnimatorListenerAdapter {
    final ScreenshotAnimator overlay;

    PreviewAnimatorListener(ScreenshotAnimator screenshotAnimator) {
        this.overlay = screenshotAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Removing any pending 102 first restarts the 3000 ms countdown on each animation start;
        // ThumbnailsHandler handles 102 by removing screenshotLayout.
        overlay.handler.removeMessages(102);
        overlay.handler.sendEmptyMessageDelayed(102, 3000);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        overlay.arcView.setVisibility(View.GONE);
        // The tips keep their layout space.
        overlay.tipsTextView.setVisibility(View.INVISIBLE);
    }
}
