/*
 * When the slide-up animation ends, shares the screenshot through the animator reached via the
 * touch listener and hides the tips text by setting its alpha to zero. It then reports a slide-up
 * share event and removes the screenshot layout with code 1. Start and repeat do nothing.
 */
package com.huawei.screenrecorder;

import android.view.animation.Animation;

import com.huawei.screenrecorder.screenshot.RecorderReporter;

class SlideUpAnimationListener implements Animation.AnimationListener {
    final ThumbnailTouchListener owner;

    SlideUpAnimationListener(final ThumbnailTouchListener ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScreenshotAnimator.shareScreenshot(owner.owner, owner.owner.context);
        owner.owner.tipsTextView.setAlpha(0.0f);
        RecorderReporter.reportShareEvent(
                owner.owner.context, "screenrecorder_slid_up");
        owner.owner.removeView(owner.owner.screenshotLayout, 1);
    }
}
