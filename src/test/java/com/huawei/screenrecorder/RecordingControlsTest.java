/*
 * Drives ScreenRecordService by its intents on a device where consent was remembered. It checks
 * the controls a user sees while recording: the foreground notification and its live form, the
 * floating timer, its mic button and its more-settings popup. record() sends Start, feeds 200 ms
 * of frames and advances the main looper 300 ms, so the timer is showing. Tests then click views,
 * feed the notification's saved intents back to onStartCommand, or advance the looper clock. They
 * read the outcome from RecorderModel, RecordSettings and Settings.System. tearDown stops a
 * running or paused recording and waits for the recorder singleton to clear.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.screenrecorder.screenshot.ProtectView;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The recording's controls: the notification (classic and live), the floating timer and its
 * more-settings popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameFeed.SurfaceCodec.class, FrameFeed.SampleMuxer.class})
public class RecordingControlsTest {
    private TestDevice device;

    @Before
    public void setUp() throws Exception {
        // Consent remembered and guide seen, so Start goes straight to recording with no dialog.
        device = TestDevice.asUsers(true).consentRemembered();
        FrameFeed.install();
    }

    @After
    public void tearDown() {
        // Only a running or paused recording is stopped; a recording the test has already stopped
        // is left alone.
        if (device.state() instanceof ResumeState || device.state() instanceof PauseState) {
            device.send(TestDevice.STOP);
        }
        // The static sInstance becoming null marks the recorder as gone; the wait is up to 5000 ms
        // of feed ticks.
        FrameFeed.tickUntil(() -> ReflectionHelpers.getStaticField(RealScreenRecorder.class, "sInstance") == null,
                5000);
    }

    /** Starts a recording as the user does and lets the timer appear. */
    private RecorderTimerView record() {
        device.send(TestDevice.START);
        FrameFeed.runFor(200);
        // The 300 ms of main-looper time lets the timer view be attached before the state and view
        // are returned.
        device.advance(Duration.ofMillis(300));
        assertTrue(device.state() instanceof ResumeState);
        return RecorderTimerView.instance;
    }

    private int send(Intent intent) {
        // Fixed startId 99, for intents taken from notifications or pending intents;
        // TestDevice.send counts its own ids.
        int result = device.service().onStartCommand(intent, 0, 99);
        device.idle();
        return result;
    }

    private static View view(RecorderTimerView timer, int id) {
        return timer.timerContainer.findViewById(id);
    }

    private static String time(RecorderTimerView timer) {
        return ((TextView) view(timer, R.id.timer_view)).getText().toString();
    }

    @Test
    public void finishButtonOfTheNotificationStops() {
        record();
        Notification notification = shadowOf(device.service()).getLastForegroundNotification();
        // The notification's remote views are inflated into a new parent so its finish button can
        // be clicked.
        View content = notification.contentView.apply(device.app, new FrameLayout(device.app));
        content.findViewById(R.id.notification_finish_button).performClick();
        // The click's service start is recorded, not delivered, so the test takes the intent and
        // delivers it with send().
        Intent sent = shadowOf(device.app).getNextStartedService();
        assertEquals(TestDevice.STOP, sent.getAction());

        send(sent);
        assertTrue(device.state() instanceof StoppingState);
    }

    @Test
    public void timerTicksAndATapOnTheTimeStops() {
        RecorderTimerView timer = record();
        assertTrue(timer.timerContainer.isAttachedToWindow());
        // The timer is the service's configuration listener; a configuration change must leave it
        // attached.
        assertSame(timer, ReflectionHelpers.getStaticField(ScreenRecordService.class, "configurationListener"));
        device.service().onConfigurationChanged(new Configuration(device.app.getResources().getConfiguration()));
        assertTrue(timer.timerContainer.isAttachedToWindow());
        device.advance(Duration.ofSeconds(2));
        // Two seconds of looper time reads 00:02, so the timer counts in looper time.
        assertEquals("00:02", time(timer));

        view(timer, R.id.time_change_view).performClick();
        device.idle();
        assertTrue(device.state() instanceof StoppingState);
        // Stopping detaches the timer and clears the service's configuration listener.
        assertFalse(timer.timerContainer.isAttachedToWindow());
        assertNull(ReflectionHelpers.getStaticField(ScreenRecordService.class, "configurationListener"));
    }

    @Test
    public void pausedTimerFreezesAndBlinksThenCountsOn() {
        RecorderTimerView timer = record();
        device.advance(Duration.ofSeconds(2));
        // Paused after 2 s; the text is read 1 s later, and the icon's visibility is compared
        // across one more second to show the blink.
        device.send(TestDevice.PAUSE);
        FrameFeed.runFor(100);
        device.advance(Duration.ofSeconds(1));
        String frozen = time(timer);
        View icon = view(timer, R.id.timer_view_icon);
        int visibility = icon.getVisibility();
        device.advance(Duration.ofSeconds(1));
        assertNotEquals(visibility, icon.getVisibility());
        device.advance(Duration.ofSeconds(3));
        // After 3 s more the text still reads 00:02, the time at the pause.
        assertEquals("00:02", frozen);
        assertEquals(frozen, time(timer));

        device.send(TestDevice.RESUME);
        // After resume, 2100 ms more gives 2 + 2 = 00:04, and the time spent paused is not
        // counted; the icon is visible again.
        device.advance(Duration.ofMillis(2100));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals("00:04", time(timer));

        // A second recording in the same process counts from its own start, without that pause.
        device.send(TestDevice.STOP);
        // The first recorder must be gone and the feed reinstalled before the second recording;
        // the 2 s between the two recordings must not count.
        assertTrue(FrameFeed.tickUntil(() -> RealScreenRecorder.peekInstance() == null, 5000));
        FrameFeed.install();
        device.advance(Duration.ofSeconds(2));
        timer = record();
        device.advance(Duration.ofSeconds(2));
        // substring(3) of mm:ss is the seconds; at least 2 after 2 s of the new recording.
        assertTrue(time(timer), Integer.parseInt(time(timer).substring(3)) >= 2);
    }

    @Test
    public void onANotchedPhoneHeldAt90TheTimerReturnsBesideTheNotch() {
        ProtectView notch = ProtectView.getInstance(device.app);
        // The notch is marked known with an 80 px offset, then the screen is set to landscape at
        // 90 degrees before recording.
        ReflectionHelpers.setField(notch, "notchInfoReady", true);
        ReflectionHelpers.setField(notch, "notchOffset", 80);
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        RecorderTimerView timer = record();
        device.send(TestDevice.STOP);
        // At 90 degrees the notch is on the left; the timer's place for its next show is past it.
        WindowManager.LayoutParams params = ReflectionHelpers.getField(timer, "layoutParams");
        // The expected x is the timer's own margin plus the 80 px notch offset.
        assertEquals((int) ReflectionHelpers.getField(timer, "margin") + 80, params.x);
    }

    /** Taps the mic and waits for the recorder to switch its capture. */
    private void tapMic(RecorderTimerView timer) throws InterruptedException {
        // Waits 50 ms for the switch to begin, then polls every 20 ms up to 100 times until
        // recording resumes; the helper does not fail if the limit passes.
        view(timer, R.id.mic_change_view).performClick();
        RealScreenRecorder recorder = RealScreenRecorder.getInstance(device.app);
        Thread.sleep(50);
        for (int i = 0; i < 100 && !recorder.isRecording(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void micTapSwitchesTheSoundSourceAndTheRecorderFollows() throws Exception {
        RecorderTimerView timer = record();
        RealScreenRecorder recorder = RealScreenRecorder.getInstance(device.app);
        // The audio worker is created after start, so the test waits up to 5000 ms of feed ticks
        // for it to exist.
        FrameFeed.tickUntil(() -> ReflectionHelpers.getField(recorder, "mAudioEncoderWorker") != null, 5000);
        Object audio = ReflectionHelpers.getField(recorder, "mAudioEncoderWorker");
        assertTrue(timer.isMicOn);
        tapMic(timer);
        // One tap sets the sound source to 1 and clears useMicSource; the second tap returns both.
        assertEquals(1, RecordSettings.getInstance().getSoundSource());
        assertFalse(timer.isMicOn);
        assertFalse((Boolean) ReflectionHelpers.getField(audio, "useMicSource"));
        tapMic(timer);
        assertEquals(0, RecordSettings.getInstance().getSoundSource());
        assertTrue(timer.isMicOn);
        assertTrue((Boolean) ReflectionHelpers.getField(audio, "useMicSource"));
    }

    @Test
    public void soundSourceLostOnTheEncoderThreadGreysTheMicAndSaysSo() throws Exception {
        RecorderTimerView timer = record();
        // stopRecord runs on a separate thread; join and then idle let the UI change it posts run
        // on the main looper.
        Thread encoder = new Thread(() -> ScreenRecordManager.getInstance().stopRecord());
        encoder.start();
        encoder.join();
        device.idle();
        assertFalse(view(timer, R.id.mic_change_view).isEnabled());
        assertEquals(device.app.getString(R.string.audio_preempted_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupSwitchWritesShowTouches() {
        RecorderTimerView timer = record();
        view(timer, R.id.more_settings).performClick();
        device.idle();
        RecorderTimerPopup popup = ReflectionHelpers.getField(timer, "moreSettingsPopup");
        assertTrue(popup.isShowing());
        WindowManager.LayoutParams params = popup.getPopupLayoutParams();
        // The popup's window title identifies it as the timer's window.
        assertEquals("ScreenRecorderTimer", params.getTitle().toString());

        HwSwitch touches = popup.getContentView().findViewById(R.id.switch_touch_shows);
        assertTrue(touches.isChecked());
        // Turning the switch off writes show_touches 0 and clears isShowTouch.
        touches.performClick();
        assertEquals(0, Settings.System.getInt(device.app.getContentResolver(), "show_touches", -1));
        assertFalse(RecordSettings.getInstance().isShowTouch());
        // The system tells the app's show_touches observer of the change.
        device.app.getContentResolver().notifyChange(Settings.System.getUriFor("show_touches"), null);
        // After the observer has run, the second click turns the setting back on and writes 1.
        device.idle();
        touches.performClick();
        assertEquals(1, Settings.System.getInt(device.app.getContentResolver(), "show_touches", -1));
    }

    @Test
    public void liveNotificationActionsReachTheRecording() throws Exception {
        record();
        long start = System.currentTimeMillis();
        NotificationController.getInstance(device.app).createLiveNotification(true, true, 0);
        Notification live = shadowOf(device.service()).getLastForegroundNotification();
        // The live notification's when is within 2000 ms of start, and it carries 3 actions.
        assertTrue(Math.abs(live.when - start) < 2000);
        assertEquals(3, live.actions.length);

        // Action 1 switches the sound source to 1, and action 0 turns touches off.
        send(shadowOf(live.actions[1].actionIntent).getSavedIntent());
        assertEquals(1, RecordSettings.getInstance().getSoundSource());
        send(shadowOf(live.actions[0].actionIntent).getSavedIntent());
        assertFalse(RecordSettings.getInstance().isShowTouch());
        assertEquals(0, Settings.System.getInt(device.app.getContentResolver(), "show_touches", -1));
        // The notification shows both off (dimmed 2).
        Notification shown = shadowOf(device.service()).getLastForegroundNotification();
        // Dimmed value 2 on both actions marks each as off.
        assertEquals(2, shown.actions[0].getExtras().getInt("notification.live.action.appDimmed"));
        assertEquals(2, shown.actions[1].getExtras().getInt("notification.live.action.appDimmed"));
        // The reposted notification keeps the original when.
        assertEquals(live.when, shown.when);

        // Removing the notification posts it again; the receiver runs on its own thread.
        device.app.sendBroadcast(shadowOf(live.deleteIntent).getSavedIntent());
        // Polls up to 100 times every 20 ms until the last foreground notification is a different
        // object.
        for (int i = 0; i < 100 && shown == shadowOf(device.service()).getLastForegroundNotification(); i++) {
            Thread.sleep(20);
        }
        assertNotSame(shown, shadowOf(device.service()).getLastForegroundNotification());

        // Action 2 stops the recording.
        send(shadowOf(live.actions[2].actionIntent).getSavedIntent());
        assertTrue(device.state() instanceof StoppingState);
    }

    @Test
    public void soundSourceAndTrackActionsAreRefusedOutsideARecording() {
        record();
        device.send(TestDevice.PAUSE);
        // Sent while paused; the sound source stays 0 and touches stay on, so both actions are
        // refused.
        send(new Intent("com.huawei.screenrecorder.changeSoundSource").setPackage(device.app.getPackageName()));
        send(new Intent("com.huawei.screenrecorder.changeTrackStatus").setPackage(device.app.getPackageName()));
        assertEquals(0, RecordSettings.getInstance().getSoundSource());
        assertTrue(RecordSettings.getInstance().isShowTouch());
    }
}
