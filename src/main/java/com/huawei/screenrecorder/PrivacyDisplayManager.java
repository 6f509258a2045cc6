/*
 * Watches, during recording, whether the secure-composition system property is set, and shows a
 * privacy hint toast each time it turns on. startListener creates a HandlerThread for posting
 * toasts and a single-thread executor that runs runPrivacyLoop, which polls the property every 300
 * ms; stopListener sets the stopped flag, interrupts the loop and quits the thread. On entering
 * the secure state the loop refreshes the live notification, posts PrivacyToastTask and may hide
 * the feedback icon; on leaving it, it refreshes again and restores the icon only if the loop hid
 * it. The stopped flag, the toast flag and the handler are shared between the caller's thread and
 * the polling thread.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * show toast when privacy page entered.
 */
public class PrivacyDisplayManager {
    private static final String TAG = "ScreenRecordPrivacy";
    private static final int LISTENER_INTERVAL = 300;
    private static final String POWER_SEC_COMPOSITION_PROP = "service.secure.composition";
    /**
     * Double-checked locking singleton; volatile ensures a thread that sees a non-null instance
     * also sees it fully constructed.
     */
    private static volatile PrivacyDisplayManager instance;
    /**
     * Weak so the singleton does not keep the first caller's context from being collected; package
     * access lets PrivacyToastTask read it.
     */
    WeakReference<Context> contextRef;
    private final Object lock = new Object();
    private Handler handler;
    private HandlerThread handlerThread;
    private ExecutorService executor;
    private AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * True once the secure state has been seen and its toast posted, so the toast fires once per
     * entry; it is cleared when the property goes false.
     */
    private AtomicBoolean toastShown = new AtomicBoolean(false);
    /**
     * Set only when the loop itself hid the feedback icon, so leaving the secure state restores
     * the icon in that case only, not when it was already hidden.
     */
    private boolean needRestoreTouches = false;

    private PrivacyDisplayManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static PrivacyDisplayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyDisplayManager.class) {
                if (instance == null) {
                    instance = new PrivacyDisplayManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * define the thread runner.
     */
    public void runPrivacyLoop() {
        // The loop ends only at this stopped check; an interrupt from shutdownNow just cuts the
        // sleep short, the pass finishes, and the next check exits.
        while (true) {
            synchronized (lock) {
                if (stopped.get()) {
                    break;
                }
            }
            try {
                Thread.sleep(LISTENER_INTERVAL);
            } catch (InterruptedException e) {
                HwLog.logError(TAG, "handleShowPrivacyPage: Thread interrupted exception.");
            }
            Context context = contextRef.get();
            boolean isSecComp = SystemPropertiesEx.getBoolean(POWER_SEC_COMPOSITION_PROP, false);
            RecordSettings recordSettings = RecordSettings.getInstance();
            if (isSecComp) {
                Handler toastHandler = handler;
                if (!toastShown.get() && toastHandler != null) {
                    resetRecordSettings();
                    toastHandler.post(new PrivacyToastTask(this));
                    if (context != null
                        && Settings.System.canWrite(context)
                        && recordSettings.isShowFeedbackIcon() && !DeviceFlags.isCarDevice) {
                        recordSettings.setFeedbackIconVisibility(context, false);
                        needRestoreTouches = true;
                    }
                    toastShown.set(true);
                }
            } else {
                synchronized (lock) {
                    if (stopped.get()) {
                        continue;
                    }
                }
                if (toastShown.get()) {
                    resetRecordSettings();
                    boolean isNeedToShowTouches = false;
                    if (context == null) {
                        HwLog.logWarn(TAG, "isNeedToShowTouches context is null, return false");
                    } else if (recordSettings == null) {
                        HwLog.logWarn(TAG, "isNeedToShowTouches recordSettings is null,"
                                + " return false");
                    } else {
                        // Restore only if settings can be written, the icon is currently hidden,
                        // this loop hid it, and the device is not a car device.
                        isNeedToShowTouches = Settings.System.canWrite(context)
                            && !recordSettings.isShowFeedbackIcon() && needRestoreTouches
                            && !DeviceFlags.isCarDevice;
                    }
                    if (isNeedToShowTouches) {
                        recordSettings.setFeedbackIconVisibility(context, true);
                        needRestoreTouches = false;
                    }
                    toastShown.set(false);
                }
            }
        }
    }

    /**
     * start thread and executor.
     */
    public void startListener() {
        HwLog.logInfo(TAG, "start privacy listener.");
        synchronized (lock) {
            // Each split file starts it again; one listener serves the whole recording.
            if (!stopped.get() && executor != null) {
                return;
            }
            stopped.set(false);
        }
        handlerThread = new HandlerThread("PrivacyDisplayThread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // getLooper waits for the started thread's looper and returns null if the thread is no
        // longer alive; then no handler or polling loop is created.
        if (looper == null) {
            return;
        }
        handler = new Handler(looper);
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this::runPrivacyLoop);
    }

    private void resetRecordSettings() {
        if (ScreenRecorderUtil.isLiveNotificationOn(contextRef.get())) {
            NotificationController.getInstance(contextRef.get()).createLiveNotification(false, false,
                    0);
        }
    }

    /**
     * stop thread and executor.
     */
    public void stopListener() {
        HwLog.logInfo(TAG, "stop privacy listener.");
        synchronized (lock) {
            stopped.set(true);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        if (handlerThread != null) {
            // quitSafely lets toasts already due run before the looper stops; dropping the handler
            // then keeps the loop from posting more.
            handlerThread.quitSafely();
        }
        handler = null;
    }
}
