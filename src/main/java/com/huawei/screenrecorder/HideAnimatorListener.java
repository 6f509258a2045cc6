/*
 * When a hide animation ends, starts the animator's delayed show animation, but only if there is
 * no hide animator set or that set is not started again, so a running hide is never followed by a
 * show.
 */
package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final ScreenshotAnimator owner;

    HideAnimatorListener(final ScreenshotAnimator ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.hideAnimatorSet == null || !owner.hideAnimatorSet.isStarted()) {
            ScreenshotAnimator.delayedShowAnimation(owner);
        }
    }
}
