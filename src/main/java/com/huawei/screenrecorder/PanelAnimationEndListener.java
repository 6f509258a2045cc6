package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the fade ends, applies the given visibility to guideArcView for a fade-in, or to arcView
 * otherwise.
 */
class PanelAnimationEndListener extends AnimatorListenerAdapter {
    final ScreenshotAnimator overlay;
    final boolean fadeIn;
    final int visibility;

    PanelAnimationEndListener(ScreenshotAnimator screenshotAnimator, boolean fadeIn, int visibility) {
        this.overlay = screenshotAnimator;
        this.fadeIn = fadeIn;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        (fadeIn ? overlay.guideArcView : overlay.arcView).updateVisibility(visibility);
    }
}
