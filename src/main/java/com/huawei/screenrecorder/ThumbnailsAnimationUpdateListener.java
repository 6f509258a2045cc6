/*
 * Each instance holds its owner, the choice of target window, the layout params and the animator
 * to cancel. Every frame reads the animated value as an Integer colour, using 0 for any other
 * type, paints the matching arc view with it and pushes layoutParams to the window manager.
 */
package com.huawei.screenrecorder;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Per-frame update of the guide window (isGuideAnimation) or the screenshot window with
 * layoutParams. The animation is cancelled when the target view is detached.
 */
class ThumbnailsAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final ScreenshotAnimator owner;

    final boolean isGuideAnimation;

    final WindowManager.LayoutParams layoutParams;

    /**
     * The animator that a detach cancels, kept apart from the animation argument of each frame.
     */
    final ValueAnimator animator;

    ThumbnailsAnimationUpdateListener(ScreenshotAnimator owner, boolean isGuideAnimation,
            WindowManager.LayoutParams layoutParams, ValueAnimator animator) {
        this.owner = owner;
        this.isGuideAnimation = isGuideAnimation;
        this.layoutParams = layoutParams;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == null) {
            HwLog.logWarn("ThumbnailsAnimation", "onAnimationUpdate animation is null");
            return;
        }
        Object animatedValue = animation.getAnimatedValue();
        int color = 0;
        if (animatedValue instanceof Integer) {
            color = (int) animatedValue;
        }
        // In the screenshot branch below, a null layout is handled like a detached one and cancels
        // the animator.
        if (this.isGuideAnimation) {
            if (!owner.guideLayout.isAttachedToWindow()) {
                HwLog.logWarn("ThumbnailsAnimation",
                    "mScreenshotLayout not AttachedToWindow Animation cancel");
                animator.cancel();
                return;
            }
            owner.guideArcView.setArcColor(color);
            // Called on every frame, so the window takes whatever values layoutParams holds at
            // that moment.
            owner.windowManager.updateViewLayout(
                owner.guideLayout, layoutParams);
        } else if (owner.screenshotLayout != null
                && owner.screenshotLayout.isAttachedToWindow()) {
            owner.arcView.setArcColor(color);
            owner.windowManager.updateViewLayout(
                owner.screenshotLayout, layoutParams);
        } else {
            HwLog.logWarn("ThumbnailsAnimation",
                "mScreenshotLayout not AttachedToWindow Animation cancel");
            animator.cancel();
        }
    }

}
