/*
 * Runs the thumbnail that follows a saved recording on a user's device and checks what each way of
 * ending it leaves behind. setUp makes the factory's StoppingState the current state, takes that
 * state's screenshot animator and starts it on VIDEO, but runs no frame after the start. Each test
 * then moves the main looper clock with idle and feeds touches into the window's root. It checks
 * which activity was started, which views are attached, and whether Robolectric recorded this
 * process as killed. Choreographer frames are paused, so nothing animates unless the test idles.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.screenrecorder.screenshot.RecordSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The thumbnail after a saved recording: started as FileSaveTask starts it on the last file, then
 * each gesture, the timeout and the first-times guide; every way out ends in the process end.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {
    /**
     * The content URI handed to startAnimation; the tap and share tests expect exactly this URI
     * back in the intents they capture.
     */
    private static final Uri VIDEO = Uri.parse("content://media/external/video/media/7");
    /**
     * idle(FRAME) runs seven 16 ms steps (ms = 0, 16, …, 96), so one FRAME moves the clock 112 ms,
     * not 100.
     */
    private static final Duration FRAME = Duration.ofMillis(100);

    private ScreenshotAnimator animator;
    private CallbackTarget target;

    @Before
    public void setUp() throws Exception {
        ScreenRecordService service = TestDevice.asUsers(true).service();
        // Animation frames run only as the test moves the clock (see idle).
        ShadowChoreographer.setPaused(true);
        // The state is taken from the factory built for this service and set as current in
        // RecorderModel before its animator is read.
        StoppingState state = (StoppingState) RecordStateFactory.create(service).getState(StoppingState.class);
        RecorderModel.getInstance().setCurrentState(state);
        animator = state.screenshotView;
        assertNotNull(animator);
        // With a zero duration the loop does not run; only work already due on the main looper is
        // run.
        idle(Duration.ZERO);
        // Kill records are cleared here, so later wasKilled checks see only kills that happen
        // after the animation starts.
        ShadowProcess.clearKilledProcesses();
        // As FileSaveTask does on the last file of the recording.
        target = new CallbackTarget(state.callbackBridge, service, "Screenrecorder.mp4");
        animator.startAnimation(VIDEO, target);
    }

    /** Moves the clock frame by frame, running what falls due. */
    private static void idle(Duration duration) {
        // Durations are stepped in 16 ms and rounded up: 2700 ms becomes 169 steps, or 2704 ms,
        // and 300 ms becomes 19 steps, or 304 ms.
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The last idle runs anything the final step posted for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the plain thumbnail: the guide has been shown its three times. */
    private void showThumbnail() {
        // This takes effect because setUp started the animation without running a frame; with zero
        // left the first frames show the thumbnail, not the guide.
        RecordSettings.getInstance().setThumbnailRemainsTime(0);
        idle(FRAME);
        assertTrue(animator.isShowing());
    }

    /** Touches the preview, moves the given times by dx, dy each, then lifts. */
    private void gesture(int moves, float dx, float dy) {
        // In the window's own coordinates, as its root receives them.
        float x = animator.previewLayout.getLeft() + 10;
        // The touch starts 10 px inside the preview's top-left corner.
        float y = animator.previewLayout.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        send(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            // Moves are 16 ms apart and the lift comes 16 ms after the last one. gesture(0, 0, 0)
            // is therefore a down and an up at one point, a tap, and gesture(6, 0, -30) travels
            // 180 px upward in 96 ms.
            send(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy, 0));
        }
        send(MotionEvent.obtain(down, down + moves * 16 + 16, MotionEvent.ACTION_UP, x + moves * dx, y + moves * dy, 0));
    }

    private void send(MotionEvent event) {
        // Events enter at the window root, so they reach the preview through normal dispatch down
        // the view hierarchy.
        animator.screenshotLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The order is checked: the thumbnail is gone one frame later, but the process must still be
     * alive then, and is killed only within the next three seconds.
     */
    private void assertThumbnailGoneAndProcessEnds() {
        idle(FRAME);
        assertFalse(animator.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        idle(Duration.ofSeconds(3));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Intent nextStartedActivity() {
        // Each call takes the oldest start not yet read, or null when there is none; the swipe
        // test relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheVideo() {
        showThumbnail();
        gesture(0, 0, 0);

        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(VIDEO, view.getData());
        assertEquals("video/*", view.getType());
        assertThumbnailGoneAndProcessEnds();
    }

    @Test
    public void slideUpSharesTheVideo() {
        showThumbnail();
        // Six moves of 30 px upward. The chooser is only looked for after another 500 ms of
        // frames.
        gesture(6, 0, -30);
        idle(Duration.ofMillis(500));

        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share itself is the ACTION_SEND intent wrapped in the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(VIDEO, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertThumbnailGoneAndProcessEnds();
    }

    @Test
    public void sidewaysSwipeDismisses() {
        showThumbnail();
        // Four moves of 30 px to the left, 120 px in all, with no vertical travel.
        gesture(4, -30, 0);

        assertNull(nextStartedActivity());
        assertThumbnailGoneAndProcessEnds();
    }

    @Test
    public void untouchedThumbnailLeavesAfterThreeSeconds() {
        showThumbnail();
        // After showThumbnail's 112 ms and these 2704 ms, the clock is 2816 ms past the start and
        // the thumbnail must still show.
        idle(Duration.ofMillis(2700));
        assertTrue(animator.isShowing());
        // 304 ms more brings the clock to 3120 ms; the helper then adds one more frame before
        // checking that it is gone.
        idle(Duration.ofMillis(300));
        assertThumbnailGoneAndProcessEnds();
    }

    @Test
    public void secondSaveWhileShownFlashesTheSingleImage() {
        showThumbnail();
        // A second start arrives while the thumbnail is still on screen.
        animator.startAnimation(VIDEO, target);
        idle(FRAME);
        assertTrue(animator.imageScaleLayout.isAttachedToWindow());

        idle(Duration.ofMillis(700));
        // After roughly 816 ms in all, the scale layout is detached again but the thumbnail stays
        // shown.
        assertFalse(animator.imageScaleLayout.isAttachedToWindow());
        // The flash ran: it fades the white cover in and out again, then hides it.
        assertEquals(0f, animator.flashMiniView.getAlpha(), 0f);
        assertEquals(View.GONE, animator.flashMiniView.getVisibility());
        assertTrue(animator.isShowing());
    }

    @Test
    public void otherConfigurationChangeKeepsTheThumbnail() {
        showThumbnail();
        // The configuration is a copy of the current one, so font scale is the only field that
        // differs.
        Configuration changed = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Not a rotation or a language change: only those close the thumbnail.
        changed.fontScale = 1.3f;
        animator.screenshotLayout.dispatchConfigurationChanged(changed);
        idle(FRAME);
        assertTrue(animator.isShowing());
    }

    @Test
    public void guideShowsFirstThenTouchBringsTheThumbnail() {
        // showThumbnail is not called, so the remaining count is not zeroed and the first frames
        // show the guide.
        idle(FRAME);
        View guide = animator.guideLayout;
        assertTrue(guide.isAttachedToWindow());
        assertFalse(animator.isShowing());
        assertNotNull(guide.findViewById(R.id.guide_background_layout).getBackground());
        // The animated hint tells what the guide shows.
        idle(Duration.ofMillis(800));
        TextView hint = guide.findViewById(R.id.user_tips_textview);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recommend_animation_up), hint.getText());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN anywhere on the guide is enough; no ACTION_UP follows.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        guide.dispatchTouchEvent(touch);
        touch.recycle();
        idle(Duration.ofMillis(1000));

        assertFalse(guide.isAttachedToWindow());
        assertTrue(animator.isShowing());
        // One showing of the guide uses one of its three showings, leaving two.
        assertEquals(2, RecordSettings.getInstance().getThumbnailRemainsTime());
    }

    @Test
    public void guideArcTakesTheDefaultColourAgainAfterItsSwing() {
        // 3500 ms is run as 219 steps, or 3504 ms.
        idle(Duration.ofMillis(3500));
        // The colour is read from the private field named "paint", so renaming that field breaks
        // this test.
        Paint arc = ReflectionHelpers.getField(animator.guideArcView, "paint");
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.default_background_color), arc.getColor());
    }
}
