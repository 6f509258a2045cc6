package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Shows the mini flash for the length of the animation.
 */
class FlashAnimatorListener extends AnimatorListenerAdapter {
    final ScreenshotAnimator overlay;

    FlashAnimatorListener(ScreenshotAnimator screenshotAnimator) {
        this.overlay = screenshotAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (overlay.flashMiniView == null) {
            HwLog.logError("ThumbnailsAnimation", "createFlashMiniAnimation mScreenshotFlashMini is null! return");
            return;
        }
        // The flash starts fully transparent with a white filter (-1 is 0xFFFFFFFF). The update
        // listener then raises its alpha.
        overlay.flashMiniView.setAlpha(0.0f);
        overlay.flashMiniView.setColorFilter(-1);
        overlay.flashMiniView.setVisibility(0);
        // A missing preview view is only logged. The flash still shows.
        if (overlay.previewImageView == null) {
            HwLog.logError("ThumbnailsAnimation", "createFlashMiniAnimation mScreenshotPreviewImage is null! return");
        } else {
            overlay.previewImageView.setImageDrawable(overlay.scaleDrawable);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (overlay.flashMiniView == null) {
            HwLog.logError("ThumbnailsAnimation", "createFlashMiniAnimation mScreenshotFlashMini is null! return");
        } else {
            // 8 is GONE, so the flash takes no layout space after the animation.
            overlay.flashMiniView.setVisibility(8);
        }
    }
}
