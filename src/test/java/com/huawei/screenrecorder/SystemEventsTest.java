/*
 * Starts a recording with remembered consent, feeds it frames and fires one system event. It then
 * checks that the recording ends and that exactly one more media row becomes published. Calls, an
 * audio mode change, broadcasts and a settings change each end a recording this way. Unmounting or
 * ejecting the card that holds the recording discards it instead. Events without a recording
 * change nothing, but one that arrives while the consent dialog is pending cancels the start.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** System events that end a recording in progress: each saves what was recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameFeed.SurfaceCodec.class, FrameFeed.SampleMuxer.class})
public class SystemEventsTest {
    private TestDevice device;

    @Before
    public void setUp() throws Exception {
        // Every test runs with all permissions granted.
        device = TestDevice.asUsers(true);
    }

    // Idles the main looper on each tick and returns whether the condition came true within the
    // 6000 limit, so assertions fail rather than hang.
    private boolean until(BooleanSupplier done) {
        return FrameFeed.tickUntil(() -> {
            device.idle();
            return done.getAsBoolean();
        }, 6000);
    }

    // Counts rows whose IS_PENDING is 0. A row still pending, or one without the column, is not
    // counted, because Integer.valueOf(0).equals(null) is false.
    private long published() {
        return device.media.rows.values().stream()
                .filter(row -> Integer.valueOf(0).equals(row.getAsInteger(MediaStore.MediaColumns.IS_PENDING))).count();
    }

    /** Records a while, then the event comes: the recording ends and its video is saved. */
    private void recordThenSaved(Runnable event) {
        // The count is taken first, so each of several calls in one test expects exactly one more
        // published row: for example, 2 before the call means 3 after it.
        long saved = published();
        FrameFeed.install();
        // Moves the clock 2 s so this Start is not dropped as a repeat of the previous recording's
        // Start.
        device.advance(Duration.ofSeconds(2));
        // Remembered consent skips the dialog, so the Start goes straight to ResumeState.
        device.consentRemembered().send(TestDevice.START);
        assertTrue(device.state() instanceof ResumeState);
        assertTrue(until(() -> !FrameFeed.samples.isEmpty()));
        // Records 400 more on the feed after the first sample, so there is content to save when
        // the event comes.
        FrameFeed.runFor(400);
        event.run();
        assertTrue(until(() -> device.state() instanceof StoppingState));
        assertTrue(until(() -> published() == saved + 1));
    }

    private Runnable broadcast(String action) {
        return () -> device.app.sendBroadcast(new Intent(action));
    }

    @Test
    public void callsEndARecording() {
        TelephonyManager telephony = device.app.getSystemService(TelephonyManager.class);
        recordThenSaved(() -> shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING));
        // The call state goes back to idle before the second recording, which the video-call
        // broadcast ends instead.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        recordThenSaved(() -> device.app.sendBroadcast(
                new Intent("com.huawei.homevision.videocall.callstatus").putExtra("status", 2)));
    }

    @Test
    public void aCallEndsARecordingOnChineseBuildsThroughTheAudioMode() {
        // Both locale properties are overridden so the build reads as Chinese. On such a build,
        // the call is seen through the audio mode switching to in-call.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        AudioManager audio = device.app.getSystemService(AudioManager.class);
        recordThenSaved(() -> audio.setMode(AudioManager.MODE_IN_CALL));
    }

    @Test
    public void screenOffShutdownUserSwitchAndResolutionChangeEndARecording() {
        recordThenSaved(broadcast(Intent.ACTION_SCREEN_OFF));
        recordThenSaved(broadcast(Intent.ACTION_SHUTDOWN));
        recordThenSaved(broadcast(Intent.ACTION_USER_SWITCHED));
        recordThenSaved(broadcast("huawei.intent.action.WILL_CHANGE_SCREEN_RESOLUTION_ACTION"));
    }

    @Test
    public void padPcSwitchAndPowerSavingModeEndARecording() {
        recordThenSaved(broadcast("com.android.server.pc.action.CHANGE_STATUS_BAR"));
        recordThenSaved(() -> device.app.sendBroadcast(
                new Intent("huawei.intent.action.HWSYSTEMMANAGER_CHANGE_POWERMODE").putExtra("power_mode", 3)));
    }

    @Test
    public void aFoldDisplayModeChangeEndsARecording() {
        recordThenSaved(() -> {
            // Writes the setting and then notifies observers of its uri explicitly.
            Settings.Secure.putInt(device.app.getContentResolver(), "hw_fold_display_mode", 2);
            device.app.getContentResolver().notifyChange(Settings.Secure.getUriFor("hw_fold_display_mode"), null);
        });
    }

    /** A storage removal as the system sends it: with the volume's file:// uri as its data. */
    private Intent removal(String action) {
        // The volume is taken as the directory two levels above device.media.dir, and its file uri
        // goes in as the intent data.
        return new Intent(action, Uri.fromFile(device.media.dir.getParentFile().getParentFile()));
    }

    @Test
    public void sdCardUnmountOrEjectDiscardsTheRecordingSavedOnIt() throws Exception {
        // The card is both the save location and the volume that the removals name, and consent is
        // remembered for both rounds.
        device.savingToSdCard().consentRemembered();
        for (String action : new String[] {Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_EJECT}) {
            FrameFeed.install();
            device.advance(Duration.ofSeconds(2));
            device.send(TestDevice.START);
            assertTrue(until(() -> !FrameFeed.samples.isEmpty()));
            device.app.sendBroadcast(removal(action));
            // Waits for StoppingState and for the recorder instance to be gone, then for the rows
            // to empty: the partly saved video is removed rather than published.
            assertTrue(until(() -> device.state() instanceof StoppingState && RealScreenRecorder.peekInstance() == null));
            assertTrue(until(device.media.rows::isEmpty));
        }
    }

    @Test
    public void eventsWithoutARecordingDoNothingAndCancelAPendingStart() throws Exception {
        // The service is running but idle, so these events find no recording or pending start to
        // act on: no state is set and no media rows appear.
        device.service();
        device.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        device.app.sendBroadcast(removal(Intent.ACTION_MEDIA_EJECT));
        device.app.sendBroadcast(new Intent("com.android.server.pc.action.CHANGE_STATUS_BAR"));
        device.idle();
        assertNull(device.state());
        assertEquals(0, device.media.rows.size());

        device.send(TestDevice.START);
        // asUsers(true) without remembered consent leaves the dialog up; a screen-off then clears
        // the pending start and dismisses the dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        device.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        device.idle();
        assertNull(device.state());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
