/*
 * Records the screen into one or more MP4 files on a dedicated encode thread. startRecord posts a
 * runnable that handles one file index per pass. It opens a MediaMuxer (by path below Android 11,
 * otherwise through a pending MediaStore entry) and builds audio and video encoder workers. It
 * then polls them in a loop that starts the muxer once both tracks are ready, watches file size,
 * free space and stop flags, and releases everything through releaseWorkers. A reason from the
 * final list ends the file loop, and finishEncoding reports it. pauseRecord, resumeRecord and
 * stopRecord run on other threads and coordinate with the loop through mLock and the atomic and
 * volatile flags.
 */
package com.huawei.screenrecorder;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteException;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.screenrecorder.audio.AudioEncoderWorker;
import com.huawei.screenrecorder.audio.VideoEncoderWorker;
import com.huawei.screenrecorder.audio.VoipEncoderWorker;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.screenshot.StorageUtil;
import com.huawei.screenrecorder.screenshot.VideoUtils;
import com.huawei.screenrecorder.screenshot.ExecutorHolder;
import com.huawei.screenrecorder.feature.FeatureSwitch;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealScreenRecorder {
    private static final String TAG = "RealScreenRecord";

    /**
     * Milliseconds the encode loop may keep running after stopRecord stamps mNotifyStopTime; past
     * this it releases the workers and aborts the file with ENCODE_ERROR.
     */
    private static final long MAX_TIMEOUT_TIME = 3000;

    /**
     * File limit when the shared mode equals RECORD_AUDIO_CONFIG; any other mode gets 1024 * 1024
     * * 1024 - 1, that is 1,073,741,823 files.
     */
    private static final int MEDIA_MUXER_NUM = 10;

    /**
     * Free-space floor of 50 MiB (52,428,800 bytes); at or below it the loop ends the file with
     * NO_SPACE.
     */
    private static final long RESERVED_SPACE = 50 * 1024 * 1024L;

    private static final String EN_CODE_TIME_THREAD_NAME = "ScreenRecordEncoderThread";

    private static final String AUDIO_THREAD_NAME = "CreateAudioThread";

    private static final String MIME_TYPE = "audio/mp4a-latm";

    private static final String AUDIO_MIME_TYPE = MIME_TYPE;

    private static final String VIDEO_MIME_TYPE = "video/avc";

    /**
     * 3 GiB (3,221,225,472 bytes); outside the RECORD_AUDIO_CONFIG shared mode, a file at least
     * this long is closed and recording continues in a new file.
     */
    private static final long MAX_SIZE = 1024L * 1024 * 1024 * 3;

    /**
     * 5 GiB (5,368,709,120 bytes), compared with free space rather than file length: above it,
     * free space is re-read only every 100th frame, otherwise every DEFAULT_CHECK_SIZE frames.
     */
    private static final long SPLIT_SIZE = 1024L * 1024 * 1024 * 5;

    /**
     * File length at which, outside the RECORD_AUDIO_CONFIG shared mode, recording ends with
     * MAX_FILE_SIZE; it is tested after MAX_SIZE, so it wins when both hold.
     */
    private static final long SECOND_SPLIT_SIZE = 3850371072L;

    /**
     * Turns System.currentTimeMillis values into the seconds the MediaStore date columns take.
     */
    private static final int MS_TIME_UNIT = 1000;

    /**
     * File length, and free space while the cache is at or below SPLIT_SIZE, are checked only on
     * frames whose count is a multiple of 5.
     */
    private static final long DEFAULT_CHECK_SIZE = 5L;

    /**
     * Queued on mTimeoutHandler by startRecord and removed by finishEncoding if it is still
     * pending.
     */
    static final int MSG_RECORD_ANR = 100;

    /**
     * MSG_AUDIO_START and MSG_AUDIO_STOP go to the audio thread's CreateAudioHandler through
     * notifyAudioStart and notifyAudioStop.
     */
    static final int MSG_AUDIO_START = 1000;

    static final int MSG_AUDIO_STOP = 1001;

    /**
     * Prefix written before path segment INDEX_THREE in the masked log path.
     */
    private static final String PACKAGENAME_PATTERN = "user";

    /**
     * INDEX_THREE and INDEX_SIX pick the split path segments kept in the masked log path;
     * MASK_START and MASK_LENGTH cut 16 characters out of the second one.
     */
    private static final int INDEX_THREE = 3;

    private static final int INDEX_SIX = 6;

    private static final int MASK_START = 4;

    private static final int MASK_LENGTH = 16;

    /**
     * Compared with the shared mode from RecordSettings to choose the file limit and which size
     * limits apply.
     */
    private static final String RECORD_AUDIO_CONFIG = "0";

    /**
     * Has the same value as STOP_REASON_USER_STOP, which is in the final list that ends the file
     * loop.
     */
    private static final int INIT_STOP_REASON = 0;

    private static final int STOP_REASON_USER_STOP = 0;

    private static final int STOP_REASON_NO_SPACE = 1;

    private static final int STOP_REASON_MAX_FILE_SIZE = 2;

    private static final int STOP_REASON_ENCODE_ERROR = 5;

    private static final int STOP_REASON_ENCODING = 6;

    private static final int STOP_REASON_FORCE_QUIT = 7;

    private static final int STOP_REASON_MIC_DISABLED = 9;

    private static final int STOP_REASON_NEW_FILE = 10;

    private static final int STOP_REASON_NO_AV_DATA = 12;

    /**
     * MediaStore entry of the current file on Android 11 and later; it is set to null before each
     * insert and passed to both listeners.
     */
    private Uri mOutputUri = null;

    /**
     * Guarded by the class lock, which getInstance and peekInstance hold as static synchronized
     * methods and finishEncoding takes explicitly.
     */
    private static RealScreenRecorder sInstance;

    /**
     * Runs the encode runnable; finishEncoding quits it and nulls mEncodeHandler, after which this
     * instance can no longer record.
     */
    private HandlerThread mEncodeThread = new HandlerThread(EN_CODE_TIME_THREAD_NAME);

    /**
     * Hosts CreateAudioHandler, which receives the MSG_AUDIO_START and MSG_AUDIO_STOP messages.
     */
    private HandlerThread mAudioThread = new HandlerThread(AUDIO_THREAD_NAME);

    Context mContext;

    Handler mEncodeHandler;

    private RecorderParams mFormatProvider;

    private Handler mAudioHandler;
    /**
     * Write descriptor for the MediaStore entry. Its length gives the file size in the loop, and
     * releaseWorkers closes it.
     */
    private AssetFileDescriptor afd;

    /**
     * Guards pause, resume, stop and the pause listener, and is the monitor that waitWhilePaused
     * waits on.
     */
    private final Object mLock = new Object();

    Handler mTimeoutHandler = new ResourceKeepAliveHandler(this);

    /**
     * Called with the final reason, the file count and the last URI when the session finishes.
     */
    private MediaEventCallback mEncodeFinishListener;

    /**
     * Told when the recording pauses; set by attachListener.
     */
    private MediaEventCallback mPauseListener;

    private RecorderModel mRecorderModel = null;

    private RecordSettings mRecordSettings = RecordSettings.getInstance();

    /**
     * Set by stopRecord. The encode loop reads it to quit with USER_STOP, and finishEncoding skips
     * the move to StoppingState when it is set.
     */
    private AtomicBoolean mUserRequestStop = new AtomicBoolean(false);

    /**
     * Set when stopRecord has already finished the session, so the encode runnable does not call
     * finishEncoding a second time.
     */
    private volatile boolean mEncodeDone = false;

    /**
     * Read by waitWhilePaused; pauseRecord and resumeRecord change it under mLock.
     */
    private AtomicBoolean mPaused = new AtomicBoolean(false);

    /**
     * Set by markForceQuit; the loop reads it only after the user stop and file size checks pass.
     */
    private boolean mForceQuit = false;

    private VideoEncoderWorker mVideoEncoderWorker = null;

    private AudioEncoderWorker mAudioEncoderWorker = null;

    /**
     * Cleared by createMicReleaseSubmix while it swaps the audio source; isRecording returns it.
     */
    private boolean mIsRecording = true;

    /**
     * Cached free space in bytes, seeded in the constructor and refreshed only while it stays
     * above SPLIT_SIZE.
     */
    private long mAvailableSpace = 0;

    private long mCurrentFileLength = 0;

    /**
     * Last status returned by the audio worker's drainOutput.
     */
    private int mAudioStatus = 0;

    /**
     * Per-file stop reason: reset at the start of each file, overwritten by the loop's checks, and
     * copied into stopReason when the file ends.
     */
    private int mStopedReason = INIT_STOP_REASON;

    /**
     * Per-file audio choice; it is cleared when the audio worker can't be built and
     * isMicDisabledByMdm is false.
     */
    private boolean mIsNeedRecordAudio = false;

    private boolean mAudioTrackAdded = false;

    private boolean mVideoTrackReady = false;

    /**
     * Set by releaseWorkers so that each file's workers and muxer are released at most once.
     */
    private volatile boolean mReleased = false;

    private volatile boolean mVideoEncodeDone = false;

    /**
     * Starts true and is cleared only when an audio worker exists, so without audio the encode
     * loop waits on video alone.
     */
    private volatile boolean mAudioEncodeDone = true;

    /**
     * Set once the muxer starts. The loop's stop and size checks run only after that, and
     * stopRecord reads it to decide whether to finish at once.
     */
    private boolean mHasStartMuxer = false;

    /**
     * Wall-clock time of the last stopRecord call; while it is zero the loop's timeout never
     * fires.
     */
    private long mNotifyStopTime = 0;

    private long mLastTime = 0;

    /**
     * Swaps the current audio worker's source while isRecording reports false. If the switch
     * throws, recording is stopped through ScreenRecordService and the flag stays false. Without a
     * worker or context it only logs.
     */
    static void createMicReleaseSubmix(RealScreenRecorder recorder, int audioSource) {
        AudioEncoderWorker audioEncoderWorker = recorder.mAudioEncoderWorker;
        if (audioEncoderWorker != null) {
            Context context = recorder.mContext;
            if (context != null) {
                recorder.mIsRecording = false;
                try {
                    audioEncoderWorker.switchAudioSource(context, audioSource);
                } catch (IllegalArgumentException | IllegalStateException e) {
                    HwLog.logInfo(TAG, "createMicReleaseSubmix illegal argument or illegal state exception");
                    ScreenRecordService.stopCurrentRecord();
                    return;
                }
                try {
                    // Gives the new source 300 ms before isRecording returns true again; an
                    // interrupt is only logged and the flag is still restored.
                    Thread.sleep(300L);
                } catch (IllegalArgumentException | InterruptedException e) {
                    HwLog.logInfo(TAG, "createMicReleaseSubmix illegal argument or interruptede exception");
                }
                recorder.mIsRecording = true;
                return;
            }
        }
        HwLog.logInfo(TAG, "audioEncoderWorker = null");
    }

    /**
     * getLooper waits until each thread's looper exists and returns null if the thread is not
     * alive, which leaves that handler null and the matching calls no-ops.
     */
    private RealScreenRecorder(Context c) {
        mContext = c;
        mRecorderModel = RecorderModel.getInstance();
        mAvailableSpace = StorageUtil.getAvailableSpace(mRecorderModel.getStorageDir());
        mEncodeThread.start();
        mAudioThread.start();
        Looper looper = mEncodeThread.getLooper();
        if (looper != null) {
            mEncodeHandler = new Handler(looper);
        }
        Looper audioSubHandlerLooper = mAudioThread.getLooper();
        if (audioSubHandlerLooper != null) {
            mAudioHandler = new CreateAudioHandler(this, audioSubHandlerLooper);
        }
    }

    /**
     * Reports the reason, the file count (last file index plus one) and the last output URI. Then
     * it quits both threads and clears sInstance, so getInstance builds a fresh recorder.
     */
    private void finishEncoding(int reason) {
        // Only a stop that did not come from the user moves the model to StoppingState, and only
        // when the context is the service.
        if (!mUserRequestStop.get() && mContext instanceof ScreenRecordService) {
            RecordStateFactory stateFactory = RecordStateFactory.getInstance((ScreenRecordService) mContext);
            RecordState currentState = stateFactory.getState(StoppingState.class);
            mRecorderModel.setCurrentState(currentState);
        }
        if (mEncodeFinishListener != null) {
            HwLog.logInfo(TAG, "Encoder finished.Notify all and quit handerThread.");
            mEncodeFinishListener.onEvent(reason, mRecorderModel.getFileCount(), mOutputUri);
        }
        // quitSafely still runs messages that are already due. Nulling the handlers turns
        // notifyAudioStart, notifyAudioStop and startRecord into no-ops afterwards.
        ExecutorHolder.shutdownExecutor();
        mAudioThread.quitSafely();
        mAudioHandler = null;
        mEncodeThread.quitSafely();
        mEncodeHandler = null;
        if (mTimeoutHandler != null && mTimeoutHandler.hasMessages(MSG_RECORD_ANR)) {
            mTimeoutHandler.removeMessages(MSG_RECORD_ANR);
        }

        synchronized (RealScreenRecorder.class) {
            sInstance = null;
        }
    }

    /**
     * Returns the live instance, or builds one with the given context; while an instance exists,
     * the context argument is ignored.
     */
    public static synchronized RealScreenRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RealScreenRecorder(context);
        }
        return sInstance;
    }

    /**
     * Returns the current instance or null, without creating one.
     */
    public static synchronized RealScreenRecorder peekInstance() {
        return sInstance;
    }

    /**
     * Resets the stop flags and posts the file loop to the encode thread. Nothing runs when
     * mEncodeHandler is null.
     */
    public void startRecord() {
        mUserRequestStop.set(false);
        mEncodeDone = false;
        if (FeatureSwitch.isHapticFeedbackEnabled(TAG)) {
            ScreenRecorderUtil.vibrate(mContext, "haptic.common.success", 500, true);
        }
        if (mTimeoutHandler != null) {
            // Queued with no delay; finishEncoding removes it if it is still pending.
            mTimeoutHandler.sendEmptyMessageDelayed(MSG_RECORD_ANR, 0L);
        }
        HwLog.logInfo(TAG, "start record and create encoder runnable.");
        Runnable createEncoder = () -> {
            HwLog.logInfo(TAG, "create encoder runnable success.");
            // Example: shared mode RECORD_AUDIO_CONFIG allows 10 files; any other mode allows
            // 1,073,741,823, so there the loop in effect runs until a final reason.
            int createFileCount = RECORD_AUDIO_CONFIG
                    .equals(mRecordSettings.getSharedMode()) ? MEDIA_MUXER_NUM : 1024 * 1024 * 1024 - 1;
            // The start time is stamped once per session, not once per file.
            RecorderModel.getInstance().setStartTime(SystemClock.elapsedRealtime());
            int stopReason = 0;
            mFormatProvider = mRecorderModel.createRecorderParams(mContext, mRecordSettings.getSharedMode());
            HwLog.logInfo(TAG, "doVideoEncode auTo CreateFileCount:" + createFileCount);
            // Each pass records one file. A file ending with ENCODING or NEW_FILE moves on to the
            // next index, and every other reason set here ends the loop.
            for (int createIndex = 0; createIndex < createFileCount; createIndex++) {
                // One-based file index; finishEncoding reports it as the file count.
                mRecorderModel.setFileCount(createIndex + 1);
                ScreenRecorderUtil.reportIAwareData(true);
                // Per-file flags are reset so the previous file's muxer start, release and end of
                // stream do not carry over.
                mStopedReason = INIT_STOP_REASON;
                mVideoTrackReady = false;
                mHasStartMuxer = false;
                mReleased = false;
                mVideoEncodeDone = false;
                String outfilePath = mRecorderModel.getVideoFilePath(createIndex);
                // Masked form of the path for logging
                String maskedPath = "";
                if (TextUtils.isEmpty(outfilePath)) {
                    HwLog.logInfo("StorageUtil", "pathName is empty, return");
                } else {
                    // Example: splitting "/a/b/c/d/e/f" on "/" yields a leading empty part, so
                    // part 3 is "c" and becomes "userc". Part 6, "f", is shorter than 20
                    // characters and is dropped, so the log shows "userc". A part 6 of 20 or more
                    // characters contributes its characters 4 to 19.
                    StringBuilder maskBuilder = new StringBuilder();
                    String[] pathParts = outfilePath.split("/");
                    for (int partIndex = 0; partIndex < pathParts.length; partIndex++) {
                        if (partIndex == INDEX_THREE) {
                            maskBuilder.append(PACKAGENAME_PATTERN + pathParts[partIndex]);
                        } else if (partIndex == INDEX_SIX && !TextUtils.isEmpty(pathParts[partIndex])
                                && pathParts[partIndex].length() >= MASK_START + MASK_LENGTH) {
                            maskBuilder.append(pathParts[partIndex].substring(MASK_START,
                                    MASK_START + MASK_LENGTH));
                        } else {
                            HwLog.logDebug("StorageUtil", "pathNameMask, do nothing");
                        }
                    }
                    maskedPath = maskBuilder.toString();
                }
                HwLog.logInfo(TAG,
                        "Begin create one file:" + createIndex + " " + maskedPath
                                + " isNeedRecordAudio:" + mRecordSettings.isRecordAudio());

                MediaMuxer mediaMuxer = null;
                // A null path leaves the muxer null, which ends the session with ENCODE_ERROR or
                // MIC_DISABLED.
                if (outfilePath != null) {
                    // Below Android 11 the muxer writes straight to the path; later versions go
                    // through a MediaStore insert and a write descriptor.
                    if (DeviceFlags.isBelowAndroid11) {
                        try {
                            mediaMuxer = new MediaMuxer(outfilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                            HwLog.logInfo(TAG, "createMediaMuxerByPath create MediaMuxer success!");
                            mediaMuxer.setOrientationHint(0);
                        } catch (IOException e) {
                            HwLog.logError(TAG, "createMediaMuxerByPath createMediaMuxer, Exception");
                        }
                    } else {
                        // The entry goes under Pictures/Screenshots with is_pending set, so
                        // MediaStore hides it from other apps while it is written, and
                        // date_expires one day ahead. releaseWorkers clears both for a file closed
                        // with NEW_FILE.
                        ContentValues values = new ContentValues();
                        values.put("relative_path",
                                Environment.DIRECTORY_PICTURES + File.separator + Environment.DIRECTORY_SCREENSHOTS);
                        String fileName = mRecorderModel.buildVideoFileName(createIndex);
                        values.put("_display_name", fileName);
                        values.put("title", fileName);
                        long currentTime = System.currentTimeMillis();
                        values.put("datetaken", System.currentTimeMillis());
                        values.put("date_added", currentTime / MS_TIME_UNIT);
                        values.put("date_modified", currentTime / MS_TIME_UNIT);
                        values.put("mime_type", "video/mp4");
                        values.put("width", RecorderModel.getInstance().getVideoWidth());
                        values.put("height", RecorderModel.getInstance().getVideoHeight());
                        values.put("is_pending", 1);
                        // Example: currentTime 1,000,000,000 ms gives (1,000,000,000 + 86,400,000)
                        // / 1000 = 1,086,400 seconds.
                        values.put("date_expires", (currentTime + DateUtils.DAY_IN_MILLIS) / MS_TIME_UNIT);
                        String action = "insert video Exception";
                        // A failed insert leaves no uri, so the previous file is not reopened.
                        mOutputUri = null;
                        try {
                            mOutputUri = mContext.getContentResolver().insert(
                                    StorageUtil.getContentUri(mContext), values);
                        } catch (SQLiteException | IllegalStateException e) {
                            action = "insert video SQLiteException or IllegalStateException" + e.getClass();
                            HwLog.logError(TAG, action);
                        } catch (Exception e) {
                            HwLog.logError(TAG, action);
                        }
                        if (mOutputUri != null) {
                            HwLog.logInfo(TAG, "insert success, " + StorageUtil.describeUri(mOutputUri));
                            try {
                                // The descriptor is kept in afd so the loop can read the file's
                                // length and releaseWorkers can close it.
                                afd = mContext.getContentResolver()
                                        .openAssetFileDescriptor(mOutputUri, "w", null);
                                FileDescriptor fd = afd.getFileDescriptor();
                                mediaMuxer = new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                                HwLog.logInfo(TAG, "createMediaMuxerByUri create MediaMuxer success!");
                                mediaMuxer.setOrientationHint(0);
                            } catch (FileNotFoundException e) {
                                HwLog.logError(TAG, "createMediaMuxerByUri createMediaMuxer FileNotFoundException");
                            } catch (IOException e) {
                                HwLog.logError(TAG, "createMediaMuxerByUri createMediaMuxer IOException");
                            }
                        } else {
                            HwLog.logInfo(TAG, "createMediaMuxerByUri uri is null, execption");
                        }
                    }
                }
                // Both reasons are final, so no further file is tried.
                if (mediaMuxer == null) {
                    HwLog.logInfo(TAG, "doEncodeOneFile , mediaMuxer == NULL, directly return");
                    if (isMicDisabledByMdm()) {
                        stopReason = STOP_REASON_MIC_DISABLED;
                    } else {
                        stopReason = STOP_REASON_ENCODE_ERROR;
                    }
                } else {
                    // Audio is chosen per file from the current settings, and the previous file's
                    // audio worker is dropped.
                    mIsNeedRecordAudio = mRecordSettings.isRecordAudio();
                    mAudioEncoderWorker = null;

                    if (mIsNeedRecordAudio) {
                        RecordSettings.getInstance().getSoundSource();
                        // AAC ("audio/mp4a-latm") at 48 kHz, one channel, 96 kbps.
                        MediaFormat audioFormat = MediaFormat.createAudioFormat(AUDIO_MIME_TYPE, 48000, 1);
                        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
                        try {
                            // VoipEncoderWorker is used only on a non-car device where
                            // isNonChineseLocale is false and Android is 12 or later; otherwise
                            // the plain AudioEncoderWorker is used.
                            if (!DeviceFlags.isCarDevice && !ScreenRecorderUtil.isNonChineseLocale()
                                    && ScreenRecorderUtil.isAndroid12OrLater()) {
                                HwLog.logInfo(TAG, "cn version");
                                mAudioEncoderWorker = new VoipEncoderWorker(mContext, audioFormat, MIME_TYPE,
                                        mediaMuxer);
                            } else {
                                HwLog.logObjects(TAG, "createAudioEncoderWorker isCarProduct: ",
                                        DeviceFlags.isCarDevice, ", isGlobalVersion: ",
                                        ScreenRecorderUtil.isNonChineseLocale(), ", isAtLeastS: ",
                                        ScreenRecorderUtil.isAndroid12OrLater());
                                mAudioEncoderWorker = new AudioEncoderWorker(mContext, audioFormat, MIME_TYPE,
                                        mediaMuxer);
                            }
                        } catch (IllegalStateException e) {
                            HwLog.logError(TAG, "Can't create AudioEncoderWorker IllegalStateException return null");
                            mAudioEncoderWorker = null;
                        } catch (RuntimeException e) {
                            HwLog.logError(TAG, "Can't create AudioEncoderWorker return null");
                            mAudioEncoderWorker = null;
                        } catch (Exception e) {
                            HwLog.logError(TAG, "Can't create AudioEncoderWorker Exception return null");
                            mAudioEncoderWorker = null;
                        }
                        // With no audio worker, isMicDisabledByMdm decides what happens. If it is
                        // true, the file ends with MIC_DISABLED before any video worker is built;
                        // otherwise recording goes on without sound.
                        if (mAudioEncoderWorker == null) {
                            if (isMicDisabledByMdm()) {
                                mStopedReason = STOP_REASON_MIC_DISABLED;
                            } else {
                                mIsNeedRecordAudio = false;
                                HwLog.logInfo(TAG, "doEncode, audioEncoderWorker create fail and start no voice record");
                            }
                        } else {
                            // Only a built audio worker makes the encode loop wait for its end of
                            // stream.
                            mAudioEncodeDone = false;
                        }
                    }
                    // Without audio, the audio track counts as already added, so the muxer start
                    // waits only on video.
                    mAudioTrackAdded = !mIsNeedRecordAudio;
                    if (mStopedReason == STOP_REASON_MIC_DISABLED) {
                        stopReason = mStopedReason;
                    } else {
                        // The video format comes from the RecorderParams built once per session.
                        MediaFormat videoFormat = mFormatProvider.getVideoFormat(mContext);
                        mVideoEncoderWorker = null;
                        try {
                            mVideoEncoderWorker = new VideoEncoderWorker(mContext, videoFormat, VIDEO_MIME_TYPE,
                                    mediaMuxer);
                            // The privacy listener and the live notification start only when the
                            // video worker was built, since they follow it in the try block.
                            PrivacyDisplayManager.getInstance(mContext).startListener();
                            if (ScreenRecorderUtil.isLiveNotificationOn(mContext)) {
                                NotificationController.getInstance(mContext).createLiveNotification(true, true, 0);
                                HwLog.logInfo(TAG, "create live notification end");
                            }
                        } catch (RuntimeException | NoSuchMethodError e) {
                            HwLog.logInfo(TAG, "Can't create VideoEncoderWorker");
                        }
                        ScreenRecorderUtil.reportIAwareData(false);
                        if (mVideoEncoderWorker != null) {
                            // Both workers get the recorded time of earlier files as their base
                            // time.
                            long historyRecordingTime = mRecorderModel.getRecordedTimeUs();
                            mVideoEncoderWorker.setBaseTimeUs(historyRecordingTime);
                            HwLog.logInfo(TAG, "We have record historyRecordingTime:" + historyRecordingTime);
                            if (mAudioEncoderWorker != null) {
                                mAudioEncoderWorker.setBaseTimeUs(historyRecordingTime);
                            }
                            int mediaMuxerStopReason = 0;
                            boolean isAborted = false;
                            // Polls until both end-of-stream flags are set. It breaks early on a
                            // video encode failure, an audio drain error or the stop timeout.
                            while (!mVideoEncodeDone || !mAudioEncodeDone) {
                                // Blocks here while paused, before any check or drain runs.
                                waitWhilePaused();
                                // Read at the top of the pass, so the pass that starts the muxer
                                // does not run the stop checks yet.
                                boolean canWriteTrackFlag = mHasStartMuxer;
                                int encodeFrameCount = mVideoEncoderWorker.getFrameCount();
                                boolean toQuitEncoder = false;
                                // The stop, size and space checks run only after the muxer has
                                // started and until the video worker reports a stop request.
                                if (!mVideoEncoderWorker.isStopRequested() && canWriteTrackFlag) {
                                    // Order of checks: user stop, then file size, then force quit,
                                    // then free space; the first that holds sets the reason.
                                    if (mUserRequestStop.get()) {
                                        HwLog.logInfo(TAG, " checkNeedSetStopFlag mUserRequestStop is true, "
                                                + "isNeedQuit is true!");
                                        mediaMuxerStopReason = STOP_REASON_USER_STOP;
                                        toQuitEncoder = true;
                                    } else {
                                        // 1: split into a new file, 2: maximum file size reached
                                        int fileSizeState = 0;
                                        if (encodeFrameCount % DEFAULT_CHECK_SIZE == 0 && outfilePath != null
                                                && !outfilePath.isEmpty()) {
                                            long fileLength = 0L;
                                            // On Android 11 and later the length comes from the
                                            // MediaStore descriptor. Below that, or with no
                                            // descriptor, it comes from the file at the path, and
                                            // is 0 when that file doesn't exist.
                                            if (!DeviceFlags.isBelowAndroid11 && afd != null) {
                                                fileLength = afd.getLength();
                                            } else {
                                                File outFile = StorageUtil.createFile(outfilePath);
                                                if (outFile.exists()) {
                                                    fileLength = outFile.length();
                                                }
                                            }
                                            mCurrentFileLength = fileLength;
                                            // Outside the RECORD_AUDIO_CONFIG shared mode, a file
                                            // splits at MAX_SIZE and stops at SECOND_SPLIT_SIZE.
                                            // In that shared mode the only limit is
                                            // VideoUtils.maxSize; it splits, and the last
                                            // allowed file ends the recording at its maximum.
                                            if (!RECORD_AUDIO_CONFIG
                                                    .equals(mRecordSettings.getSharedMode())) {
                                                if (mCurrentFileLength >= MAX_SIZE) {
                                                    HwLog.logInfo(TAG, "Screen recording , file reaches size , "
                                                            + "change a new file");
                                                    fileSizeState = 1;
                                                }
                                                if (SECOND_SPLIT_SIZE <= mCurrentFileLength) {
                                                    HwLog.logInfo(TAG, "Screen recording , file reaches max size");
                                                    fileSizeState = 2;
                                                }
                                            } else if (mCurrentFileLength >= VideoUtils.maxSize) {
                                                // Example: with 10 files allowed, index 8 gives 9 <
                                                // 10 and splits; index 9 gives 10 < 10 false and
                                                // ends with MAX_FILE_SIZE.
                                                fileSizeState = createIndex + 1 < createFileCount ? 1 : 2;
                                            }
                                        }
                                        if (fileSizeState == 1) {
                                            toQuitEncoder = true;
                                            mediaMuxerStopReason = STOP_REASON_NEW_FILE;
                                        } else if (fileSizeState == 2) {
                                            toQuitEncoder = true;
                                            mediaMuxerStopReason = STOP_REASON_MAX_FILE_SIZE;
                                        } else {
                                            HwLog.logDebug(TAG, " file state is ok!");
                                            if (mForceQuit) {
                                                toQuitEncoder = true;
                                                mediaMuxerStopReason = STOP_REASON_FORCE_QUIT;
                                            } else {
                                                // Example: with 6 GiB cached, free space is re-read
                                                // on frames 0, 100, 200 and so on, updating the
                                                // cache. Once the cache is 5 GiB or less, every 5th
                                                // frame reads fresh space without updating the
                                                // cache.
                                                if (mAvailableSpace > SPLIT_SIZE) {
                                                    if (encodeFrameCount % 100 == 0) {
                                                        mAvailableSpace = StorageUtil
                                                                .getAvailableSpace(mRecorderModel.getStorageDir());
                                                        if (mAvailableSpace <= RESERVED_SPACE) {
                                                            toQuitEncoder = true;
                                                        }
                                                    }
                                                } else if (encodeFrameCount % DEFAULT_CHECK_SIZE == 0) {
                                                    if (StorageUtil.getAvailableSpace(mRecorderModel.getStorageDir()) <= RESERVED_SPACE) {
                                                        toQuitEncoder = true;
                                                    }
                                                }
                                                if (toQuitEncoder) {
                                                    mediaMuxerStopReason = STOP_REASON_NO_SPACE;
                                                } else {
                                                    // While nothing ends the file the reason stays
                                                    // ENCODING, which is not final.
                                                    mediaMuxerStopReason = STOP_REASON_ENCODING;
                                                }
                                            }
                                        }
                                    }
                                    // Both workers are asked to stop, and the loop keeps draining
                                    // until their end-of-stream flags are set.
                                    if (toQuitEncoder) {
                                        HwLog.logInfo(TAG, "quitEncoder, quitReason " + mediaMuxerStopReason);
                                        if (mVideoEncoderWorker != null) {
                                            mVideoEncoderWorker.requestStop();
                                        }
                                        if (mAudioEncoderWorker != null) {
                                            mAudioEncoderWorker.requestStop();
                                        }
                                    }
                                    // Overwritten on every pass that runs the checks, so the file
                                    // ends with the reason from the last such pass.
                                    mStopedReason = mediaMuxerStopReason;
                                }
                                // A failed video encode releases this file's resources and aborts
                                // it with ENCODE_ERROR.
                                if (mVideoEncoderWorker.isEncodeFailed()) {
                                    releaseWorkers(mediaMuxer);
                                    mReleased = true;
                                    isAborted = true;
                                    break;
                                }
                                // mVideoTrackReady is set once the video worker reports a
                                // format change. It is one of the two conditions for starting the
                                // muxer.
                                if (mVideoEncoderWorker.isFormatChanged()) {
                                    mVideoTrackReady = true;
                                }
                                mVideoEncodeDone = mVideoEncoderWorker.isEndOfStream();
                                if (mAudioEncoderWorker != null && !mAudioEncoderWorker.isRunning()) {
                                    HwLog.logInfo(TAG, "setStopSubThread");
                                    mAudioEncoderWorker.setRunning(true);
                                }
                                if (mAudioEncoderWorker != null && !mAudioEncodeDone) {
                                    try {
                                        // drainOutput returns a MediaCodec status, and
                                        // INFO_OUTPUT_FORMAT_CHANGED marks the audio track ready.
                                        // An IllegalStateException aborts the file with
                                        // ENCODE_ERROR.
                                        mAudioStatus = mAudioEncoderWorker.drainOutput();
                                    } catch (IllegalStateException e) {
                                        HwLog.logError(TAG,
                                                "doEncode , audioEncoderWorker handlerOneFrame exception, will return");
                                        mStopedReason = STOP_REASON_ENCODE_ERROR;
                                        releaseWorkers(mediaMuxer);
                                        mReleased = true;
                                        isAborted = true;
                                        break;
                                    }
                                    if (mAudioStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                        mAudioTrackAdded = true;
                                    }
                                    mAudioEncodeDone = mAudioEncoderWorker.isEndOfStream();
                                }
                                // MediaMuxer needs every track added before start. So both tracks
                                // are added first, then the muxer starts, then any worker not yet
                                // started.
                                if (mVideoTrackReady && mAudioTrackAdded && !mHasStartMuxer) {
                                    if (mVideoEncoderWorker != null) {
                                        mVideoEncoderWorker.addTrack();
                                    }
                                    if (mAudioEncoderWorker != null) {
                                        mAudioEncoderWorker.addTrack();
                                    }
                                    mediaMuxer.start();
                                    HwLog.logInfo(TAG, "start Muxing!!");
                                    if (mVideoEncoderWorker != null && !mVideoEncoderWorker.isStarted()) {
                                        mVideoEncoderWorker.start();
                                    }
                                    if (mAudioEncoderWorker != null && !mAudioEncoderWorker.isStarted()) {
                                        mAudioEncoderWorker.start();
                                    }
                                    mHasStartMuxer = true;
                                }
                                // Example: after stopRecord at time T, a loop still running at T +
                                // 3001 ms releases the workers and aborts with ENCODE_ERROR.
                                mLastTime = System.currentTimeMillis();
                                boolean isTimeout = false;
                                if (mNotifyStopTime != 0 && mLastTime - mNotifyStopTime > MAX_TIMEOUT_TIME) {
                                    isTimeout = true;
                                    HwLog.logInfo(TAG, "screenrecorder ending Timeout, and stop");
                                }
                                if (isTimeout) {
                                    releaseWorkers(mediaMuxer);
                                    isAborted = true;
                                    break;
                                }
                            }
                            // An abort ends the session with ENCODE_ERROR. Otherwise a file with
                            // at most one video frame ends it with NO_AV_DATA, and any other file
                            // keeps its last checked reason.
                            if (isAborted) {
                                stopReason = STOP_REASON_ENCODE_ERROR;
                            } else {
                                if (mVideoEncoderWorker.getFrameCount() <= 1) {
                                    mStopedReason = STOP_REASON_NO_AV_DATA;
                                }
                                releaseWorkers(mediaMuxer);
                                HwLog.logInfo(TAG,
                                        "doVideoEncode done! fileIndex:" + createIndex + " stopReason:" + mStopedReason);
                                stopReason = mStopedReason;
                            }
                        } else {
                            HwLog.logInfo(TAG, "videoEncoderWorker == NULL, directly return");
                            if (isMicDisabledByMdm()) {
                                stopReason = STOP_REASON_MIC_DISABLED;
                            } else {
                                stopReason = STOP_REASON_ENCODE_ERROR;
                            }
                        }
                    }
                }
                // A reason in this list stops the file loop; ENCODING and NEW_FILE are not in it.
                boolean isFinalReason = stopReason == STOP_REASON_USER_STOP
                        || stopReason == STOP_REASON_NO_SPACE
                        || stopReason == STOP_REASON_MAX_FILE_SIZE
                        || stopReason == 4
                        || stopReason == STOP_REASON_ENCODE_ERROR
                        || stopReason == STOP_REASON_FORCE_QUIT
                        || stopReason == STOP_REASON_MIC_DISABLED
                        || stopReason == STOP_REASON_NO_AV_DATA;
                if (isFinalReason) {
                    break;
                }
            }

            // Skipped when stopRecord has already finished the session; otherwise the last file's
            // reason is reported.
            if (!mEncodeDone) {
                finishEncoding(stopReason);
            }
        };
        // After finishEncoding the handler is null, so this instance drops the request, and
        // getInstance then builds a new one.
        if (mEncodeHandler != null) {
            mEncodeHandler.post(createEncoder);
        }
    }

    /**
     * While paused the encode loop waits here with the audio capture stopped, so no audio is
     * taken, read or queued. resumeRecord and stopRecord wake it.
     */
    private void waitWhilePaused() {
        synchronized (mLock) {
            // Returns at once when not paused or when a stop is pending, so audio capture is not
            // toggled then.
            if (!mPaused.get() || mUserRequestStop.get()) {
                return;
            }
            if (mAudioEncoderWorker != null) {
                mAudioEncoderWorker.pauseCapture(true);
            }
            // The loop guards against spurious wakeups. An interrupt leaves the wait while still
            // paused, and the next pass of the encode loop waits again.
            while (mPaused.get() && !mUserRequestStop.get()) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    HwLog.logError(TAG, "wait for resume interrupted");
                    break;
                }
            }
            if (mAudioEncoderWorker != null) {
                mAudioEncoderWorker.pauseCapture(false);
            }
        }
    }

    /**
     * Uses reflection on the class named in hwDeviceManagerClassName: it reads the static int
     * field DISABLED_MICROPHONE and passes it to the static disallowOp(int). Only a Boolean result
     * counts, and any reflection failure is logged and reads as false.
     */
    private boolean isMicDisabledByMdm() {
        String hwDeviceManagerClassName = "android.hdm.HwDeviceManager";
        String disallowOpMethodName = "disallowOp";
        String disableMicName = "DISABLED_MICROPHONE";
        Class<?> hwDeviceManager;
        Method disallowOp;
        Field disableMic;
        int disableMicInt;
        Object isMdmEnable;
        boolean isMdm = false;
        String exceptionType = "isMDM , SecurityException!";
        try {
            hwDeviceManager = Class.forName(hwDeviceManagerClassName);
            disallowOp = hwDeviceManager.getMethod(disallowOpMethodName, int.class);
            disableMic = hwDeviceManager.getField(disableMicName);
            disableMicInt = (Integer) disableMic.get(null);
            isMdmEnable = disallowOp.invoke(null, disableMicInt);
            if (isMdmEnable instanceof Boolean) {
                isMdm = (Boolean) isMdmEnable;
            }
            return isMdm;
        } catch (NoSuchMethodException e) {
            exceptionType = "isMDM , NoSuchMethodException!";
        } catch (IllegalAccessException e) {
            exceptionType = "isMDM , IllegalAccessException!";
        } catch (InvocationTargetException e) {
            exceptionType = "isMDM , InvocationTargetException!";
        } catch (ClassNotFoundException e) {
            exceptionType = "isMDM , ClassNotFoundException!";
        } catch (NoSuchFieldException e) {
            exceptionType = "isMDM , NoSuchFieldException!";
        } catch (IllegalArgumentException e) {
            exceptionType = "isMDM , IllegalArgumentException!";
        } catch (SecurityException e) {
            // keeps the default message
        }
        HwLog.logError(TAG, exceptionType);
        return isMdm;
    }

    /**
     * mReleased is cleared at the start of each file, so this releases once per file and repeat
     * calls return early. Muxer stop errors are only logged and the muxer is released either way,
     * so the descriptor close and the MediaStore update still run.
     */
    private synchronized void releaseWorkers(MediaMuxer mediaMuxer) {
        HwLog.logInfo(TAG, "start release all workers and muxer!");
        if (mReleased) {
            return;
        }

        mReleased = true;
        if (mVideoEncoderWorker != null) {
            mVideoEncoderWorker.destroyDisplay();
            mVideoEncoderWorker.release();
        }
        if (mAudioEncoderWorker != null) {
            mAudioEncoderWorker.release();
        }
        try {
            mediaMuxer.stop();
        } catch (Exception e) {
            HwLog.logError(TAG, "error while releasing muxer: " + e.getClass());
        } finally {
            mediaMuxer.release();
        }
        HwLog.logInfo(TAG, "end release all workers and muxer!");
        try {
            if (afd != null) {
                afd.close();
                HwLog.logInfo(TAG, "end close AssetFileDescriptor");
            }
        } catch (IOException e) {
            HwLog.logError(TAG, "error while close AssetFileDescriptor");
        }
        // A file closed for a split on Android 11 and later becomes visible here, by clearing
        // is_pending and date_expires on its entry.
        if (mStopedReason == STOP_REASON_NEW_FILE && !DeviceFlags.isBelowAndroid11) {
            String action = "update video Exception";
            try {
                ContentValues previousValues = new ContentValues();
                previousValues.put("is_pending", 0);
                previousValues.putNull("date_expires");
                mContext.getContentResolver().update(mOutputUri, previousValues, null, null);
                HwLog.logInfo(TAG, "previous file update end");
            } catch (SQLiteException | IllegalStateException e) {
                action = "update video SQLiteException or IllegalStateException";
                HwLog.logError(TAG, action);
            } catch (Exception e) {
                HwLog.logError(TAG, action);
            }
        }
    }

    /**
     * Hands the audio start to the audio thread; this is a no-op after finishEncoding.
     */
    public void notifyAudioStart() {
        if (mAudioHandler == null) {
            return;
        }
        mAudioHandler.sendEmptyMessage(MSG_AUDIO_START);
    }

    public void notifyAudioStop() {
        if (mAudioHandler == null) {
            return;
        }
        mAudioHandler.sendEmptyMessage(MSG_AUDIO_STOP);
    }

    /**
     * False only while createMicReleaseSubmix swaps the source, or after that swap failed.
     */
    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Sets the flag, stops the video worker's frames, tells the pause listener and wakes threads
     * waiting on mLock.
     */
    public void pauseRecord() {
        synchronized (mLock) {
            HwLog.logInfo(TAG, "pauseRecord IN LOCK");
            mPaused.set(true);
            if (mVideoEncoderWorker != null) {
                mVideoEncoderWorker.setPaused(true);
            }
            if (mPauseListener != null) {
                mPauseListener.onEvent(STOP_REASON_ENCODING, mRecorderModel.getFileCount(), mOutputUri);
            }
            mLock.notifyAll();
        }
    }

    /**
     * Clears the pause under mLock and wakes waitWhilePaused, which then resumes audio capture.
     */
    public void resumeRecord() {
        synchronized (mLock) {
            mPaused.set(false);
            if (mVideoEncoderWorker != null) {
                mVideoEncoderWorker.setPaused(false);
            }
            mLock.notifyAll();
        }
    }

    /**
     * Set under mLock because pauseRecord calls this listener while holding it.
     */
    public void attachListener(MediaEventCallback mediaEventListener) {
        synchronized (mLock) {
            mPauseListener = mediaEventListener;
        }
    }

    /**
     * Not locked; finishEncoding reads it on the encode thread or inside stopRecord.
     */
    public void setEncodeFinishListener(MediaEventCallback listener) {
        mEncodeFinishListener = listener;
    }

    /**
     * Before the first file's muxer starts there is no file to finish. The session ends here, on
     * the caller's thread while holding mLock, with NO_AV_DATA, and mEncodeDone keeps the encode
     * runnable from finishing it again. Otherwise (also between split files, where the encode
     * loop is still at work) the encode loop sees the user stop and must end within
     * MAX_TIMEOUT_TIME.
     */
    public void stopRecord() {
        synchronized (mLock) {
            mUserRequestStop.set(true);
            HwLog.logInfo(TAG, "notifyEncoderLoopStop!");
            mLock.notifyAll();
            mNotifyStopTime = System.currentTimeMillis();
            HwLog.logInfo(TAG, "mNotifyStopTime = " + mNotifyStopTime);
            if (!mHasStartMuxer && mRecorderModel.getFileCount() == 1) {
                mEncodeDone = true;
                HwLog.logWarn(TAG, "stop record but muxer is not started!");
                mStopedReason = STOP_REASON_NO_AV_DATA;
                finishEncoding(mStopedReason);
            }
        }
    }

    /**
     * The loop honors this only after the muxer starts, with no user stop and a file size state of
     * 0; the file then ends with the final FORCE_QUIT.
     */
    public void markForceQuit() {
        mForceQuit = true;
    }
}
