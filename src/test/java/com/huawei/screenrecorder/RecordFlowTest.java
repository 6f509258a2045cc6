package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Start, consent, record, pause, resume, cancel and stop through the service's intents. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameFeed.SurfaceCodec.class, FrameFeed.SampleMuxer.class})
public class RecordFlowTest {
    private TestDevice device;

    @Before
    public void setUp() throws Exception {
        device = TestDevice.asUsers(true);
        FrameFeed.install();
    }

    private boolean until(BooleanSupplier done) {
        return FrameFeed.tickUntil(() -> {
            device.idle();
            return done.getAsBoolean();
        }, 6000);
    }

    private boolean stopped() {
        return device.state() instanceof StoppingState && RealScreenRecorder.peekInstance() == null;
    }

    private void startRecording() {
        device.consentRemembered().send(TestDevice.START);
        assertTrue(device.state() instanceof ResumeState);
    }

    /** The recorder has set up its encoders and writes the first frames. */
    private void recording() {
        assertTrue(until(() -> !FrameFeed.samplesOf(0).isEmpty()));
    }

    private ContentValues onlyRow() {
        assertEquals(1, device.media.rows.size());
        return device.media.rows.values().iterator().next();
    }

    @Test
    public void startAgreeRecordStopSavesAPublishedVideo() {
        device.guideSeen().send(TestDevice.START);
        device.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(device.state() instanceof ResumeState);
        recording();
        FrameFeed.runFor(1000);

        device.send(TestDevice.STOP);
        assertTrue(until(() -> onlyRow().getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0));
        assertNull(onlyRow().get(MediaStore.MediaColumns.DATE_EXPIRES));
        assertTrue(FrameFeed.samplesOf(0).size() >= 20);
        assertTrue(ScreenshotAnimator.getInstance(device.app).isShowing());
    }

    @Test
    public void aRecordingTooShortForAFrameLeavesNoFile() {
        startRecording();
        device.send(TestDevice.STOP);
        assertTrue(until(() -> device.app.getString(R.string.too_short_to_record)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(until(device.media.rows::isEmpty));
    }

    @Test
    public void pauseResumeStopLeavesThePauseOut() throws Exception {
        startRecording();
        recording();
        FrameFeed.runFor(600);
        device.send(TestDevice.PAUSE);
        assertTrue(device.state() instanceof PauseState);
        assertTrue(until(() -> RecorderModel.getInstance().getPauseTimeMs() != 0));
        FrameFeed.mark = 2;
        FrameFeed.runFor(2000);
        // The screen shows 3 before the resume, so frames the encoder repeats after it are not
        // taken for the pause's (the resume's view work moves the clock on without a frame).
        FrameFeed.mark = 3;
        FrameFeed.tick();
        device.send(TestDevice.RESUME);
        assertTrue(device.state() instanceof ResumeState);
        FrameFeed.runFor(600);
        device.send(TestDevice.STOP);
        assertTrue(until(() -> onlyRow().getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0));

        assertFalse(FrameFeed.samples.isEmpty());
        for (long[] sample : FrameFeed.samplesOf(0)) {
            assertTrue("no frame beyond the recorded time", sample[1] < 1_600_000);
        }
        for (byte b : Files.readAllBytes(device.media.file(1).toPath())) {
            assertTrue("no sample from the pause", b != 2);
        }
        for (int track = 0; track < 2; track++) {
            List<long[]> samples = FrameFeed.samplesOf(track);
            for (int i = 1; i < samples.size(); i++) {
                long gap = samples.get(i)[1] - samples.get(i - 1)[1];
                assertTrue("track " + track + " gap " + gap, gap >= 0 && gap < 400_000);
            }
        }
    }

    @Test
    public void pauseWhileTheDiscardDialogShowsClosesItAndAStopWhilePausedSaves() {
        startRecording();
        recording();
        FrameFeed.runFor(600);
        device.send(TestDevice.CANCEL);
        device.send(TestDevice.PAUSE);
        assertTrue(device.state() instanceof PauseState);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        FrameFeed.runFor(400);
        device.send(TestDevice.STOP);
        assertTrue(until(() -> onlyRow().getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0));
    }

    @Test
    public void cancelThenKeepGoesOnRecordingAndStopSaves() {
        startRecording();
        recording();
        FrameFeed.runFor(600);
        device.send(TestDevice.CANCEL);
        device.click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(device.state() instanceof ResumeState);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        FrameFeed.runFor(400);
        device.send(TestDevice.STOP);
        assertTrue(until(() -> onlyRow().getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0));
    }

    @Test
    public void cancelFromPauseThenDiscardDeletesEverySplitFile() {
        PreferenceManager.getDefaultSharedPreferences(device.app).edit()
                .putString("shared_mode_key", "0").commit();
        startRecording();
        assertTrue(until(() -> device.media.rows.size() == 2));
        device.send(TestDevice.PAUSE);
        device.send(TestDevice.CANCEL);
        assertTrue(device.state() instanceof RecordingController);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        device.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(until(this::stopped));
        assertTrue(until(device.media.rows::isEmpty));
    }

    @Test
    public void aSplitFileTheMediaStoreRefusesEndsTheRecordingAndKeepsTheFirst() {
        PreferenceManager.getDefaultSharedPreferences(device.app).edit()
                .putString("shared_mode_key", "0").commit();
        startRecording();
        recording();
        device.media.refusing = true;
        assertTrue(until(this::stopped));
        assertTrue(until(() -> onlyRow().getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0));
        assertEquals(device.app.getString(R.string.recorder_fail_and_try_toast), ShadowToast.getTextOfLatestToast());
    }
}
