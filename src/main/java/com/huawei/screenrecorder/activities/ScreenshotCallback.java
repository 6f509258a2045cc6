package com.huawei.screenrecorder.activities;

/**
 * Holds the activity handed to ScreenshotUtil.getScreenShot in onCreate.
 */
public final class ScreenshotCallback {
    public final ScreenNavigationActivity activity;

    public ScreenshotCallback(ScreenNavigationActivity activity) {
        this.activity = activity;
    }
}
