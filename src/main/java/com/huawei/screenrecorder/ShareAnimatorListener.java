/*
 * Drives the share guide around an animation. At start, the arc view takes the screenshot height,
 * becomes visible and the tips text shows the share string. At end, the arc is hidden and reset
 * and the text is cleared.
 */
package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShareAnimatorListener extends AnimatorListenerAdapter {
    final ScreenshotAnimator owner;

    ShareAnimatorListener(final ScreenshotAnimator ownerInstance) {
        owner = ownerInstance;
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        owner.guideArcView.setBaseHeight(owner.screenshotHeight);
        owner.guideArcView.setVisibility(View.VISIBLE);
        owner.guideTipsText.setText(owner.resources.getString(R.string.global_videorecord_share));
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        owner.guideArcView.setVisibility(View.INVISIBLE);
        owner.guideArcView.resetArc();
        owner.guideTipsText.setText("");
    }

}
