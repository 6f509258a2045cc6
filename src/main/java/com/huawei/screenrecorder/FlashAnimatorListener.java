/*
 * Shows and hides the white flash over the screenshot thumbnail around an animation. At the start,
 * the flash view is made visible and the preview image switches to scaleDrawable. At the end, the
 * flash view leaves the layout, while the preview keeps the new drawable. Each step checks its
 * view for null and logs instead of throwing.
 */
package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.View;

import com.huawei.screenrecorder.screenshot.HwLog;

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
        // The flash starts fully transparent with a white filter. The update listener then raises
        // its alpha.
        overlay.flashMiniView.setAlpha(0.0f);
        overlay.flashMiniView.setColorFilter(Color.WHITE);
        overlay.flashMiniView.setVisibility(View.VISIBLE);
        // A missing preview view does not undo the flash already made visible above.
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
            // GONE rather than INVISIBLE, so the finished flash takes no layout space.
            overlay.flashMiniView.setVisibility(View.GONE);
        }
    }
}
