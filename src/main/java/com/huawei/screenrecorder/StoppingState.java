/*
 * Recorder state that is current while a recording is being stopped. The constructor tears down
 * recording-time helpers in order: it stops the privacy listener, hides the touch feedback icon,
 * adds a protect view, queues a StopRecordTask on the service's main handler and attaches an
 * encode-finish callback to the existing recorder. enter posts the end announcer and stops the
 * recorder. Static helpers release resources and schedule the process kill, delete a recording,
 * test whether an index is the last file, and show the stop toast.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.HwPCUtilsEx;
import com.huawei.android.util.JlogEx;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.ProtectView;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StoppingState implements RecordState {
    /**
     * Read once when the class loads; when true it suppresses the reason-11 toast and makes
     * isRecordingIdle return false.
     */
    private static final boolean IS_DIRECT_CONNECTION_VENDOR = SystemPropertiesEx
            .getBoolean("huawei.weather.direct_connection_vendor", false);
    private static final String FINISH_NAV_ACTIVITY_ACTION = "com.huawei.screenrecorder.finishNAVActivity";

    private static final String TAG = "StopingState";

    /**
     * Null when thumbnails are disabled or PC cast mode is on; while it is showing,
     * stopAndKillProcess does not schedule the kill.
     */
    ScreenshotAnimator screenshotView;

    ProtectView protectView;

    NotificationHelper notificationHelper;

    RecordCallbackBridge callbackBridge = new RecordCallbackBridge(this);

    Handler handler;

    ScreenRecordService service;

    /**
     * Starts at 0; isRecordingIdle compares an index against it to find the last file.
     */
    int fileCount = 0;

    int stopReason = 6;

    private PowerManager powerManager = null;

    /**
     * Must be non-null for isRecordingIdle to return true.
     */
    Uri recordingUri = null;

    final Runnable endRecordAnnouncer = new EndRecordAnnouncer(this);

    /**
     * With a null service the constructor only logs an error, so service, handler and the other
     * helpers stay unset.
     */
    public StoppingState(ScreenRecordService service) {
        if (service == null) {
            HwLog.logError(TAG, "StoppingState() service is null");
            return;
        }

        this.service = service;
        powerManager = service.getSystemService(PowerManager.class);
        PrivacyDisplayManager.getInstance(this.service).stopListener();

        RecordSettings settings = RecordSettings.getInstance();
        // The feedback icon is hidden only when the app may write system settings and show-touch
        // is enabled.
        if (Settings.System.canWrite(service)
                && settings.isShowTouch()) {
            settings.setFeedbackIconVisibility(this.service, false);
        }

        // In device management mode no protect view is added. protectView stays null, so
        // stopAndKillProcess skips removing it.
        if (!ScreenRecorderUtil.isDeviceManagementMode()) {
            protectView = ProtectView.getInstance(this.service);
            protectView.addProtectView();
        }

        handler = this.service.getMainHandler();

        if (this.service.isThumbnailEnabled() && !HwPCUtilsEx.isPcCastMode()) {
            screenshotView = ScreenshotAnimator.getInstance(this.service.getApplicationContext());
        } else {
            screenshotView = null;
        }

        // The stop work is queued on the main handler instead of running inline in the
        // constructor.
        handler.post(new StopRecordTask(this));
        notificationHelper = NotificationHelper.getInstance(service);

        EncoderCallbackImpl callback = new EncoderCallbackImpl(this);
        // After a discard the recorder has already finished; no new one is built for it.
        RealScreenRecorder recorder = RealScreenRecorder.peekInstance();
        if (recorder != null) {
            recorder.setEncodeFinishListener(callback);
        }
        // Sent through LocalBroadcastManager, so only receivers in this process see it.
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(new Intent(FINISH_NAV_ACTIVITY_ACTION));
    }

    /**
     * Releases the resource claim by reflection, removes the protect view, then schedules the
     * process kill unless the screenshot animator is still showing or another state has become
     * current. Reflection failures are logged by exception class only and do not stop the later
     * steps.
     */
    static void stopAndKillProcess(StoppingState state) {
        try {
            Class<?> clazz = Class.forName("com.huawei.android.pgmng.plug.PowerKit");
            Method method = clazz.getMethod("getInstance");
            if (method != null) {
                // getInstance is static, so the receiver passed to invoke is ignored.
                Object powerKit = method.invoke(clazz);
                Method unapplyMethod = clazz.getMethod("unapplyForResourceUse",
                        Context.class, String.class, int.class);
                if (unapplyMethod != null && powerKit != null) {
                    unapplyMethod.invoke(powerKit, state.service, "com.huawei.screenrecorder", 65535);
                    HwLog.logInfo(TAG, "release for PowerKit resource success");
                }
            }
        } catch (
                NoSuchMethodException
                        | IllegalArgumentException
                        | SecurityException
                        | IllegalAccessException
                        | InvocationTargetException
                        | ClassNotFoundException e) {
            HwLog.logError(TAG, "unapplyForResourceUse , Exception:" + e.getClass());
        }

        if (state.protectView != null) {
            state.protectView.removeProtectView();
        }

        if (state.screenshotView != null && state.screenshotView.isShowing()) {
            return;
        }

        // Only a null or stopping current state lets the kill go ahead, the same check
        // ProcessKillTask makes.
        RecordState stateNow = RecorderModel.getInstance().getCurrentState();
        if (stateNow == null) {
            HwLog.logInfo(TAG, "before send kill message, currentState is:null");
        } else if (stateNow instanceof StoppingState) {
            HwLog.logInfo(TAG, "before send kill message, currentState is:StoppingState");
        } else {
            HwLog.logInfo(TAG, "before send kill message, currentState is:"
                    + stateNow.getClass().getSimpleName());
            return;
        }

        HwLog.logInfo(TAG, "start send kill process message!");
        state.service.scheduleKillProcess();
    }

    static void deleteRecordingByUri(StoppingState state, String title, Uri uri) {
        ScreenRecorderUtil.deleteFileByUri(state.service, uri);
    }

    /**
     * True only when the screen is on, not locked, super power save is off, a recording URI exists
     * and the vendor flag is off. The index must also be exactly one below fileCount: with
     * fileCount 3, only index 2 matches.
     */
    static boolean isRecordingIdle(StoppingState state, int index) {
        return state.powerManager.isScreenOn() && !ScreenRecorderUtil.isLockScreenOn(state.service)
                && !SystemPropertiesEx.getBoolean("sys.super_power_save", false)
                && index == state.fileCount - 1 && state.recordingUri != null
                && !IS_DIRECT_CONNECTION_VENDOR;
    }

    /**
     * Maps a stop reason to a toast message. Reason 2 picks its text by type, 10 for the
     * file-count limit and 1 for the file-size limit, and any other type shows nothing. Reason 9
     * shows nothing, and neither does reason 11 while the vendor flag is set. Unlisted reasons
     * show the saved-file toast unless thumbnails are enabled or toasts are disabled.
     */
    static void showStopToast(StoppingState state, int reason, int type) {
        String msg = null;
        switch (reason) {
            case 1:
                msg = state.service.getResources().getString(R.string.stop_reason_phone_memory_full_toast);
                break;
            case 2:
                if (type == 10) {
                    msg = state.service.getResources().getString(R.string.stop_reason_max_filecout_toast);
                }
                if (type == 1) {
                    msg = state.service.getResources().getString(R.string.stop_reason_max_filesize_toast);
                }
                break;
            case 4:
                msg = state.service.getResources().getString(R.string.stop_reason_max_duration_toast);
                HwLog.logInfo(TAG, "stop screenrecorder Maximum recording duration reached");
                break;
            case 5:
                msg = state.service.getResources().getString(R.string.recorder_fail_and_try_toast);
                break;
            case 7:
                msg = state.service.getResources().getString(R.string.stop_reason_remove_sdcard_toast_2);
                break;
            case 9:
                break;
            case 11:
                if (!IS_DIRECT_CONNECTION_VENDOR) {
                    msg = state.service.getResources().getString(R.string.recorder_file_saved_toast);
                }
                break;
            case 12:
                msg = state.service.getResources().getString(R.string.too_short_to_record);
                break;
            default:
                if (state.service.isThumbnailEnabled() || state.service.isToastDisabled()) {
                    HwLog.logInfo(TAG, "unapplyForResourceUse , Exception");
                } else {
                    msg = state.service.getResources().getString(R.string.recorder_file_saved_toast);
                }
                break;
        }

        if (msg != null) {
            // The long toast is used only on foldables with the long-toast flag set.
            int duration = ScreenRecorderUtil.isFoldable() && ScreenRecordService.isRecordStarting()
                    ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast.makeText(PcDisplayUtil.getDisplayContext(state.service), msg, duration).show();
        }
    }

    /**
     * While stopping, cancel, stop, pause and resume only log and change nothing.
     */
    @Override
    public void cancel() {
        HwLog.logDebug(TAG, "on cancel");
    }

    @Override
    public void stop() {
        HwLog.logDebug(TAG, "on stop");
    }

    @Override
    public void pause() {
        HwLog.logDebug(TAG, "on pause");
    }

    @Override
    public void resume() {
        HwLog.logDebug(TAG, "on resume");
    }

    @Override
    public boolean enter(int stopReason) {
        JlogEx.d(481, "SCREEN_RECORDER_OFF");
        RealScreenRecorder recorder = RealScreenRecorder.getInstance(service);
        // endRecordAnnouncer is posted before stopRecord is called. This method always returns true.
        handler.post(endRecordAnnouncer);
        recorder.stopRecord();
        return true;
    }
}
