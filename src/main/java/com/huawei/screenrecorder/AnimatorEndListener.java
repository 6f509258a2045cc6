/*
 * Adapter that, when the animation it listens to ends, lets the default end handling run and then
 * calls ScreenshotAnimator.delayedShowAnimation with the host it was given.
 */
package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
    final ScreenshotAnimator host;

    AnimatorEndListener(ScreenshotAnimator host) {
    
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ScreenshotAnimator.delayedShowAnimation(this.host);
    }
}
