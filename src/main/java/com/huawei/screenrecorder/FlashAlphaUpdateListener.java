/*
 * Drives the flash overlay's transparency from a running animation: each frame's Float value
 * passes through the interpolator, and the result becomes flashMiniView's alpha.
 */
package com.huawei.screenrecorder;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.huawei.screenrecorder.screenshot.HwLog;

class FlashAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ScreenshotAnimator overlay;
    final Interpolator interpolator;

    FlashAlphaUpdateListener(ScreenshotAnimator screenshotAnimator, Interpolator interpolator) {
        this.overlay = screenshotAnimator;
        this.interpolator = interpolator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            HwLog.logError("ThumbnailsAnimation", "onAnimationUpdate animation is null! return");
            return;
        }
        Object value = animation.getAnimatedValue();
        // Frames whose value is not a Float are skipped without a log.
        if (!(value instanceof Float)) {
            return;
        }
        if (interpolator != null) {
            // The alpha follows the interpolator's curve, not the raw fraction; with a
            // SineInterpolator, an input of about 0.3023 gives alpha 1, and 0.6047 or more gives
            // 0.
            float alpha = interpolator.getInterpolation(((Float) value).floatValue());
            if (overlay.flashMiniView != null) {
                overlay.flashMiniView.setAlpha(alpha);
            }
        } else {
            HwLog.logError("ThumbnailsAnimation", "onAnimationUpdate flashAlphaInterpolator is null! return");
        }
    }
}
