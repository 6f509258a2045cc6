package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the fade ends, applies the given colour to guideArcView for a fade-in, or to arcView
 * otherwise.
 */
class PanelAnimationEndListener extends AnimatorListenerAdapter {
    final ScreenshotAnimator overlay;
    final boolean fadeIn;
    final int color;

    PanelAnimationEndListener(ScreenshotAnimator screenshotAnimator, boolean fadeIn, int color) {
        this.overlay = screenshotAnimator;
        this.fadeIn = fadeIn;
        this.color = color;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        (fadeIn ? overlay.guideArcView : overlay.arcView).setArcColor(color);
    }
}
