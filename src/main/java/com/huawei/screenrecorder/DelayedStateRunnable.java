/*
 * When run, removes the target animator's guide layout, passing 3 to removeView; it holds nothing
 * but its target.
 */
package com.huawei.screenrecorder;

class DelayedStateRunnable implements Runnable {
    final ScreenshotAnimator target;

    DelayedStateRunnable(final ScreenshotAnimator animatorInstance) {
        target = animatorInstance;
    }

    @Override
    public void run() {
        target.removeView(target.guideLayout, 3);
    }
}
