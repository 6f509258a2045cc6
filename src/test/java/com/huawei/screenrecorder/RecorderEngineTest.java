/*
 * Drives the recorder through Robolectric, with FrameFeed's codec and muxer shadows supplying the
 * samples. It checks the outcome in the test device's media provider rows and files. setUp builds
 * a device with permissions granted and creates its service. start() refreshes the storage
 * directory, hooks the encode-finish listener, starts recording and waits for the first muxed
 * sample; stop() waits for that listener to fire. Each test sets shared preferences, system
 * properties or RecordSettings to choose shared mode, sound source or the call worker. tearDown
 * stops the privacy listener so it does not carry into the next test.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.VideoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The recording engine: the file it writes, pause, size split, the privacy hint and the VoIP switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameFeed.SurfaceCodec.class, FrameFeed.SampleMuxer.class})
public class RecorderEngineTest {
    private TestDevice device;
    private RealScreenRecorder recorder;
    // Stays null until the encode-finish listener stores {type, what}, so stop() waits for it to
    // become non-null; the tests expect type 0 at a normal end.
    private final AtomicReference<int[]> finished = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        device = TestDevice.asUsers(true);
        device.service();
        FrameFeed.install();
    }

    @After
    public void tearDown() {
        PrivacyDisplayManager.getInstance(device.app).stopListener();
    }

    private void start() {
        // Refreshed before the recorder is got, so the storage directory follows the volumes of
        // this test's device.
        RecorderModel.getInstance().refreshStorageDir();
        recorder = RealScreenRecorder.getInstance(device.service());
        recorder.setEncodeFinishListener((type, what, uri) -> finished.set(new int[] {type, what}));
        recorder.startRecord();
        // Waits up to 5000 ms of feed ticks for the first muxed sample, so the steps after it run
        // against a recording that is already writing.
        assertTrue("muxer started", FrameFeed.tickUntil(() -> !FrameFeed.samples.isEmpty(), 5000));
    }

    private int[] stop() {
        recorder.stopRecord();
        // stopRecord returns before the file is finished; the finish listener setting the value is
        // what marks the end.
        assertTrue("recording ends", FrameFeed.tickUntil(() -> finished.get() != null, 5000));
        return finished.get();
    }

    private static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void recordingWritesNamedFileHoldingTheFedSamples() throws Exception {
        // Taken before start so the timestamp in the file name can be checked to within 2000 ms.
        long startMs = System.currentTimeMillis();
        start();
        FrameFeed.runFor(1000);
        int[] end = stop();

        assertEquals(0, end[0]);
        assertEquals(1, device.media.rows.size());
        ContentValues row = device.media.rows.values().iterator().next();
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(name, name.matches("SVID_\\d{8}_\\d{6}_1\\.mp4"));
        // substring(5, 20) skips the five-character SVID_ prefix and takes the 15 characters in
        // the yyyyMMdd_HHmmss form.
        long nameMs = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).parse(name.substring(5, 20)).getTime();
        assertTrue(name + " is the start time", Math.abs(nameMs - startMs) < 2000);
        assertEquals("Pictures/Screenshots", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));

        // The provider numbers rows from 1, so id 1 is the first and only file.
        byte[] file = read(device.media.file(1));
        long written = 0;
        // sample[2] is each written sample's byte count; the file must equal their sum, so nothing
        // is dropped or added.
        for (long[] sample : FrameFeed.samples) {
            written += sample[2];
        }
        // After 1000 ms of feed there are at least 20 video samples on track 0 and 6 audio samples
        // on track 1.
        assertTrue("video frames", FrameFeed.samplesOf(0).size() >= 20);
        assertTrue("audio chunks", FrameFeed.samplesOf(1).size() >= 6);
        assertEquals(written, file.length);
        // The feed writes only bytes of value 1, so any other byte did not come from the samples.
        for (byte b : file) {
            assertEquals(1, b);
        }
    }

    @Test
    public void sharedModeSplitsAtMaxSizeAndEndsAtTheTenthFile() throws Exception {
        // Shared mode set to "0" before start; the recording then splits at the maximum size and
        // stops by itself.
        PreferenceManager.getDefaultSharedPreferences(device.app).edit()
                .putString("shared_mode_key", "0").commit();
        start();
        String maxToast = device.app.getString(R.string.stop_reason_max_filecout_toast);
        // Each tick idles the main looper so the toast posted at the tenth file's end can appear.
        assertTrue("ends by itself", FrameFeed.tickUntil(() -> {
            device.idle();
            return maxToast.equals(ShadowToast.getTextOfLatestToast());
        }, 60000));

        assertEquals(10, device.media.rows.size());
        // Publishing (IS_PENDING back to 0) and the thumbnail animation both run on the main
        // looper, hence the idle in each check.
        assertTrue("all published, thumbnail shown", FrameFeed.tickUntil(() -> {
            device.idle();
            return device.media.rows.values().stream()
                    .allMatch(row -> row.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0)
                    && ScreenshotAnimator.getInstance(device.app).isShowing();
        }, 5000));
        assertTrue(device.media.rows.get(1L).getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith("_1.mp4"));
        assertTrue(device.media.rows.get(10L).getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith("_10.mp4"));
        // The first file closed only once it reached VideoUtils.maxSize, so its length is at least
        // that.
        assertTrue(device.media.file(1).length() >= VideoUtils.maxSize);
    }

    @Test
    public void soundTurnedOffForTheNextSplitFileLeavesNoCaptureOfTheLastFile() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(device.app).edit()
                .putString("shared_mode_key", "0").commit();
        start();
        // The running audio worker's record manager is taken before the change, so the same object
        // can be checked afterwards.
        Object records = ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "mAudioEncoderWorker"),
                "recordManager");
        // The change applies from the next split file, which the wait below sees as row 2 holding
        // data.
        RecordSettings.getInstance().setRecordAudio(false);
        assertTrue(FrameFeed.tickUntil(() -> device.media.rows.size() == 2 && device.media.file(2).length() > 0,
                20000));
        // The user turns the microphone on in the video-only file.
        recorder.notifyAudioStart();
        // The sleep and the feed give the start request time to act; micRecord must still be null
        // afterwards.
        Thread.sleep(500);
        FrameFeed.runFor(400);
        assertNull(ReflectionHelpers.getField(records, "micRecord"));
        assertEquals(0, stop()[0]);
    }

    // Polls every 50 ms, at most 100 times (about 5 s), then returns the last result of the check.
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    // Counts every shown toast with the privacy hint text, so repeated hints raise the count.
    private int hints() {
        int count = 0;
        for (Toast toast : shadowOf(device.app).getShownToasts().toArray(new Toast[0])) {
            if (device.app.getString(R.string.privacy_page_hint).equals(ReflectionHelpers.getField(shadowOf(toast), "text"))) {
                count++;
            }
        }
        return count;
    }

    private int showTouches() {
        // -1 when show_touches was never written, so an unset value matches neither 0 nor 1.
        return Settings.System.getInt(device.app.getContentResolver(), "show_touches", -1);
    }

    @Test
    public void privacyHintShowsOncePerSecurePageAndHidesTouches() throws Exception {
        PrivacyDisplayManager manager = PrivacyDisplayManager.getInstance(device.app);
        // Stopped, then restarted after 400 ms, so listening begins again inside this test.
        manager.stopListener();
        Thread.sleep(400);
        manager.startListener();
        ShadowSystemProperties.override("service.secure.composition", "true");
        assertTrue("hint", await(() -> hints() == 1));
        assertTrue("touches hidden", await(() -> showTouches() == 0));
        // With the page still secure after 700 ms more, the count stays 1: one hint per secure
        // page.
        Thread.sleep(700);
        assertEquals(1, hints());

        device.idle();
        // The service's settings follow show_touches only after main-looper work runs.
        assertFalse("the service saw the touches hidden", RecordSettings.getInstance().isShowFeedbackIcon());
        ShadowSystemProperties.override("service.secure.composition", "false");
        assertTrue("touches restored", await(() -> showTouches() == 1));
        ShadowSystemProperties.override("service.secure.composition", "true");
        // Leaving the secure page and entering another gives a second hint.
        assertTrue("next page", await(() -> hints() == 2));

        // With the listener stopped, a new secure page after 400 ms and 700 ms gives no hint, so
        // the count stays 2.
        manager.stopListener();
        ShadowSystemProperties.override("service.secure.composition", "false");
        Thread.sleep(400);
        ShadowSystemProperties.override("service.secure.composition", "true");
        Thread.sleep(700);
        assertEquals(2, hints());
    }

    @Test
    public void voipOnMovesCaptureFromTheMicrophoneToTheCall() throws Exception {
        // With the zh and CN locale properties, the manager's voipWorker is a VoipEncoderWorker,
        // as the check below confirms.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        start();
        FrameFeed.runFor(400);
        Object worker = ReflectionHelpers.getField(ScreenRecordManager.getInstance(), "voipWorker");
        assertTrue(worker instanceof com.huawei.screenrecorder.audio.VoipEncoderWorker);
        Object records = ReflectionHelpers.getField(worker, "recordManager");
        assertTrue(ReflectionHelpers.getField(records, "micRecord") != null);

        // Turning call state on releases micRecord; the next lines check that headsetRecord is
        // held instead.
        ScreenRecordManager.getInstance().setAudioEnabled(true);
        FrameFeed.tickUntil(() -> ReflectionHelpers.getField(records, "micRecord") == null, 2000);
        assertTrue((Boolean) ReflectionHelpers.getField(worker, "isVoipState"));
        assertTrue(ReflectionHelpers.getField(records, "headsetRecord") != null);
        FrameFeed.runFor(400);
        assertEquals(0, stop()[0]);
    }
}
