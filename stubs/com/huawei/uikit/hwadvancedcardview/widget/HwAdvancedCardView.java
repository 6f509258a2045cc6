package com.huawei.uikit.hwadvancedcardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the device UI kit's HwAdvancedCardView: a plain FrameLayout. The kit's shadow
 * styles and click animation are not there, so their setters change nothing.
 */
public class HwAdvancedCardView extends FrameLayout {
    public HwAdvancedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowStyle(int style) {
    }

    public void setClickAnimationEnable(boolean enable) {
    }
}
