/*
 * Switches the recording's sound source from a notification action and then refreshes the live
 * notification. Source id 0 is treated as audio capture on; switching away from it stops audio and
 * stores source 1. Switching back starts audio and stores source 0, unless another audio recording
 * is active, in which case only a toast is shown. A lazily created singleton keeps soundMicEnabled
 * between calls, and the value is pushed to NotificationController after every toggle that passes
 * the recording check.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.widget.Toast;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.RecorderReporter;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

public class NotificationActionManager {
    private static final String TAG = "NotificationActionManager";
    private static NotificationActionManager instance = null;
    /**
     * Starts as true. It holds the value last passed to setMicOn.
     */
    private boolean soundMicEnabled = true;

    /**
     * The method lock and the inner block use the same class monitor, so the inner block re-enters
     * a lock that is already held.
     */
    public static synchronized NotificationActionManager getInstance() {
        NotificationActionManager notificationActionManager;
        synchronized (NotificationActionManager.class) {
            if (instance == null) {
                instance = new NotificationActionManager();
            }
            notificationActionManager = instance;
        }
        return notificationActionManager;
    }

    public void toggleSoundSource(Context context) {
        // Does nothing, not even the notification refresh, while RealScreenRecorder reports that
        // it is not recording.
        if (!RealScreenRecorder.getInstance(context).isRecording()) {
            HwLog.logInfo(TAG, "sound source change not completed, wait,,,");
            return;
        }
        // The vibration is skipped while PC projection is active.
        if (!PcDisplayUtil.isProjecting()) {
            ScreenRecorderUtil.vibrate(context, "haptic.systemui.screen_record_stop", 200, false);
        }
        HwLog.logInfo(TAG, "onclick getSelectSoundSource() " + RecordSettings.getInstance().getSoundSourceId());
        if (RecordSettings.getInstance().getSoundSourceId() == 0) {
            // Only the reported mode depends on whether remote submix is active ("none" or
            // "system"); the stop call and source 1 follow in both cases.
            if (ScreenRecorderUtil.isRemoteSubmixActive()) {
                RecorderReporter.reportSoundMode(context, "sound_mode:none");
                RecorderReporter.reportNoneMode(context, "screenrecorder_none_mode");
            } else {
                RecorderReporter.reportSoundMode(context, "sound_mode:system");
                RecorderReporter.reportSystemMode(context, "screenrecorder_system_mode");
            }
            RealScreenRecorder.getInstance(context).notifyAudioStop();
            RecordSettings.getInstance().setSoundSource(1);
            this.soundMicEnabled = false;
            HwLog.logInfo(TAG, "changeTimerMicView(false) end");
        } else {
            HwLog.logInfo(TAG, "ScreenRecorderUtil.isAudioActivie() = " + ScreenRecorderUtil.isAudioRecording(context));
            // When another audio recording is active, the stored source is not changed and audio
            // is not started, but soundMicEnabled is still set to false.
            if (ScreenRecorderUtil.isAudioRecording(context)) {
                Toast.makeText(PcDisplayUtil.getDisplayContext(context), R.string.hw_video_without_voice_2, Toast.LENGTH_SHORT).show();
                this.soundMicEnabled = false;
            } else {
                RecorderReporter.reportSoundMode(context, "sound_mode:mic");
                RecorderReporter.reportMicMode(context, "screenrecorder_mic_mode");
                RealScreenRecorder.getInstance(context).notifyAudioStart();
                RecordSettings.getInstance().setSoundSource(0);
                this.soundMicEnabled = true;
                HwLog.logInfo(TAG, "changeTimerMicView(true) end");
            }
        }
        // Runs after every branch, including the toast case, so the notification always shows the
        // current soundMicEnabled value.
        NotificationController notificationController = NotificationController.getInstance(context);
        notificationController.setMicOn(this.soundMicEnabled);
        notificationController.createLiveNotification(false, false, 1);
    }
}
