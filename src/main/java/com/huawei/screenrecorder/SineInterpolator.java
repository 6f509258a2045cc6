/*
 * Half a sine wave over the first 0.60465115 of the input, then 0: an input of 0.3023 gives 1, and
 * 0.7 gives 0.
 */
package com.huawei.screenrecorder;

import android.view.animation.Interpolator;

class SineInterpolator implements Interpolator {
    SineInterpolator(ScreenshotAnimator screenshotAnimator) {
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0.60465115f) {
            return (float) Math.sin(input / 0.60465115f * Math.PI);
        }
        return 0.0f;
    }
}
