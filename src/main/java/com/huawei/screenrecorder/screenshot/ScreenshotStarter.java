/*
 * Runnable that starts a fresh blur thread for its ScreenshotUtil; getScreenShot posts it after
 * 200 ms.
 */
package com.huawei.screenrecorder.screenshot;

/**
 * screenshot starter runnable
 *
 */
class ScreenshotStarter implements Runnable{
    final ScreenshotUtil util;

    ScreenshotStarter(ScreenshotUtil util) {
        this.util = util;
    }

    @Override
    public void run() {
        ScreenshotUtil.startBlurThread(util);
    }
}
