/*
 * Animator listener that, when an animation starts with showUp set, puts the owner's
 * recommend_animation_up string into the given TextView. With showUp false the text is left
 * unchanged, and no other animation event is handled.
 */
package com.huawei.screenrecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

class RecommendAnimationListener extends AnimatorListenerAdapter {

    final ScreenshotAnimator owner;

    final boolean showUp;

    final TextView textView;

    RecommendAnimationListener(ScreenshotAnimator owner, boolean showUp, TextView textView) {
        this.owner = owner;
        this.showUp = showUp;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        if (showUp) {
            textView.setText(owner.context.getResources().getString(R.string.recommend_animation_up));
        }
    }

}
