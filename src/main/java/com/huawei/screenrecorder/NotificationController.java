/*
 * Builds and posts the screen recorder's foreground-service notification through one shared
 * instance made from a display context. initServiceNotification posts a plain RemoteViews
 * notification. createLiveNotification later replaces it with a chronometer notification that
 * carries track, sound-source and stop actions. Both post through service.startForeground with id
 * 55, so setService must be called before either. The showTouchOn and micOn toggles, the focused
 * action and the chronometer start time persist across rebuilds, and the last built notification
 * is kept for refreshForeground and updateTitle to repost; cancelNotification cancels all of the
 * app's notifications and leaves the foreground state.
 */
package com.huawei.screenrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.feature.FeatureSwitch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationController {

    /**
     * Channel id shared by the channel registration and by both notification builders; every
     * registration here uses low importance.
     */
    private static final String NOTIFICATION_CHANNEL_SOUND_SCREEN_RECORDER_APP = "notification_channel_sound_screenrecorder_app";
    /**
     * Lazily created singleton, guarded by the class-level lock of getInstance.
     */
    private static NotificationController instance;
    /**
     * Show-touch and microphone state drawn into the live notification's actions; both start true
     * and change through the setters or through a settings reload in createLiveNotification.
     */
    private boolean showTouchOn = true;
    private boolean micOn = true;
    /**
     * Wall-clock time in ms that the live notification's chronometer counts from; it is reset only
     * when a new live notification is requested.
     */
    private long startTime = 0;
    /**
     * Milliseconds between startTime and the latest rebuild of the live notification.
     */
    private long elapsedTime = 0;
    /**
     * Which live action is drawn focused: 1 for sound source, 2 for track, any other value for
     * none; a requested value of 0 leaves it unchanged.
     */
    private int focusedAction = 0;
    private Context context;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    /**
     * Last built notification, reposted by refreshForeground and updateTitle; null until one of
     * the create methods runs.
     */
    private Notification notification = null;
    /**
     * Foreground service that hosts the notification; initServiceNotification,
     * createLiveNotification and refreshForeground call it without a null check, so setService
     * must run first.
     */
    Service service = null;
    /**
     * Built with no arguments, so it is bound to the looper of the thread that creates the
     * controller.
     */
    Handler handler = new Handler();
    /**
     * Posted only by a createLiveNotification call that reloads settings.
     */
    final Runnable timerTask = new EndPositiveAnnouncer(this);

    /**
     * Posts the initial foreground notification with a custom RemoteViews layout; the RemoteViews
     * built here is the one that updateTextSize and updateTitle change later.
     */
    public void initServiceNotification(){
        HwLog.logInfo("NotificationController", "initServiceNotification");
        remoteViews = new RemoteViews(
                "com.huawei.screenrecorder", R.layout.videorecord_notification_item);

        // RTL layouts use the mirrored icon, both for this large image and for the small icon
        // below.
        boolean isRtl = ScreenRecorderUtil.isRtlLayout(new View(context));
        int largeIcon = isRtl ? R.mipmap.notifiaction_large_icon_mirror
                : R.mipmap.notifiaction_large_icon;
        remoteViews.setImageViewResource(R.id.large_icon, largeIcon);
        // Must come after remoteViews is created, because updateTextSize writes into it.
        updateTextSize();
        Intent intent = new Intent("com.huawei.screenrecorder.Stop");
        intent.setPackage("com.huawei.screenrecorder");

        // Request code 10000, with the same action and package, is also used by the live
        // notification's stop action; FLAG_CANCEL_CURRENT cancels any matching PendingIntent
        // before creating a new one.
        PendingIntent pendingIntent = PendingIntent.getService(PcDisplayUtil.getDisplayContext(context), 10000, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notification_finish_button, pendingIntent);

        Bundle booleanExtra = new Bundle();
        booleanExtra.putBoolean("hw_enable_small_icon", true);
        Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_SOUND_SCREEN_RECORDER_APP)
                .setSmallIcon(ScreenRecorderUtil.isRtlLayout(new View(context))
                    ? R.mipmap.notifiaction_large_icon_mirror : R.mipmap.notifiaction_large_icon)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setOngoing(true)
                .addExtras(booleanExtra);

        // setForegroundServiceBehavior is called by reflection. Any failure is only logged, and
        // the notification is still posted.
        if (ScreenRecorderUtil.isAndroid12OrLater()) {
            // Default message, logged for every reflection failure except a missing method, which
            // logs its own text.
            String errorInfo = "something Error in setNotificationShowImmediateForS";
            try {
                HwLog.logObjects("NotificationController", "setForegroundServiceBehavior", " start");
                Method method = builder.getClass().getMethod("setForegroundServiceBehavior", int.class);
                method.invoke(builder, Notification.FOREGROUND_SERVICE_IMMEDIATE);
                HwLog.logInfo("NotificationController", "setForegroundServiceBehavior success");
            } catch (NoSuchMethodException e) {
                errorInfo = "no such method";
                HwLog.logInfo("NotificationController", errorInfo);
            } catch (SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
                HwLog.logInfo("NotificationController", errorInfo);
            }
        }

        notification = builder.build();
        // The custom layout is attached after build, directly on the notification's contentView
        // field.
        notification.contentView = remoteViews;
        // Every post in this class uses id 55, so later posts replace this notification instead of
        // adding another.
        service.startForeground(55, notification);
    }

    /**
     * Builds and posts the live recording notification. isNeedToSetSystemSound reloads the toggles
     * from settings and posts timerTask, isNewNotification restarts the chronometer, and a
     * focusedAction of 0 keeps the previous focus.
     */
    public void createLiveNotification(boolean isNeedToSetSystemSound, boolean isNewNotification, int focusedAction) {
        if (focusedAction != 0) {
            this.focusedAction = focusedAction;
        }
        // Registering the same channel id again on each rebuild does not create a second channel.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_SOUND_SCREEN_RECORDER_APP,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(notificationChannel);
        Bundle capsule = new Bundle();
        capsule.putInt("notification.live.capsuleStatus", 1);
        capsule.putInt("notification.live.capsuleType", 2);
        // Missing resources or configuration give the day-mode colour instead of throwing.
        boolean isDarkMode = context != null && context.getResources() != null
                && context.getResources().getConfiguration() != null
                && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
        // Opaque ARGB background colour for the capsule, one value for night mode and one for day
        // mode.
        int color = isDarkMode ? 0xffd94838 : 0xffe84026;
        capsule.putInt("notification.live.capsuleBgColor", color);
        Icon capsuleIcon = Icon.createWithResource(context, R.drawable.ic_capsule);
        capsule.putParcelable("notification.live.capsuleIcon", capsuleIcon);

        Bundle liveExtras = new Bundle();
        // The operation extra is 0 on a call that reloads settings and 1 on every other rebuild.
        liveExtras.putInt("notification.live.operation", isNeedToSetSystemSound ? 0 : 1);
        liveExtras.putInt("notification.live.type",  1);
        liveExtras.putBoolean("notification.live.iconOverlay", true);
        liveExtras.putBundle("notification.live.capsule", capsule);
        liveExtras.putString("notification.live.event", "SCREEN_RECORDING");

        liveExtras.putBoolean("hw_enable_small_icon", true);
        liveExtras.putBoolean("hw_disable_ntf_delete_menu", true);

        HwLog.logInfo("NotificationController", "createLiveNotificationData");

        // showTouchOn comes from isShowTouch, and sound source 0 (the microphone) means micOn. The
        // write-back turns any nonzero source into 1: a stored 2 is saved as 1.
        if  (isNeedToSetSystemSound) {
            showTouchOn = RecordSettings.getInstance().isShowTouch();
            micOn = RecordSettings.getInstance().getSoundSource() == 0;
            RecordSettings.getInstance().setSoundSource(micOn ? 0 : 1);
        }


        Intent trackIntent = new Intent("com.huawei.screenrecorder.changeTrackStatus");
        trackIntent.setPackage("com.huawei.screenrecorder");
        PendingIntent pendingIntentTrack = PendingIntent.getService(PcDisplayUtil.getDisplayContext(context),
                10001, trackIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Bundle trackExtras = new Bundle();
        // The track action is focused only when the stored focus is 2; the sound-source action
        // below uses 1.
        if (this.focusedAction == 2) {
            trackExtras.putBoolean("notification.live.action.focused", true);
        } else {
            trackExtras.putBoolean("notification.live.action.focused", false);
        }
        String track = context.getResources().getString(R.string.show_touch_track);

        Notification.Action.Builder trackActionBuilder;
        // While service.secure.composition is true, the track action is always dimmed with the off
        // status, whatever showTouchOn holds.
        if (SystemPropertiesEx.getBoolean("service.secure.composition", false)) {
            HwLog.logInfo("NotificationController", "privacy trackAction set unenable");
            trackExtras.putInt("notification.live.action.appDimmed", 2);
            trackExtras.putCharSequence("notification.live.action.statusDescription",
                    context.getResources().getString(R.string.mic_status_off));
            trackActionBuilder = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.ic_track_unenable),
                    track, pendingIntentTrack).addExtras(trackExtras);
        } else {
            // Outside secure composition, the track action gets status 3 and the on icon when
            // showTouchOn is true, and status 2 and the off icon otherwise.
            if (showTouchOn) {
                trackExtras.putInt("notification.live.action.appDimmed", 3);
                trackExtras.putCharSequence("notification.live.action.statusDescription",
                        context.getResources().getString(R.string.mic_status_on));
            } else {
                trackExtras.putInt("notification.live.action.appDimmed",2);
                trackExtras.putCharSequence("notification.live.action.statusDescription",
                        context.getResources().getString(R.string.mic_status_off));
            }
            trackActionBuilder = new Notification.Action.Builder(Icon.createWithResource
                    (context, showTouchOn ? R.drawable.ic_track_on : R.drawable.ic_track_off),
                        track, pendingIntentTrack).addExtras(trackExtras);
        }
        Notification.Action trackAction = trackActionBuilder.build();


        Intent soundSourceIntent = new Intent("com.huawei.screenrecorder.changeSoundSource");
        soundSourceIntent.setPackage("com.huawei.screenrecorder");
        Bundle soundSourceExtras = new Bundle();
        if (this.focusedAction == 1) {
            soundSourceExtras.putBoolean("notification.live.action.focused", true);
        } else {
            soundSourceExtras.putBoolean("notification.live.action.focused", false);
        }
        // Sound-source action: status 3 and the microphone icon when micOn is true, status 2 and
        // the system-source icon otherwise.
        if (micOn) {
            soundSourceExtras.putInt("notification.live.action.appDimmed", 3);
            soundSourceExtras.putCharSequence("notification.live.action.statusDescription",
                    context.getResources().getString(R.string.mic_status_on));
        } else {
            soundSourceExtras.putInt("notification.live.action.appDimmed", 2);
            soundSourceExtras.putCharSequence("notification.live.action.statusDescription",
                    context.getResources().getString(R.string.mic_status_off));
        }

        String soundSourceTitle = context.getResources().getString(R.string.pre_authorization_dialog_mic_permission);
        // Request codes 10001 and 10002 keep the track and sound-source intents apart;
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and updates it.
        PendingIntent pendingIntentSource = PendingIntent.getService(PcDisplayUtil.getDisplayContext(context),
                10002, soundSourceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Action soundSourceAction = new Notification.Action.Builder(
                Icon.createWithResource(context, micOn ? 
                    R.drawable.ic_mic_source : R.drawable.ic_system_source),
                        soundSourceTitle, pendingIntentSource).addExtras(soundSourceExtras).build();

        Intent stopIntent = new Intent("com.huawei.screenrecorder.Stop");
        stopIntent.setPackage("com.huawei.screenrecorder");
        Bundle stopExtras = new Bundle();
        stopExtras.putInt("notification.live.action.iconDimmed", 1);
        // Same request code as the stop intent in initServiceNotification; FLAG_ONE_SHOT lets this
        // PendingIntent be sent only once.
        PendingIntent pendingIntentStop = PendingIntent.getService(PcDisplayUtil.getDisplayContext(context), 10000,
                stopIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String recordingEnd = context.getResources().getString(R.string.end_tv_text);

        Notification.Action stopAction = new Notification.Action
                .Builder(Icon.createWithResource(context, R.drawable.ic_record_stop_new), recordingEnd,
                    pendingIntentStop).addExtras(stopExtras).build();

        // A new notification restarts the chronometer at now. A rebuild keeps startTime, so with
        // startTime 10000 and now 25000, elapsedTime is 15000 ms and the timer continues from the
        // original start.
        long now = System.currentTimeMillis();
        if (isNewNotification) {
            startTime = now ;
            elapsedTime = 0;
        } else {
            elapsedTime = now - startTime;
        }

        // setWhen(startTime) together with setUsesChronometer shows a running timer from
        // startTime; setOnlyAlertOnce stops rebuilds from alerting again.
        Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_SOUND_SCREEN_RECORDER_APP)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setSmallIcon(ScreenRecorderUtil.isRtlLayout(new View(context))
                    ? R.mipmap.notifiaction_large_icon_mirror
                    : R.mipmap.notifiaction_large_icon)
                .setContentText(context.getResources().getString(R.string.recording))
                .setUsesChronometer(true)
                .setWhen(startTime)
                .setShowWhen(true)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        // Dismissing the notification broadcasts the deleted action to
        // NotificationBroadcastReceiver; FLAG_CANCEL_CURRENT replaces the previous delete
        // PendingIntent on each rebuild.
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("huawei.intent.action.NOTIFICATION_DELETED");
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 55,
                deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification = builder
                .setDeleteIntent(deletePendingIntent)
                .addAction(trackAction)
                .addAction(soundSourceAction) //应该加入action上，声音源
                .addAction(stopAction) //停止图标
                .addExtras(liveExtras)
                .build();

        HwLog.logInfo("NotificationController", "buildNotification");
        // Reposting under id 55 replaces the earlier notification, including the RemoteViews one
        // from initServiceNotification.
        service.startForeground(55, notification);

        if (isNeedToSetSystemSound) {
            // Only the settings-reloading call posts the timer task, so plain rebuilds do not post
            // it again.
            handler.post(timerTask);
        }
    }

    //单例NotificationController
    private NotificationController(Context context) {
        // Every later lookup in this class uses the display context, not the caller's context.
        this.context = PcDisplayUtil.getDisplayContext(context);
        notificationManager = this.context.getSystemService(NotificationManager.class);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized NotificationController getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationController(context);
        }
        return instance;
    }

    /**
     * Gives optional haptic feedback, removes all of the app's notifications and, when a service
     * is set, drops its foreground state and removes its notification.
     */
    public void cancelNotification() {
        if (FeatureSwitch.isHapticFeedbackEnabled("NotificationController")) {
            ScreenRecorderUtil.vibrate(context, "haptic.common.success", 500, true);
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.cancelAll();
        if (service != null) {
            service.stopForeground(true);
        }
    }

    /**
     * Applies the current font-scale text sizes and reposts the last built notification;
     * initServiceNotification must have run first, since remoteViews is used without a null check.
     */
    public void refreshForeground() {
        updateTextSize();
        service.startForeground(55, notification);
    }


    /**
     * Registers the channel with public lock-screen visibility; does nothing when context is null.
     */
    public void createNotificationChannel() {
        if (context == null){
            return;
        }
        HwLog.logInfo("NotificationController", "createNotificationChannel");
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel
                (NOTIFICATION_CHANNEL_SOUND_SCREEN_RECORDER_APP,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Picks title and content text sizes from the font scale: 2.0 or above gives the large
     * dimensions and anything lower the normal ones, so 1.3 gives normal and 2.0 gives large. Only
     * remoteViews changes, so a repost is needed for the change to show.
     */
    public void updateTextSize() {
        float largeTextSize;
        float minTextSize;
        float fontSizeScale = context.getResources().getConfiguration().fontScale;
        if (fontSizeScale >= 2.0f) {
            largeTextSize = context.getResources().getDimensionPixelSize(R.dimen.notificaiton_title_large_text_size);
            minTextSize = context.getResources().getDimensionPixelSize(R.dimen.notificaiton_content_large_size);
        } else {
            largeTextSize = context.getResources().getDimensionPixelSize(R.dimen.notificaiton_title_normal_text_size);
            minTextSize = context.getResources().getDimensionPixelSize(R.dimen.notificaiton_content_normal_size);
        }
        // The dimensions are already whole pixels, so COMPLEX_UNIT_PX stops them from being scaled
        // a second time.
        remoteViews.setTextViewTextSize(R.id.notification_title_1, TypedValue.COMPLEX_UNIT_PX, largeTextSize);
        remoteViews.setTextViewTextSize(R.id.notification_recording, TypedValue.COMPLEX_UNIT_PX, minTextSize);
    }

    /**
     * The setters change only stored state; the notification shows the new value on the next
     * createLiveNotification call.
     */
    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setShowTouchOn(boolean showTouchOn) {
        this.showTouchOn = showTouchOn;
    }

    /**
     * Rewrites the title and recording texts from the current resources and reposts; it does
     * nothing until resources, a notification, the service and remoteViews all exist.
     */
    public void updateTitle() {
        // 根据资源文件获取当前所属资源包（Resources）实例
        Resources rc = context.getResources();
        if (rc == null || notification == null || service == null || remoteViews == null) {
            return;
        }
        HwLog.logInfo("NotificationController", "upDateNotificationTitle");
        remoteViews.setTextViewText(R.id.notification_title_1, rc.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.notification_recording, rc.getString(R.string.recording));
        // Assigns the updated views to whichever notification was built last, then reposts it.
        notification.contentView = remoteViews;
        service.startForeground(55, notification);
    }
}
