/*
 * Runs a first use end to end and prints what happens instead of asserting. It sends Start and
 * stops early if a permission screen opened; otherwise it agrees to the consent, confirms the
 * guide if one opened, lets FrameFeed produce samples for a while and sends Stop. It then prints
 * each media row the recording left, with its pending flag and the sample count per track, plus
 * the latest toast and whether the thumbnail shows.
 */
package com.huawei.screenrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.huawei.screenrecorder.activities.ScreenNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start command (README): boots the application from the manifest in Robolectric, then does
 * what a user does on a first use: Start, Agree in the consent dialog, confirm the guide, record a
 * few seconds and Stop. With -Dpermissions=denied the app's runtime permissions are not granted.
 * Run it with: mvn -B test -Dtest=StartApp -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameFeed.SurfaceCodec.class, FrameFeed.SampleMuxer.class})
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("StartApp: application " + RuntimeEnvironment.getApplication().getClass().getName());
        // Permissions are granted unless the permissions system property is exactly "denied".
        TestDevice device = TestDevice.asUsers(!"denied".equals(System.getProperty("permissions")));
        FrameFeed.install();
        device.send(TestDevice.START);
        Intent started = shadowOf(device.app).getNextStartedActivity();
        // A started activity here means a permission was missing, so the run prints it with its
        // extras and ends there.
        if (started != null) {
            System.out.println("StartApp: opened " + started.getComponent().getClassName() + " " + started.getExtras());
            return;
        }
        System.out.println("StartApp: state " + device.state().getClass().getSimpleName() + ", consent dialog shows");
        device.click(DialogInterface.BUTTON_POSITIVE);
        started = shadowOf(device.app).getNextStartedActivity();
        // The guide is driven only when Agree opened it; otherwise the state is printed as it
        // stands.
        if (started != null && ScreenNavigationActivity.class.getName().equals(started.getComponent().getClassName())) {
            ScreenNavigationActivity guide =
                    Robolectric.buildActivity(ScreenNavigationActivity.class, started).setup().get();
            // The same wait as in ScreensTest: up to 500 rounds of 10 ms on both clocks for the
            // blurred background to build the final button.
            for (int i = 0; i < 500 && guide.findViewById(R.id.final_btn) == null; i++) {
                device.advance(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            System.out.println("StartApp: guide shown, confirming");
            guide.findViewById(R.id.final_btn).performClick();
            device.idle();
        }
        System.out.println("StartApp: state " + device.state().getClass().getSimpleName());
        // Waits, up to the 6000 limit, for the first sample to reach the feed, then runs the feed
        // 3000 more before Stop.
        FrameFeed.tickUntil(() -> {
            device.idle();
            return !FrameFeed.samples.isEmpty();
        }, 6000);
        FrameFeed.runFor(3000);
        device.send(TestDevice.STOP);
        // A toast or the showing screenshot thumbnail is taken as the sign that the stop has
        // finished.
        FrameFeed.tickUntil(() -> {
            device.idle();
            return ShadowToast.getTextOfLatestToast() != null || ScreenshotAnimator.getInstance(device.app).isShowing();
        }, 6000);
        // Tracks 0 and 1 are printed as video and audio.
        for (ContentValues row : device.media.rows.values()) {
            System.out.println("StartApp: saved " + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
                    + " in " + row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + ", pending " + row.getAsInteger(MediaStore.MediaColumns.IS_PENDING)
                    + ", " + FrameFeed.samplesOf(0).size() + " video and " + FrameFeed.samplesOf(1).size()
                    + " audio samples");
        }
        System.out.println("StartApp: toast " + ShadowToast.getTextOfLatestToast()
                + ", thumbnail showing " + ScreenshotAnimator.getInstance(device.app).isShowing());
    }
}
