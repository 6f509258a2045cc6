/*
 * Per-frame listener that draws share progress on the owner's owner's arc view, in the colour
 * fixed at construction.
 */
package com.huawei.screenrecorder;

import android.animation.ValueAnimator;

import com.huawei.screenrecorder.screenshot.HwLog;

public final class ShareAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ThumbnailTouchListener owner;
    public final int color;

    public ShareAnimationUpdateListener(ThumbnailTouchListener owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Checked before the null test, so a detached layout stops all drawing.
        if (!owner.owner.screenshotLayout.isAttachedToWindow()) {
            HwLog.logError("ThumbnailsAnimation", "mScreenshotLayout not AttachedToWindow");
            return;
        }

        if (animation == null) {
            HwLog.logError("ThumbnailsAnimation", "createShareAnimation addUpdateListener animation is null");
            return;
        }
        // A non-Float animated value leaves progress at 0.
        Object value = animation.getAnimatedValue();
        float progress = 0.0F;
        if (value instanceof Float) {
            progress = (Float) value;
        }
        // The progress spans the middle band of the screenshot: with a height of 1000, it runs
        // from y 300 to y 700.
        float startY = owner.owner.screenshotHeight * 0.3F;
        float endY = owner.owner.screenshotHeight * 0.7F;
        owner.owner.arcView.setArcColor(color);
        owner.owner.arcView.updateShareProgress(startY, endY, progress);
    }
}
