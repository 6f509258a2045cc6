/*
 * Turns control intents into calls on the recording state held by RecorderModel. A start request
 * acts as a toggle: it stops or cancels a session that is already active, and otherwise checks
 * permissions and enters PermissionAndNavState. Pause, resume, cancel, stop and two notification
 * toggles are forwarded to the current state. onCreate registers system receivers, settings
 * observers, a call listener and a storage listener, and builds the state factory and main
 * handler; onDestroy releases them and ends any session. Static flags are shared with receivers
 * and other classes through static accessors, and a delayed process-kill task is cancelled on
 * every new command.
 */
package com.huawei.screenrecorder;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.content.IntentExEx;
import com.huawei.android.media.AudioManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.storage.StorageManagerEx;
import com.huawei.android.util.HwPCUtilsEx;
import com.huawei.screenrecorder.activities.PermissionActivity;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.PermissionHelper;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.RespondTimeReportHelper;
import com.huawei.screenrecorder.screenshot.RecorderReporter;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.feature.FeatureSwitch;
import com.huawei.screenrecorder.vr.VrModeManager;

import java.util.ArrayList;

/**
 * record main service, process Intent and create thread
 */
public class ScreenRecordService extends Service {
    /**
     * Read once at class load. The same flag decides whether onCreate registers the ride-mode
     * receiver and whether onDestroy unregisters it, which keeps the two calls paired.
     */
    private static final boolean IS_SUPPORT_RIDE_MODE = SystemPropertiesEx.getBoolean("ro.config.ride_mode", false);
    /**
     * Static so other classes can use it through isRecordStarting and setRecordStarting; every
     * command that passes the debounce in onStartCommand resets it to false.
     */
    private static boolean recordStarting = false;
    /**
     * Only one listener is held at a time. It is replaced through setConfigurationListener, and
     * onConfigurationChanged calls it only when it is non-null.
     */
    private static ConfigurationListener configurationListener;
    /**
     * When true, a start request aimed at another display in PC cast mode shows the projection
     * toast and is dropped, whatever the current state is.
     */
    private static boolean projectionForced = false;
    /**
     * Static, so every service instance registers and unregisters this same receiver object.
     */
    private static BroadcastReceiver powerDownReceiver = new PowerDownReceiver();
    /**
     * These three flags are exposed through isProcessKillEnabled, isRecordPending and
     * isProcessExitPending.
     */
    static boolean processKillEnabled = true;
    static boolean recordPending = false;
    static boolean processExitPending = false;
    // Call and resolution state written by the receivers.
    static boolean isNotInCall = true;
    static boolean isStoppedByCall = false;
    static boolean keepRecording = false;
    static boolean isDefaultFlagN = false;
    static boolean isDefaultFlagM = false;
    /**
     * Each receiver is created together with the service, so the same object goes to
     * registerReceiver in onCreate and to unregisterReceiver in onDestroy.
     */
    ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver(null);
    PermissionResultReceiver permissionResultReceiver = new PermissionResultReceiver(this, null);
    StorageEjectReceiver storageEjectReceiver = new StorageEjectReceiver(this);
    private DesktopModeReceiver desktopModeReceiver = new DesktopModeReceiver(null);
    private PcScreenLockReceiver pcScreenLockReceiver = new PcScreenLockReceiver(null);
    private PadPcSwitchReceiver padPcSwitchReceiver = new PadPcSwitchReceiver(null);
    private ResolutionChangeReceiver resolutionChangeReceiver = new ResolutionChangeReceiver();
    private VideoCallReceiver videoCallReceiver = new VideoCallReceiver(null);
    /**
     * Assigned in onCreate. startRecordFlow uses it without a null check, so that flow must only
     * run after onCreate.
     */
    RecordStateFactory stateFactory = null;
    private TelephonyManager telephonyManager;
    private StorageManager storageManager = null;
    private ScreenRecordRideModeReceiver rideModeReceiver = null;
    private boolean foldObserverRegistered = false;
    private Handler mainHandler;
    /**
     * Cleared at the start of every command that gets past the debounce in onStartCommand.
     */
    boolean intentHandled = false;
    /**
     * Prevents the PC lock receiver from being registered twice. It stays false on car devices,
     * which tells onDestroy to skip unregistering a receiver that was never registered.
     */
    private boolean desktopLockRegistered = false;
    /**
     * Uptime in milliseconds of the last command that passed the start debounce; compared against
     * the 1500 ms window.
     */
    private long lastStartTime = 0;
    /**
     * Cached value of the secure fold display setting. It starts at 0 and is refreshed only on
     * dual-display fold devices.
     */
    private int foldDisplayMode = 0;
    boolean voipStarted;
    /**
     * Set as the first step after super.onDestroy and read through isDestroyed.
     */
    private boolean destroyed = false;
    private AudioModeListener audioModeListener = null;
    /**
     * Gives the notification-deleted receiver its own looper, so its callbacks do not run on the
     * main thread; onDestroy quits it safely.
     */
    private HandlerThread broadcastThread;
    /**
     * The handler binds to the looper of the thread that constructs the service, so observer
     * callbacks are delivered on that thread.
     */
    private ContentObserver foldDisplayObserver = new FoldDisplayObserver(this, new Handler());
    // listen tele phone state
    private PhoneCallStateListener phoneCallListener = new PhoneCallStateListener(null);
    private UserSwitchReceiver userSwitchReceiver = new UserSwitchReceiver(null);
    private StorageStateListener storageEventListener = new StorageStateListener(this);
    private boolean showTouchesRegistered = false;
    private ContentObserver showTouchesObserver = new ShowTouchesObserver(this, new Handler());
    private AudioManagerEx audioManager = null;
    private NotificationBroadcastReceiver notificationReceiver = new NotificationBroadcastReceiver();
    /**
     * Created at the end of onCreate. Until then it is null, and scheduleKillProcess and
     * cancelKillProcess do nothing.
     */
    private Runnable killProcessRunnable;

    /**
     * Reports whether the fold display mode differs from the cached value, and updates the cache
     * as a side effect. On devices that are not dual-display fold devices it always returns true.
     * Example: cached 2 and setting now 4 gives notChanged true and a result of false; cached 2
     * and setting now 3 gives true.
     */
    static boolean isFoldModeChanged(ScreenRecordService service) {
        if (!ScreenRecorderUtil.isDualDisplayFoldDevice()) {
            return true;
        }
        int oldMode = service.foldDisplayMode;
        service.refreshFoldDisplayMode();
        int newMode = service.foldDisplayMode;
        // switching between fold display modes 4 and 2 is not counted as a change
        boolean notChanged = oldMode == newMode
            || (oldMode == 4 && newMode == 2)
            || (newMode == 4 && oldMode == 2);
        return !notChanged;
    }

    /**
     * start record
     *
     */
    final void startRecordFlow() {
        // Start works as a toggle. A recording, paused or resumed session is stopped, and an idle
        // or permission/navigation session is cancelled. Only a null or any other state goes on to
        // the permission check.
        RecordState currentState = RecorderModel.getInstance().getCurrentState();
        if (currentState instanceof ResumeState
                || currentState instanceof PauseState
                || currentState instanceof RecordingController) {
            currentState.stop();
            return;
        }

        if (currentState instanceof IdleState || currentState instanceof PermissionAndNavState) {
            currentState.cancel();
            return;
        }

        // Collects the missing runtime permissions, which are passed to PermissionActivity as a
        // string array.
        ArrayList<String> permissionList = new ArrayList<>();
        boolean permissionGranted = true;
        boolean needCheckSettingsPermission = false;
        boolean needCheckAlertWindowPermission = false;

        // When runtime permissions are not supported, permissionGranted stays true and the flow
        // goes straight to PermissionAndNavState.
        if (PermissionHelper.isRuntimePermissionSupported()) {
            PackageManager packageManager = getPackageManager();
            if (packageManager != null) {
                if (PackageManager.PERMISSION_GRANTED != packageManager.checkPermission(
                    "android.permission.RECORD_AUDIO", getPackageName())) {
                    permissionList.add("android.permission.RECORD_AUDIO");
                }

                if (PackageManager.PERMISSION_GRANTED != packageManager.checkPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE", getPackageName())) {
                    permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }

                // Write-settings and overlay access are special permissions that checkPermission
                // does not cover, so they are checked here and sent as separate boolean extras.
                needCheckSettingsPermission = !Settings.System.canWrite(this);
                needCheckAlertWindowPermission = !Settings.canDrawOverlays(this);
                // If anything is missing, PermissionActivity takes over and the state machine is
                // not entered here. The outcome comes back through the local permissionResult
                // broadcast handled by permissionResultReceiver.
                if (!permissionList.isEmpty() || needCheckSettingsPermission || needCheckAlertWindowPermission) {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), PermissionActivity.class);
                        String[] permissions = new String[permissionList.size()];
                        intent.putExtra("permissions", permissionList.toArray(permissions));
                        intent.putExtra("needCheckSettingsPermission", needCheckSettingsPermission);
                        intent.putExtra("needCheckAlertWindowPermission", needCheckAlertWindowPermission);
                        // A new task flag is required because the activity is started from a
                        // non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The activity is started from the context that
                        // PcDisplayUtil.getDisplayContext returns, not from the service itself.
                        Context pcDisplayContext = PcDisplayUtil.getDisplayContext(this);
                        RecordSettings.getInstance().setShowingPermissionDialog(false);
                        pcDisplayContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        HwLog.logError(ScreenRecordService.class.getSimpleName(), "RuntimeException startActivity failed ");
                    }
                    permissionGranted = false;
                }
            } else {
                // Without a package manager nothing can be checked, so recording does not start.
                permissionGranted = false;
            }
        }

        if (permissionGranted) {
            // The model's current state is switched before enter(0) is called on the state object
            // obtained from the factory.
            RecordState permissionAndNavState = stateFactory.getState(PermissionAndNavState.class);
            RecorderModel.getInstance().setCurrentState(permissionAndNavState);
            permissionAndNavState.enter(0);
        }
    }

    @Override
    public void onCreate() {
        // The timestamp is taken first, before super.onCreate and before any registration.
        RespondTimeReportHelper.getInstance().setRecordStartTime(System.currentTimeMillis());
        HwLog.logInfo("ScreenRecordService", "ScreenRecordService onCreate");
        super.onCreate();

        // raise the current thread priority
        if (ScreenRecorderUtil.isAdaOrBlkProduct()) {
            // On products where isAdaOrBlkProduct is true, the calling thread gets a much higher
            // scheduling priority; lower values mean higher priority.
            android.os.Process.setThreadPriority(android.os.Process.myTid(), -19);
        }
        // register for car ride mode change.
        HwLog.logInfo("ScreenRecordService", "registerHwRideModeListener");
        // Always created, but registered only when IS_SUPPORT_RIDE_MODE is set.
        rideModeReceiver = new ScreenRecordRideModeReceiver();
        if (IS_SUPPORT_RIDE_MODE) {
            HwLog.logInfo("ScreenRecordService", "IS_SUPPORT_RIDE_MODE = " + IS_SUPPORT_RIDE_MODE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("huawei.intent.action.HWRIDEMODE_CHANGED");
            // The permission argument limits delivery to senders that hold that permission.
            registerReceiver(rideModeReceiver, intentFilter,
                "com.huawei.ridemode.ACCESS", null);
            HwLog.logInfo("ScreenRecordService", "registerReceiver = mScreenRecordRideModeReceiver");
        }

        NotificationController.getInstance(this).setService(this);

        // Exactly one call-tracking mechanism is set up, either the audio mode callback or the
        // telephony call-state listener. onDestroy releases whichever of audioManager or
        // telephonyManager is non-null.
        if (!ScreenRecorderUtil.isNonChineseLocale()) {
            audioManager = new AudioManagerEx();
            audioModeListener = new AudioModeListener(this);
            audioManager.registerAudioModeCallback(audioModeListener, null);
        } else {
            // listen tele phone state
            telephonyManager = getSystemService(TelephonyManager.class);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        IntentFilter screenOffIntentFilter = new IntentFilter();
        // Its the priority of the filter which decides about the interception of the
        // intent to the receiver
        screenOffIntentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // SCREEN_OFF is delivered only to receivers registered at runtime, so it has to be
        // registered here.
        screenOffIntentFilter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(screenOffReceiver, screenOffIntentFilter);

        HwLog.logDebug("ScreenRecordService", "registerPowerDownListener");
        // register powerdown broadcast receiver
        IntentFilter powerDownIntentFilter = new IntentFilter();
        powerDownIntentFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
        registerReceiver(powerDownReceiver, powerDownIntentFilter);

        HwLog.logDebug("ScreenRecordService", "registerSdCardRemovedListener");
        IntentFilter SdCardFilter = new IntentFilter();
        SdCardFilter.addAction("android.intent.action.MEDIA_EJECT");
        SdCardFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        SdCardFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        // Media broadcasts carry a file: data URI, and the filter needs the scheme or these
        // actions will not match.
        SdCardFilter.addDataScheme("file");
        registerReceiver(storageEjectReceiver, SdCardFilter);

        IntentFilter permissionResultFilter = new IntentFilter();
        permissionResultFilter.addAction("com.huawei.screenrecorder.permissionResult");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // permissionResultReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(permissionResultReceiver, permissionResultFilter);

        HwLog.logDebug("ScreenRecordService", "registerUserswitchListener");
        IntentFilter userSwitchFilter = new IntentFilter();
        userSwitchFilter.addAction(IntentExEx.getActionUserSwitched());
        registerReceiver(userSwitchReceiver, userSwitchFilter,
            "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", null);

        HwLog.logDebug("ScreenRecordService", "registerDesktopModeChangeListener");
        IntentFilter desktopModeFilter = new IntentFilter();
        desktopModeFilter.addAction("com.android.server.pc.action.desktop_mode");
        registerReceiver(desktopModeReceiver, desktopModeFilter, "com.huawei.permission.VASSIST_DESKTOP", null);

        // Car devices skip the PC screen lock receiver, and desktopLockRegistered stays false for
        // them.
        if (DeviceFlags.isCarDevice) {
            HwLog.logInfo("ScreenRecordService", "registerDesktopScreenLockListener is car product, need not register");
        } else {
            if (!desktopLockRegistered) {
                HwLog.logDebug("ScreenRecordService", "registerDesktopScreenLockListener");
                IntentFilter desktopScreenLockFilter = new IntentFilter();
                desktopScreenLockFilter.addAction("action_pc_screen_lock");
                registerReceiver(pcScreenLockReceiver, desktopScreenLockFilter,
                    "com.huawei.desktop.systemui.permission.LOCK_SCREEN", null);
                desktopLockRegistered = true;
            }
        }

        HwLog.logDebug("ScreenRecordService", "registerPadPcSwitchListener");
        IntentFilter padPcSwitchFilter = new IntentFilter();
        padPcSwitchFilter.addAction("com.android.server.pc.action.CHANGE_STATUS_BAR");
        registerReceiver(padPcSwitchReceiver, padPcSwitchFilter,
            "com.huawei.permission.pc.CHANGE_STATUS_BAR", null);

        HwLog.logInfo("ScreenRecordService", "registerScreenResolutionListener");
        IntentFilter resolutionChangeFilter = new IntentFilter();
        resolutionChangeFilter.addAction("huawei.intent.action.WILL_CHANGE_SCREEN_RESOLUTION_ACTION");
        registerReceiver(resolutionChangeReceiver, resolutionChangeFilter,
            "huawei.intent.permissions.WILL_CHANGE_SCREEN_RESOLUTION_ACTION", null);

        HwLog.logInfo("ScreenRecordService", "registerVideoCallReceiver");
        IntentFilter videoCallFilter = new IntentFilter();
        videoCallFilter.addAction("com.huawei.homevision.videocall.callstatus");
        registerReceiver(this.videoCallReceiver, videoCallFilter,
            "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", null);

        HwLog.logDebug("ScreenRecordService", "registerShowTouchesObserver");
        // Watches the system show_touches setting. The registered flag keeps registration and the
        // matching unregister in onDestroy one-to-one.
        if (showTouchesObserver != null && !showTouchesRegistered) {
            Uri showTouchesUri = Settings.System.getUriFor("show_touches");
            if (showTouchesUri != null) {
                ContentResolver contentResolver = getContentResolver();
                contentResolver.registerContentObserver(showTouchesUri, false, showTouchesObserver);
            }
            showTouchesRegistered = true;
        }

        broadcastThread = new HandlerThread("broadcastReceiverThread");
        broadcastThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler below
        // is bound to a live looper.
        Looper broadcastLooper = broadcastThread.getLooper();
        Handler broadcastHandler = new Handler(broadcastLooper);

        HwLog.logDebug("ScreenRecordService", "registerNotificationReceiver");
        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction("huawei.intent.action.NOTIFICATION_DELETED");
        // Passing broadcastHandler makes onReceive of notificationReceiver run on broadcastThread.
        registerReceiver(notificationReceiver, notificationFilter,
            "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM", broadcastHandler);

        stateFactory = RecordStateFactory.getInstance(this);
        // Bound to the looper of the thread running onCreate. It is used by the kill-process
        // scheduling, by VR mode entry, and through getMainHandler.
        mainHandler = new Handler();
        RecordSettings.init(this);

        HwLog.logDebug("ScreenRecordService", "registerDisplayModeObserver");
        // Reads the current mode before the observer is registered, so the first isFoldModeChanged
        // call has a baseline to compare against.
        refreshFoldDisplayMode();
        if (foldDisplayObserver != null && !foldObserverRegistered) {
            Uri foldDisplayUri = Settings.Secure.getUriFor("hw_fold_display_mode");
            if (foldDisplayUri != null) {
                getContentResolver().registerContentObserver(foldDisplayUri, false, foldDisplayObserver);
            }
            foldObserverRegistered = true;
        }

        storageManager = getSystemService(StorageManager.class);
        // onDestroy unregisters this listener only when storageManager is non-null.
        StorageManagerEx.registerStorageEventListener(storageManager, storageEventListener);

        // Created last, so kill scheduling is possible only once onCreate has finished.
        killProcessRunnable = new ProcessKillTask(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // VR mode is left first if FeatureSwitch reports that it is active.
        if (FeatureSwitch.isVrMode("ScreenRecordService")) {
            VrModeManager.getInstance().exitVrMode();
        }

        HwLog.logInfo("ScreenRecordService", "ScreenRecordService onDestroy");
        if (storageManager != null) {
            StorageManagerEx.unregisterStorageEventListener(storageManager, storageEventListener);
        }
        if (IS_SUPPORT_RIDE_MODE && rideModeReceiver != null) {
            unregisterReceiver(rideModeReceiver);
        }

        // stop listening to tele phone state
        if (telephonyManager != null) {
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        }

        if (audioManager != null) {
            audioManager.unregisterAudioModeCallback(audioModeListener);
        }

        // These receivers are registered unconditionally in onCreate, so they are unregistered
        // unconditionally here.
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(powerDownReceiver);
        unregisterReceiver(storageEjectReceiver);
        unregisterReceiver(userSwitchReceiver);
        unregisterReceiver(desktopModeReceiver);

        if (pcScreenLockReceiver != null && desktopLockRegistered) {
            unregisterReceiver(pcScreenLockReceiver);
        }

        unregisterReceiver(padPcSwitchReceiver);

        HwLog.logDebug("ScreenRecordService", "unRegisterDisplayModeObserver");
        if (foldDisplayObserver != null && foldObserverRegistered) {
            getContentResolver().unregisterContentObserver(foldDisplayObserver);
            foldObserverRegistered = false;
        }

        unregisterReceiver(resolutionChangeReceiver);
        unregisterReceiver(videoCallReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.permissionResultReceiver);

        HwLog.logDebug("ScreenRecordService", "unRegisterDisplayModeObserver");
        if (showTouchesObserver != null && showTouchesRegistered) {
            getContentResolver().unregisterContentObserver(showTouchesObserver);
            showTouchesRegistered = false;
        }
        unregisterReceiver(notificationReceiver);

        if (broadcastThread != null) {
            broadcastThread.quitSafely();
        }

        // Any session still open is stopped or cancelled as the last step, after every listener
        // has been released.
        stopCurrentRecord();
    }

    /**
     * Static so that callers without a service reference, such as resetResolution, can end the
     * session. Active sessions get stop and idle or permission sessions get cancel; any other
     * state, including null, is only logged.
     */
    public static void stopCurrentRecord() {
        RecordState currentState = RecorderModel.getInstance().getCurrentState();
        if (currentState instanceof ResumeState ||
            currentState instanceof RecordingController ||
            currentState instanceof PauseState) {
            currentState.stop();
        } else if (currentState instanceof IdleState ||
            currentState instanceof PermissionAndNavState) {
            currentState.cancel();
        } else {
            HwLog.logInfo("ScreenRecordService", " currentState is illegal;");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HwLog.logInfo("ScreenRecordService", "screenRecorderService onStartCommand");
        // A pending kill task is removed first, even for intents rejected below, so any new
        // command keeps the process alive.
        cancelKillProcess();
        // Rejected intents return START_NOT_STICKY, so the system does not restart the service
        // with a null intent.
        if (intent == null || intent.getAction() == null) {
            HwLog.logInfo("ScreenRecordService", "Can't start as Intent is null!");
            return START_NOT_STICKY;
        }

        if (ScreenRecorderUtil.isLockScreenOn(this)) {
            HwLog.logInfo("ScreenRecordService", "Can't start as screenLocked!");
            return START_NOT_STICKY;
        }

        // 开机向导完成后再启动录屏服务
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        // Both values default to 1, so a missing setting counts as complete. If the first lookup
        // throws, the second is never read and also stays 1, and the service proceeds.
        int isSetupComplete = 1;
        int isProvComplete = 1;
        try {
            isSetupComplete = Settings.Secure.getInt(contentResolver, "user_setup_complete");
            isProvComplete = Settings.Global.getInt(contentResolver, "device_provisioned");
        } catch (Settings.SettingNotFoundException e) {
            HwLog.logError("ScreenRecorderUtil", "SettingNotFoundException!");
        }
        // The service is stopped only when both settings read 0.
        if (isSetupComplete == 0 && isProvComplete == 0) {
            HwLog.logInfo("ScreenRecordService", "Can't start in OOBEMode");
            stopSelf();
            return START_NOT_STICKY;
        }

        // Uptime is not affected by wall-clock changes, which keeps the debounce interval
        // reliable.
        long currentTime = SystemClock.uptimeMillis();

        /* Avoiding the start of the screen-recording twice:
            ignore a start request that comes too soon after the last one */
        if ("com.huawei.screenrecorder.Start".equals(intent.getAction())
                && Math.abs(currentTime - lastStartTime) < 1500) {
            HwLog.logInfo("ScreenRecordService", "this record is short interval from last startup, ignore this startup!");
            return START_NOT_STICKY;
        } else {
            lastStartTime = currentTime;
        }
        recordStarting = false;

        intentHandled = false;
        String action = intent.getAction();
        RecordState currentState = RecorderModel.getInstance().getCurrentState();
        String stateName = "null";
        if (currentState != null) {
            stateName = currentState.getClass().getSimpleName();
        }
        HwLog.logInfo("ScreenRecordService", "onStartCommand" + " current Stats:" + stateName + " action:" + action);
        if ("com.huawei.screenrecorder.Start".equals(action)) {
            // VR mode is re-evaluated on every start request and is either entered or disabled.
            if (FeatureSwitch.getVrDisplay(this) != null) {
                HwLog.logInfo("ScreenRecordService", "at the beginning of the start function, checked it is vr display, set vr mode to true");
                VrModeManager.getInstance().enterVrMode(this, mainHandler);
                FeatureSwitch.enableVrMode(getApplicationContext());
            } else {
                HwLog.logInfo("ScreenRecordService", "checked there's no vr display currently, go on the normal flow, set vr mode to false");
                FeatureSwitch.disableVrMode();
            }

            int displayId = 0;
            // Only in PC cast mode outside pad-PC mode is the target display taken from the
            // displayId extra. It falls back to the default display when absent, and stays 0 if
            // reading the extra throws.
            if (HwPCUtilsEx.isPcCastMode() && !PcDisplayUtil.isInPadPcMode()) {
                try {
                    displayId = intent.getIntExtra("displayId", Display.DEFAULT_DISPLAY);
                } catch (BadParcelableException ex) {
                    HwLog.logError("ScreenRecordService", "setDisplay getIntExtra BadParcelableException.");
                } catch (Exception ex) {
                    HwLog.logError("ScreenRecordService", "setDisplay getIntExtra Exception.");
                }
                HwLog.logInfo("ScreenRecordService", "onStartCommand displayId : " + displayId);
                // The request targets a display other than the one PcDisplayUtil reports. It is
                // dropped with a toast only in the listed states or when projectionForced is set;
                // otherwise it falls through and that display becomes the new default.
                boolean isShowUiTips = PcDisplayUtil.getDisplayId(this) != displayId;
                if (isShowUiTips) {
                    RecordState state = RecorderModel.getInstance().getCurrentState();
                    boolean isShowCurrentToast = (state instanceof PermissionAndNavState) || (state instanceof IdleState) ||
                        (state instanceof ResumeState);
                    if (isShowCurrentToast || projectionForced) {
                        // The toast uses a context for the requesting display when one can be
                        // created, and otherwise the service itself.
                        Context context = this;
                        DisplayManager displayManager = getSystemService(DisplayManager.class);
                        if (displayManager != null) {
                            Display display = displayManager.getDisplay(displayId);
                            if (display != null) {
                                Context displayContext = createDisplayContext(display);
                                if (displayContext != null) {
                                    context = displayContext;
                                }
                            }
                        }
                        String tips = getResources().getString(R.string.projection_screen_toast);
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                        return START_NOT_STICKY;
                    }
                }
                PcDisplayUtil.setDefaultDisplayId(displayId);
            } else {
                PcDisplayUtil.setDefaultDisplayId(Display.DEFAULT_DISPLAY);
            }

            // A repeated start during permission/navigation cancels that state; startRecordFlow
            // would also cancel in this state.
            if (currentState != null && currentState instanceof PermissionAndNavState) {
                currentState.cancel();
            } else {
                startRecordFlow();
            }
        } else if ("com.huawei.screenrecorder.Pause".equals(action)) {
            // With no current state, pause, resume, cancel and stop requests are ignored.
            if (currentState != null) {
                currentState.pause();
            }
        } else if ("com.huawei.screenrecorder.Resume".equals(action)) {
            if (currentState != null) {
                currentState.resume();
            }
        } else if ("com.huawei.screenrecorder.Cancel".equals(action)) {
            if (currentState != null) {
                currentState.cancel();
            }
        } else if ("com.huawei.screenrecorder.Stop".equals(action)) {
            if (currentState != null) {
                currentState.stop();
            }
        } else if ("com.huawei.screenrecorder.changeSoundSource".equals(action)) {
            // The sound source toggles only while the state is ResumeState.
            if (currentState != null && currentState instanceof ResumeState) {
                NotificationActionManager.getInstance().toggleSoundSource(this);
            }
        } else if ("com.huawei.screenrecorder.changeTrackStatus".equals(action)) {
            // trigger during the recording process and toggle the tracking status
            if (currentState != null && currentState instanceof ResumeState) {
                // When this system property is true, the touch toggle is skipped and the
                // notification is not rebuilt.
                if (SystemPropertiesEx.getBoolean("service.secure.composition", false)) {
                    HwLog.logInfo("NotificationActionManager", "privacy interface, nothing to do, return");
                } else {
                    RecordSettings recordSettings = RecordSettings.getInstance();
                    NotificationController notificationController = NotificationController.getInstance(this);
                    // Flips the show-touch setting. The report is sent in both directions, but the
                    // change itself is applied only when write-settings access is granted; pending
                    // restart is set whenever it is applied.
                    if (recordSettings.isShowTouch()) {
                        HwLog.logInfo("NotificationActionManager", "not show touches");
                        RecorderReporter.reportShowTouches(this, "off");
                        if (Settings.System.canWrite(this)) {
                            recordSettings.setShowTouch(false);
                            recordSettings.setPendingRestart(true);
                            recordSettings.setFeedbackIconVisibility(this, false);
                            notificationController.setShowTouchOn(false);
                        }
                    } else {
                        HwLog.logInfo("NotificationActionManager", "show touches");
                        RecorderReporter.reportShowTouches(this, "on");
                        if (Settings.System.canWrite(this)) {
                            recordSettings.setShowTouch(true);
                            recordSettings.setPendingRestart(true);
                            recordSettings.setFeedbackIconVisibility(this, true);
                            notificationController.setShowTouchOn(true);
                        }
                    }
                    // The live notification is rebuilt in both branches, even when the change was
                    // not applied.
                    notificationController.createLiveNotification(false, false, 2);
                }
            }
        } else {
            HwLog.logDebug("ScreenRecordService", "action is not supported;");
        }
        // Every path returns START_NOT_STICKY.
        return START_NOT_STICKY;
    }

    public ScreenRecordService() {
        HwLog.logDebug("ScreenRecordService", "construct do nothing");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported and returns null; the service only works through startService
        // intents.
        HwLog.logError("onBind", "the way for start ScreenRecordService error");
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The static listener is notified before the live notification is rebuilt.
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig);
        }

        if (ScreenRecorderUtil.isLiveNotificationOn(this)) {
            NotificationController.getInstance(this).createLiveNotification(false, false, 0);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The session is ended before the superclass handles the removed task.
        stopCurrentRecord();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * The screen resolution is about to change: the recording in progress ends and is saved.
     */
    static void resetResolution() {
        stopCurrentRecord();
    }

    public static boolean isRecordStarting() {
       return recordStarting;
    }

    public static void setConfigurationListener(ConfigurationListener configurationListener) {
        ScreenRecordService.configurationListener = configurationListener;
    }

    public static void setRecordStarting(boolean recordStarting) {
        ScreenRecordService.recordStarting = recordStarting;
    }

    public static void setProjectionForced(boolean projectionForced) {
        ScreenRecordService.projectionForced = projectionForced;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Whether the saved video is shown as a thumbnail (ScreenshotAnimator) instead of the saved toast.
     */
    boolean isThumbnailEnabled() {
        return true;
    }

    boolean isToastDisabled() {
        return false;
    }

    /**
     * Called before each saved file is published.
     */
    void onSaveTaskStarted() {
        HwLog.logInfo("ScreenRecordService", "save task started");
    }

    /**
     * read the current fold display mode
     *
     */
    private void refreshFoldDisplayMode() {
        if (!ScreenRecorderUtil.isDualDisplayFoldDevice()) {
            return;
        }
        try {
            foldDisplayMode = Settings.Secure.getInt(getContentResolver(), "hw_fold_display_mode");
        } catch (Settings.SettingNotFoundException notFoundException) {
            HwLog.logError("ScreenRecordService", "can not get fold display mode.");
        }
    }

    public boolean isProcessExitPending() {
        return processExitPending;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
    public boolean isProcessKillEnabled() {
        return processKillEnabled;
    }

    public boolean isRecordPending() {
        return recordPending;
    }

    /**
     * Any earlier task is removed first, so at most one kill task is pending; it runs 3000 ms
     * later on the main handler unless a new command cancels it.
     */
    public void scheduleKillProcess() {
        cancelKillProcess();
        if (mainHandler != null && killProcessRunnable != null) {
            HwLog.logInfo("ScreenRecordService", "start post kill process delayed 3000ms!");
            mainHandler.postDelayed(killProcessRunnable, 3000L);
        }
    }

    /**
     * removeCallbacks is a no-op when the runnable is not queued.
     */
    public void cancelKillProcess() {
        if (mainHandler != null && killProcessRunnable != null) {
            HwLog.logInfo("ScreenRecordService", " remove mKillProcessRunnable");
            mainHandler.removeCallbacks(killProcessRunnable);
        }
    }
}
