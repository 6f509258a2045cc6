/*
 * Clickable span over the recorder name inside the more-settings text. A tap reports the click and
 * starts the tutorial screen named by an explicit component, passing motion_tutorial_type as 18.
 */
package com.huawei.screenrecorder.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.RecorderReporter;

class MotionTutorialSpan extends ClickableSpan {
    final ScreenNavigationActivity activity;

    MotionTutorialSpan(ScreenNavigationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent motionIntent = new Intent();
        motionIntent.setComponent(new ComponentName("com.huawei.motionservice",
                "com.huawei.motionsettings.tutorial.MotionScenesSettings"));
        motionIntent.putExtra("motion_tutorial_type", 18);
        RecorderReporter.reportMoreSettingsClick(activity);
        AppUtils.startActivitySafely(activity, motionIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The parent sets the link color and an underline; only the underline is turned off, so
        // the link color stays.
        ds.setUnderlineText(false);
    }
}
