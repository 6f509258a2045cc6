/*
 * Content observer that, on any change to the watched setting, redoes the activity's padding for
 * the current navigation bar rotation; initView registers it.
 */
package com.huawei.screenrecorder.activities;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.screenrecorder.screenshot.VideoUtils;

class NavigationBarObserver extends ContentObserver {
    final ScreenNavigationActivity activity;

    NavigationBarObserver(ScreenNavigationActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.updateLayout(VideoUtils.getNavigationBarRotation(activity));
    }
}
