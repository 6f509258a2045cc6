package com.huawei.screenrecorder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the single-image window shown when a second recording is saved while the thumbnail is
 * up. When the window is attached it starts the flash animation handed to it.
 */
public class HwImageScaleLinearLayout extends LinearLayout {
    private ValueAnimator scaleAnimation;

    public HwImageScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleAnimation(ValueAnimator scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scaleAnimation != null) {
            scaleAnimation.start();
        }
    }
}
