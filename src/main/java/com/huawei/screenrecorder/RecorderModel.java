/*
 * Process-wide singleton holding the recording session's state: the current RecordState, start and
 * pause timing, segment count, storage folder and the shared RecorderParams. createRecorderParams
 * picks the output size, bitrate and frame rate from the record type and the active display, then
 * fills params; buildVideoFileName and getVideoFilePath turn params.recordTime and a segment index
 * into file names. Timing is measured against SystemClock.elapsedRealtime, so start, pause and
 * paused durations are milliseconds in that base. refreshStorageDir has to run before
 * getVideoFilePath, which otherwise returns null.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.screenrecorder.feature.FeatureSwitch;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.screenshot.StorageUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RecorderModel {
    private static final String TAG = "ScreenRecorderModel";
    private static final int TYPE_OF_SLOVER_MOTION_VIDEO = 0;
    private static final int VIDEO_WIDTH = 768;
    private static final int VIDEO_HEIGHT = 432;
    private static final int VIDEO_FRAMERATE = 24;
    private static final int VIDEO_BITRATE = 1333000;
    private static final int VIDEO_BITRATE_R = 12000000;
    private static final int VIDEO_FRAMERATE_R = 30;
    private static final int DEFAULT_AUDIO_CHANNAL_COUNT = 1;
    private static final String SVID_PREFIX = "SVID_";
    private static RecorderModel instance = null;
    private RecordState currentState = null;
    private RecorderTimerView stateListener;
    private int fileCount = 1;
    private long startTime = 0;
    private long duration = 0;
    /**
     * One object reused for the whole process; createRecorderParams updates it in place, and the
     * size and mode getters read from it.
     */
    private RecorderParams params = new RecorderParams();
    private long pausedDuration = 0;
    private long pauseTime = 0;
    private String storageDir = null;
    // format yyyMMdd_HHmmss
    private String timeString = null;

    // SVID_{yyyMMdd_HHmmss}_{index + 1}{suffix}
    String videoFileName;

    private RecorderModel() {
    }

    public static synchronized RecorderModel getInstance() {
        if (instance == null) {
            instance = new RecorderModel();
        }
        return instance;
    }

    /**
     * Fills and returns the shared params object, so every caller sees the same object. A null
     * context returns it unchanged. A null sharedMode is treated as type "1", which falls into the
     * default branch.
     */
    public RecorderParams createRecorderParams(Context context, String sharedMode) {
        if (context == null) {
            HwLog.logError(TAG, "createRecorderPamerater context == null");
            return params;
        }

        String recordType;
        if (sharedMode == null) {
            recordType = "1";
        } else {
            recordType = sharedMode;
        }

        // Target encode size; its height may be reduced later to match the display's aspect ratio.
        Point mRealSizePoint = new Point(0, 0);
        int mBitrate;
        int mFramerate;
        // Type "0" uses a fixed 768x432 at 24 fps and 1.333 Mbit/s, "100" a fixed 2880x1600, and
        // any other type, including the null default "1", 1920x1080 or 1280x720 depending on the
        // device; the last two cases use 12 Mbit/s at 30 fps.
        if (String.valueOf(TYPE_OF_SLOVER_MOTION_VIDEO).equals(recordType)) {
            mRealSizePoint.set(VIDEO_WIDTH, VIDEO_HEIGHT);
            mBitrate = VIDEO_BITRATE;
            mFramerate = VIDEO_FRAMERATE;
        } else if ("100".equals(recordType)) {
            HwLog.logInfo(TAG, "Record type is :" + recordType + "100");
            mRealSizePoint.set(2880, 1600);
            mBitrate = VIDEO_BITRATE_R;
            mFramerate = VIDEO_FRAMERATE_R;
        } else {
            // real size
            if ("PCEL".equals(SystemPropertiesEx.get("ro.build.product", ""))
                    || DeviceFlags.support1080p) {
                mRealSizePoint.set(1920, 1080);
            } else {
                mRealSizePoint.set(1280, 720);
            }
            mBitrate = VIDEO_BITRATE_R;
            mFramerate = VIDEO_FRAMERATE_R;
        }
        // Stays 0x0 if no display is found, which later skips the aspect correction.
        Point mDisplaySizePoint = new Point();

        WindowManager windowManager = context.getSystemService(
                WindowManager.class);
        Display display = windowManager.getDefaultDisplay();
        // Display precedence: the default display, replaced by the VR display when one exists, and
        // both replaced when projecting, by the projection display or, if there is none, the
        // default one again.
        if (FeatureSwitch.isVrMode(TAG)) {
            Display floatDisplay = FeatureSwitch.getVrDisplay(context);
            if (floatDisplay != null) {
                display = floatDisplay;
            }
        }
        if (PcDisplayUtil.isProjecting()) {
            Display projectionDisplay = PcDisplayUtil.getProjectionDisplay(context);
            if (projectionDisplay != null) {
                display = projectionDisplay;
            } else {
                display = windowManager.getDefaultDisplay();
            }
        }

        if (display != null) {
            display.getRealSize(mDisplaySizePoint);
        }
        HwLog.logInfo(TAG, "device display size: " + mDisplaySizePoint);
        Point mVirtualSizePoint = new Point(mDisplaySizePoint);
        //virtual size
        boolean isFoldable = ScreenRecorderUtil.isFoldable();
        if (isFoldable) {
            String foldDisp = "";
            int fsmDisplayMode = 0;
            // Reflection keeps the fold-screen API optional; on any of the listed failures
            // fsmDisplayMode stays 0 and the virtual width is left as measured.
            if (BuildEx.VERSION.EMUI_SDK_INT >= 19) {
                try {
                    Class<?> hwFoldScreenManagerEx = Class
                            .forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
                    Method getDisplayMode = hwFoldScreenManagerEx
                            .getMethod("getDisplayMode");
                    Object returnObj = getDisplayMode.invoke(null);
                    if (returnObj instanceof Integer) {
                        fsmDisplayMode = (Integer) returnObj;
                    } else {
                        fsmDisplayMode = 0;
                    }
                    HwLog.logInfo("ScreenRecorderUtil", "getDisplayMode = " + fsmDisplayMode);
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                        | InvocationTargetException e) {
                    HwLog.logError("ScreenRecorderUtil", "getDisplayMode " + e.getClass());
                }
            }

            // Only display mode 3 takes the virtual width from the first comma-separated value of
            // ro.config.hw_fold_disp; a non-numeric value is logged and ignored.
            if (fsmDisplayMode == 3) {
                foldDisp = SystemPropertiesEx.get("ro.config.hw_fold_disp");
                String[] screenSizes = foldDisp.split(",");
                if (screenSizes != null && screenSizes.length > 0) {
                    try {
                        mVirtualSizePoint.x = Integer.parseInt(screenSizes[0]);
                    } catch (NumberFormatException e) {
                        HwLog.logError(TAG, "parse screenSizes config exception");
                    }
                }
            }
        }
        // XOR swap puts the longer side in x, so a portrait display such as 1080x2340 becomes
        // 2340x1080 and compares with the landscape encode size.
        if (mVirtualSizePoint.x < mVirtualSizePoint.y) {
            mVirtualSizePoint.x ^= mVirtualSizePoint.y;
            mVirtualSizePoint.y ^= mVirtualSizePoint.x;
            mVirtualSizePoint.x ^= mVirtualSizePoint.y;
        }

        final double distance = 1e-7;
        // Zero sizes would divide by zero, so the aspect correction is skipped and the preset size
        // is kept.
        if (mRealSizePoint.y != 0 && mVirtualSizePoint.y != 0 && mVirtualSizePoint.x != 0) {
            if (Math.abs(mRealSizePoint.x * 1.0 / mRealSizePoint.y
                    - mVirtualSizePoint.x * 1.0 / mVirtualSizePoint.y) > distance) {
                HwLog.logInfo(TAG, "Src realSizePoint = " + mRealSizePoint + " virtualSizePoint = "
                        + mVirtualSizePoint);
                // Keeps the encode width and sets the height to the display's ratio, rounded down
                // to an even number. Example: 1280x720 against 2340x1080 gives 1080/2340*1280 =
                // 590.77, cast to 590, already even, so the size becomes 1280x590.
                mRealSizePoint.y =
                        (int) (mVirtualSizePoint.y * 1.0 / mVirtualSizePoint.x * mRealSizePoint.x)
                                / 2 * 2;
            }
        } else {
            HwLog.logError(TAG, "display point error");
        }
        HwLog.logInfo(TAG, "final realSizePoint = " + mRealSizePoint + " virtualSizePoint = "
                + mVirtualSizePoint);
        params.update(mRealSizePoint, mVirtualSizePoint, mBitrate, mFramerate,
                DEFAULT_AUDIO_CHANNAL_COUNT);
        // Clears the cached timestamp so the next buildVideoFileName formats params.recordTime
        // afresh for this recording.
        timeString = null;
        return params;
    }

    /**
     * Builds the video file name from the recording time and the segment index.
     */
    public String buildVideoFileName(int index) {
        String fileBasename;
        // Formatted once and reused, so every segment of a recording shares one timestamp until
        // createRecorderParams clears it.
        if (timeString == null) {
            long time = params.recordTime;
            Date date = new Date(time);
            final SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyMMdd_HHmmss", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getDefault());
            timeString = dateFormat.format(date);
        }
        fileBasename = SVID_PREFIX + timeString;
        HwLog.logDebug(TAG, "fileBasename : " + fileBasename);
        // The index is zero-based and the name one-based: index 0 gives a name ending in _1
        // followed by params.fileSuffix.
        videoFileName = fileBasename + "_" + (index + 1) + params.fileSuffix;
        HwLog.logDebug(TAG, "mVideoFileName : " + videoFileName);
        return videoFileName;
    }

    public String refreshStorageDir() {
        storageDir = StorageUtil.getScreenshotPath();
        return storageDir;
    }

    /**
     * Pauses accumulate within a recording; setStartTime resets pausedDuration for the next one.
     */
    public void addPausedTime(long time) {
        this.pausedDuration += time;
    }

    public long getDuration() {
        return duration;
    }

    public RecordState getCurrentState() {
        return currentState;
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getVideoWidth() {
        return params.videoWidth;
    }

    public int getVideoHeight() {
        return params.videoHeight;
    }

    public long getRecordedTimeUs() {
        // Recording milliseconds excluding pauses, times 1000 for microseconds. Example: started
        // at 10000, now 25000, 3000 paused gives 12000 ms, returned as 12000000.
        return (SystemClock.elapsedRealtime() - startTime - pausedDuration)
                * 1000L;
    }

    public String getStorageDir() {
        return storageDir;
    }

    public String getVideoFilePath(int index) {
        // Returns before building a name, so videoFileName and the timestamp cache stay as they
        // were.
        if (null == storageDir) {
            return storageDir;
        }
        return storageDir + "/" + buildVideoFileName(index);
    }

    public long getStartTime() {
        return startTime;
    }

    public int getDisplayHeight() {
        return params.displayHeight;
    }

    public int getDisplayWidth() {
        return params.displayWidth;
    }

    public int getEncodeMode() {
        return params.encodeMode;
    }

    /**
     * The listener receives the old and new state before the field changes. A null state is
     * accepted.
     */
    public void setCurrentState(RecordState state) {
        if (currentState != null && state != null) {
            HwLog.logInfo(TAG, "state changed from:" + currentState.getClass().getSimpleName()
                    + "--->to :currentState:" + state.getClass().getSimpleName());
        } else if (state == null) {
            HwLog.logDebug(TAG, "both record state is null;");
        } else {
            HwLog.logInfo(TAG, "state changed from null to:" + state.getClass().getSimpleName());
        }
        if (stateListener != null) {
            stateListener.onRecorderStateChanged(currentState, state);
        }
        currentState = state;
        HwLog.logInfo(TAG, "mCurrentRecordState :" + currentState);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileCount(int count) {
        fileCount = count;
    }

    public void setStateListener(RecorderTimerView listener) {
        this.stateListener = listener;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // A new recording starts: the pauses of an earlier one in this process no longer count.
        this.pausedDuration = 0;
    }

    public void updatePauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * The elapsedRealtime ms of the current pause, less the earlier pauses, so that minus startTime
     * it is the recorded time at that pause.
     */
    public long getPauseTimeMs() {
        // Example: paused at 20000 with 3000 ms of earlier pauses gives 17000; minus a start of
        // 10000, that is 7000 ms recorded.
        return pauseTime - pausedDuration;
    }
}
