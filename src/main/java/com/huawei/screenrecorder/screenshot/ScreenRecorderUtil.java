/*
 * Static helpers for the screen recorder. They cover the checks that decide whether recording may
 * start, device and locale queries, resource and dp conversion helpers, haptic feedback and the
 * stop sound. Notch, round-corner, product-name and audio stream values are read from system
 * properties or by reflection once, when the class loads. Platform calls that may be missing are
 * made by reflection and fall back to a fixed default when the class, method or field cannot be
 * reached. The sound pool and sound id are static fields shared with SoundPoolLoadListener, which
 * plays the sound when loading completes, and SoundPoolReleaseTask, which releases the pool.
 */
package com.huawei.screenrecorder.screenshot;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.OperationCanceledException;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.iaware.IAwareSdkEx;
import com.huawei.android.media.AudioManagerEx;
import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.VibratorEx;
import com.huawei.android.util.HwPCUtilsEx;
import com.huawei.screenrecorder.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScreenRecorderUtil {
    public static final int DEFAULT_MODE = 0;

    /**
     * True when the notch-size property is set to anything non-empty; it is read once at class
     * load, so later property changes are not seen.
     */
    private static final boolean HAS_NOTCH = !"".equals(SystemPropertiesEx.get("ro.config.hw_notch_size", ""));

    private static final String ROUND_CORNER_CONFIG = SystemPropertiesEx.get("hw.config.roundcorner", "");

    /**
     * Resolved by reflection through getStreamType, which yields -1 if the field cannot be read;
     * loadSound builds the pool on this stream.
     */
    private static final int STREAM_SYSTEM_ENFORCED = getStreamType();

    /**
     * Shared with SoundPoolLoadListener and SoundPoolReleaseTask; loadSound must assign it before
     * any play, listener or release call dereferences it.
     */
    static SoundPool soundPool = null;

    static int soundId = 0;

    /**
     * Language codes compared with Locale.getDefault().getLanguage(); "iw" is the code Java
     * reports for Hebrew.
     */
    private static List mRtlLanguages = new ArrayList(5);

    /**
     * Lower-cased with Locale.ENGLISH, so the prefix checks in isAdaOrBlkProduct ignore case and
     * do not depend on the device locale.
     */
    private static final String PRODUCT_NAME = SystemPropertiesEx
        .get("ro.product.name", "unknown").toLowerCase(Locale.ENGLISH);

    /**
     * Created lazily on the first vibrate call and reused afterwards.
     */
    private static volatile VibratorEx VIBRATOR;

    static {
        mRtlLanguages.add("ar");
        mRtlLanguages.add("fa");
        mRtlLanguages.add("iw");
        mRtlLanguages.add("ug");
        mRtlLanguages.add("ur");
    }

    /**
     * Plays the loaded sound and releases the sound pool one second later
     */
    public static void playSoundAndRelease() {
        // Requires loadSound first. new Handler() binds to the calling thread's Looper, so the
        // caller needs one. The release posted one second later leaves soundPool unusable, so
        // loadSound must run again before the next play.
        soundPool.play(soundId, 1, 1, 1, 0, 1);
        new Handler().postDelayed(new SoundPoolReleaseTask(), 1000);
    }

    /**
     * check if live notification switch on | off
     *
     * @param context the Application context
     * @return true if live notification on otherwise false
     */
    public static boolean isLiveNotificationOn(Context context) {
        // In PC cast mode outside pad-PC mode, a non-default display always reports live
        // notifications as off.
        if (HwPCUtilsEx.isPcCastMode() && !PcDisplayUtil.isInPadPcMode() && PcDisplayUtil.getDisplayId(context) != Display.DEFAULT_DISPLAY) {
            return false;
        }

        if (!DeviceFlags.liveNotificationEnabled) {
            return false;
        }

        // Starts true, so a reflection failure caught below leaves the result on; only a null
        // context, a non-Boolean return or a false return turn it off.
        boolean isEnabled = true;
        if (context == null) {
            HwLog.logInfo("ScreenRecorderUtil", "isLiveNotificationOn context is null, return false");
            isEnabled = false;
        } else {
            try {
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                Method method = NotificationManager.class.getMethod("areLiveNtfsEnabled");
                if (method != null) {
                    Object rtn = method.invoke(notificationManager);
                    if (rtn instanceof Boolean) {
                        isEnabled = (boolean) rtn;
                    } else {
                        isEnabled = false;
                    }
                    HwLog.logInfo("ScreenRecorderUtil", "isLiveNotificationOn = " + isEnabled);
                } else {
                    HwLog.logWarn("ScreenRecorderUtil",
                        "isLiveNotificationOn, method areLiveNtfsEnabledForPackage is bull, return true");
                }
            } catch (NoSuchMethodException noSuchMethodException) {
                HwLog.logError("ScreenRecorderUtil",
                    "isLiveNotificationOn " + noSuchMethodException.getClass());
            } catch (IllegalAccessException illegalAccessException) {
                HwLog.logError("ScreenRecorderUtil",
                    "isLiveNotificationOn " + illegalAccessException.getClass());
            } catch (InvocationTargetException invocationTargetException) {
                HwLog.logError("ScreenRecorderUtil",
                    "isLiveNotificationOn " + invocationTargetException.getClass());
            }
        }
        return isEnabled;
    }

    /**
     * can start screen record or not
     *
     * @param context the Application context
     * @return true or false
     */
    public static boolean canStartScreenRecord(Context context) {
        if (context == null) {
            HwLog.logError("ScreenRecorderUtil", "canStartScreenRecord context == null");
            return false;
        }
        // Recording is refused until the device is provisioned; a missing setting counts as 0.
        int device_provisioned = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0);
        if (device_provisioned == 0) {
            HwLog.logError("ScreenRecorderUtil", "device_provisioned = 0, function is limited!");
            return false;
        }

        //check telephone state
        boolean isPhoneInCall = false;
        // Outside the zh-CN locale the telephony call state decides, where off-hook or ringing
        // both count as a call; inside it the audio mode must be MODE_IN_CALL.
        if (isNonChineseLocale()) {
            // terminal -- Telephone -- field CallState, foreign version
            TelephonyManager tm = context.getSystemService(TelephonyManager.class);
            isPhoneInCall = tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK || tm
                .getCallState() == TelephonyManager.CALL_STATE_RINGING;
        } else {
            AudioManager am = context.getSystemService(AudioManager.class);
            isPhoneInCall = am.getMode() == AudioManager.MODE_IN_CALL;
        }
        if (isPhoneInCall) {
            Toast.makeText(PcDisplayUtil.getDisplayContext(context), R.string.phone_Toast, Toast.LENGTH_LONG).show();
            return false;
        } else {
            // add for BLM VideoCall has compatible
            String videoCallType = "";
            boolean isVideoCallInBusiness = false;
            // This video-call check runs only for the single product value compared here; any
            // failed query leaves videoCallType empty, so recording is not blocked by it.
            if ("BLM".equals(SystemPropertiesEx.get("ro.build.product", ""))) {
                Cursor videoCallcursor = null;
                try {
                    videoCallcursor = context.getContentResolver().query(Uri.parse(
                        "content://com.huawei.homevision.videocall.callstatusprovider/callstatus"),
                        new String[] { "id", "status" }, null, null, null, null);
                    if (null != videoCallcursor && videoCallcursor.moveToFirst()) {
                        videoCallType = videoCallcursor.getString(videoCallcursor.getColumnIndex("status"));
                        HwLog.logInfo("ScreenRecorderUtil", "query VideoCall status: " + videoCallType);
                    }
                } catch (SQLiteException e) {
                    HwLog.logError("ScreenRecorderUtil", "insert video SQLiteException or IllegalStateException");
                } catch (IllegalStateException e) {
                    HwLog.logError("ScreenRecorderUtil", "insert video SQLiteException or IllegalStateException");
                } catch (Exception e) {
                    HwLog.logError("ScreenRecorderUtil", "insert video Exception");
                } finally {
                    // Closing in finally releases the cursor on both the success and the exception
                    // paths.
                    if (videoCallcursor != null && !videoCallcursor.isClosed()) {
                        videoCallcursor.close();
                    }
                }
                // Only the status strings 1, 2 and 3 block recording; any other value, or no row
                // at all, lets the checks continue.
                if ("1".equals(videoCallType) || "2".equals(videoCallType) || "3".equals(videoCallType)) {
                    isVideoCallInBusiness = true;
                    HwLog.logInfo("ScreenRecorderUtil", "VideoCall is in business string compare!!!!!!");
                }
                if (isVideoCallInBusiness) {
                    Toast.makeText(PcDisplayUtil.getDisplayContext(context), R.string.phone_Toast, Toast.LENGTH_LONG)
                        .show();
                    return false;
                }
            }
        }
        boolean needAvoidScreenShot = false;
        // Recording is refused only on a dual-display fold device whose foldable state is 2.
        if(ScreenRecorderUtil.isDualDisplayFoldDevice()) {
            if (HwFoldScreenManagerEx.getFoldableState() == 2) {
                needAvoidScreenShot = true;
            }
        }
        HwLog.logInfo("ScreenRecorderUtil", "needAvoidScreenShot " + needAvoidScreenShot + " " +
            HwFoldScreenManagerEx.getFoldableState());
        if (needAvoidScreenShot) {
            HwLog.logInfo("ScreenRecorderUtil", "bali is folded, can not start screenrecorder");
            return false;
        }

        // A ridemode_status of 1 blocks recording; an unset value counts as 0.
        boolean isStreetModeOn = Settings.Secure.getInt(context.getContentResolver(), "ridemode_status", 0) == 1;
        HwLog.logInfo("ScreenRecorderUtil", "ScreenRecordService onCreate isStreetModeOn: " + isStreetModeOn);
        //street mode time not use screen record
        if (isStreetModeOn) {
            return false;
        }

        // if not have screen shot path, return
        boolean hasScreenshotPath = true;
        // With no screenshot path, the toast is chosen from the primary storage property. A value
        // of "0" gives the storage-full toast; otherwise a missing storage path gives the
        // card-removed toast, and any other case gives the card-full toast.
        if (StorageUtil.getScreenshotPath() == null) {
            hasScreenshotPath = false;
            if ("0".equals(SystemPropertiesEx.get("persist.sys.primarysd", "0"))) {
                Toast.makeText(PcDisplayUtil.getDisplayContext(context),
                    R.string.storageFull_changeto_sdcard_new, Toast.LENGTH_SHORT).show();
            } else if (StorageUtil.getStoragePath(false) == null) {
                Toast.makeText(PcDisplayUtil.getDisplayContext(context),
                    R.string.stop_reason_remove_sdcard_toast_2, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PcDisplayUtil.getDisplayContext(context),
                    R.string.sdcardIsFull_Toast_new_2, Toast.LENGTH_SHORT).show();
            }
        }
        return hasScreenshotPath;
    }

    /**
     * load sound
     */
    public static void loadSound() {
        // A pool of one stream; load returns an id at once while decoding continues in the
        // background.
        soundPool = new SoundPool(1, STREAM_SYSTEM_ENFORCED, 0);
        soundId = soundPool.load("/system/media/audio/ui/VideoStop.ogg", 1);
    }

    /**
     * set sound load complete listener
     */
    public static void setSoundLoadListener() {
        // Must follow loadSound. The listener plays soundId on every load completion, whatever the
        // status value it receives.
        soundPool.setOnLoadCompleteListener(new SoundPoolLoadListener());
    }

    /**
     * start vibrator
     *
     * @param context context
     * @param hwVibratorType the different type of vibrator
     * @param vibratorTime the time of vibrator
     * @param isReseved the reseved of vibrator
     */
    public static void vibrate(Context context, String hwVibratorType, int vibratorTime, boolean isReseved) {
        if (context == null || TextUtils.isEmpty(hwVibratorType)) {
            HwLog.logInfo("ScreenRecorderUtil", "vibrator context == null or hwVibratorType = null!");
            return;
        }
        boolean vibrateReserved = SystemPropertiesEx.getBoolean("hw_sc.vibrate.reserve", false);
        HwLog.logInfo("ScreenRecorderUtil", " is update product and keep vibrate:" + vibrateReserved);
        // When the reserve property is false and the SDK level is above 24, the haptic switch must
        // be on and isReseved true. Example: switch 1 with isReseved false returns without
        // vibrating. Otherwise these checks are skipped.
        if (!vibrateReserved && BuildEx.VERSION.EMUI_SDK_INT > 24) {
            int switchValue = Settings.System
                    .getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            boolean switchStatus = switchValue == 1;
            HwLog.logInfo("ScreenRecorderUtil", " haptic feedback switch is:" + switchStatus);
            if (!switchStatus || !isReseved) {
                return;
            }
        }
        if (VIBRATOR == null) {
            VIBRATOR = new VibratorEx();
        }

        boolean isHwVibratorSupported = VIBRATOR.isSupportHwVibrator(hwVibratorType);
        HwLog.logInfo("ScreenRecorderUtil", " isSupportHwVibrator = " + isHwVibratorSupported);
        // A supported vibrator type uses the platform effect; otherwise a plain vibration of
        // vibratorTime milliseconds runs, and only when hardware is present.
        if (isHwVibratorSupported) {
            VIBRATOR.setHwVibrator(hwVibratorType);
        } else {
            Vibrator vibrator = context.getSystemService(Vibrator.class);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(vibratorTime);
            }
        }
    }

    /**
     * Collapse status bar
     *
     * @param context the Application context
     */
    public static void collapseStatusBar(Context context) {
        if (context == null) {
            HwLog.logError("ScreenRecorderUtil", "collapseStatusBar context == null");
            return;
        }
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            HwLog.logDebug("ScreenRecorderUtil", "statusBarManager");
            // collapsePanels is looked up on the runtime class of the status bar service; any
            // reflection failure is logged and the panel stays as it was.
            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarManager);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exception) {
            HwLog.logError("ScreenRecorderUtil", "exception in collapseStatusBar " + exception.getClass());
        }
    }

    /**
     * Delete file by uri
     *
     * @param context the Application context
     * @param uri     the File uri
     * @return true for successfully deleted
     */
    public static boolean deleteFileByUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        String error = "deleteFileByUri IllegalArgumentException.";
        int count = 0;
        boolean result = false;
        try {
            count = context.getContentResolver()
                    .delete(uri, null, null);
        } catch (IllegalArgumentException illegalArgumentException) {
            error = "deleteFileByPathByUri IllegalArgumentException.";
            HwLog.logError("ScreenRecorderUtil", error);
        } catch (SQLException | IllegalStateException | OperationCanceledException exception) {
            error = "deleteFileByPathByUri delete catch " + exception.getClass();
            HwLog.logError("ScreenRecorderUtil", error);
        } catch (Exception exception) {
            error = "deleteFileByPathByUri catch " + exception.getClass();
            HwLog.logError("ScreenRecorderUtil", error);
        }

        // Only exactly one deleted row counts as success; 0, several rows, or an exception (which
        // leaves count at 0) all return false.
        if (count == 1) {
            result = true;
        }
        HwLog.logInfo("ScreenRecorderUtil",
                "deleteFileByPathByUri: count:" + count + " result:" + result);
        return result;
    }

    /**
     * Transfer dp to pixel
     *
     * @param context Application Context
     * @param dp      value in dp
     * @return value in pixel
     */
    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            HwLog.logError("ScreenRecorderUtil", "register context == null");
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;

        if (dp > 0) {
            // Rounds half away from zero. Example: 1 dp at density 2.625 is 2.625, giving 3 px;
            // -1 dp gives -3 px.
            return (int) (dp * density + 0.5f);
        } else {
            // A zero dp also lands here: 0 minus 0.5 is -0.5, which the cast truncates to 0.
            return (int) (dp * density - 0.5f);
        }
    }

    /**
     * get Dimension PixelOffset safely
     *
     * @param context Application Context
     * @param resId   resource id
     * @return 0 when failed, or return value.
     */
    public static int getDimenOffsetSafely(Context context, int resId) {
        try {
            // There is no null guard here, so a null context fails instead of returning 0.
            // getDimensionPixelOffset truncates the scaled value, while getDimenSizeSafely below
            // rounds it.
            return context.getResources().getDimensionPixelOffset(resId);
        } catch (Resources.NotFoundException e) {
            HwLog.logError("ScreenRecorderUtil", "getDimenResSafely Resources.NotFoundException id="
                    + resId);
            return 0;
        }
    }

    /**
     * get dimen size safely
     *
     * @param context Application Context
     * @param resId   resource is
     * @return 0 when failed, or return value.
     */
    public static int getDimenSizeSafely(Context context, int resId) {
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            HwLog.logError("ScreenRecorderUtil",
                    "getDimenResSafely Resources.NotFoundException id=" + resId);
            return 0;
        }
    }

    /**
     * get the display safe insets through ExtDisplaySizeUtilEx.
     *
     * @return the safe insets, an empty rect when they cannot be read
     */
    public static Rect getDisplaySafeInsets(){
        Rect rect = new Rect();
        try {
            Class<?> extDisplaySizeUtil = Class.forName("com.huawei.android.view.ExtDisplaySizeUtilEx");
            Object extDisplaySizeUtilInstance = extDisplaySizeUtil.newInstance();
            Method getDisplaySafeInsetsMethod = extDisplaySizeUtil.getMethod("getDisplaySafeInsets");
            Object result = getDisplaySafeInsetsMethod.invoke(extDisplaySizeUtilInstance);
            // A result that is not a Rect keeps the empty rect, and every caught exception returns
            // the empty rect, so callers never receive null.
            if (result instanceof Rect) {
                rect = (Rect) result;
            }
            HwLog.logInfo("ScreenRecorderUtil", "getDisplaySafeInsets -> rect : " + rect);
        } catch (ClassNotFoundException e) {
            return rect;
        } catch (NoSuchMethodException e) {
            return rect;
        } catch (IllegalAccessException e) {
            return rect;
        } catch (InvocationTargetException e) {
            return rect;
        } catch (InstantiationException e) {
            return rect;
        }
        return rect;
    }

    /**
     * Get notch height
     *
     * @param context the Application context
     * @return the notch height, 0 if the device has no notch, or if the notch display status is set
     *         and the screen is in landscape
     */
    public static int getNotchHeight(Context context) {
        // The status bar height serves as the notch height. Example: with a notch,
        // display_notch_status 1 in landscape gives 0, and the same device in portrait gives the
        // status bar height.
        int normalHeight = VideoUtils.getStatusBarHeight(context);
        int displayNotchState = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
        if (!HAS_NOTCH || (displayNotchState != 0 && isLandscape(context))) {
            return 0;
        } else {
            return normalHeight;
        }
    }

    /**
     * get String resource safely
     *
     * @param context Application Context
     * @param resId   resource id
     * @return empty string when failed, or return string resource.
     */
    public static String getStringSafely(Context context, int resId) {
        if (context == null) {
            return "";
        }
        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            HwLog.logError("ScreenRecorderUtil", "getStringResSafely Resources.NotFoundException id="
                    + resId);
            return "";
        }
    }

    /**
     * Runs once during class initialization to fill STREAM_SYSTEM_ENFORCED; it returns the field's
     * value on success and -1 after logging any failure.
     */
    private static int getStreamType() {
        String errorMessage = "getStreamType Exception";
        int streamType = -1;
        try {
            Class audioManager = Class.forName("android.media.AudioManager");
            Field streamSystemEnforced = audioManager.getField("STREAM_SYSTEM_ENFORCED");
            streamType = streamSystemEnforced.getInt(null);
            return streamType;
        } catch (NoSuchFieldException re) {
            errorMessage = "ClassNotFoundException:" + re.getClass();
        } catch (IllegalArgumentException iae) {
            errorMessage = "ClassNotFoundException:" + iae.getClass();
        } catch (IllegalAccessException ie) {
            errorMessage = "ClassNotFoundException:" + ie.getClass();
        } catch (ClassNotFoundException cne) {
            errorMessage = "ClassNotFoundException:" + cne.getClass();
        } catch (Exception e) {
            // keep the default message, it is logged below
        }
        HwLog.logError("ScreenRecorderUtil", errorMessage);
        return streamType;
    }

    /**
     * iAwareSdk report
     *
     * @param isStart is record start or not
     */
    public static void reportIAwareData(boolean isStart) {
        StringBuilder pidBuilder = new StringBuilder();
        int pid = Process.myPid();
        int tid = Process.myTid();
        int uid = -2;
        // The message has the form "pid:<pid>;tid:<tid>,-2".
        pidBuilder.append("pid:").append(pid).append(";tid:").append(tid).append(",").append(uid);

        // 3011 is sent on start and 3012 otherwise.
        int type = isStart ? 3011 : 3012;
        IAwareSdkEx.reportData(type, pidBuilder.toString());
        HwLog.logInfo("ScreenRecorderUtil", "iAwareSdkEx reportData = " + pidBuilder.toString());
    }

    /**
     * check is android S (12) or later
     */
    public static boolean isAndroid12OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * check is audio-recording by other app
     */
    public static boolean isAudioRecording(Context context) {
        if (context == null) {
            HwLog.logError("ScreenRecorderUtil", "context is null, return");
            return false;
        }
        // Chinese-locale devices on S or later skip the check, except car devices
        if (!isNonChineseLocale() && isAndroid12OrLater() && !DeviceFlags.isCarDevice) {
            return false;
        }
        Object audioManagerObj = context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManagerObj instanceof AudioManager) {
            AudioManager audioManager = (AudioManager) audioManagerObj;
            List<AudioRecordingConfiguration> configurations = audioManager.getActiveRecordingConfigurations();
            // True when any active recording configuration is reported.
            return configurations.size() > 0;
        }
        return false;
    }

    /**
     * check is Dual Display Fold device
     */
    public static boolean isDualDisplayFoldDevice() {
        String screenSizes = SystemPropertiesEx.get("ro.config.hw_fold_disp");
        // True only for exactly nine comma-separated tokens whose second token parses to 0 and
        // last to 1. Example: "a,0,b,c,d,e,f,g,1" passes parsing of both checked tokens and
        // returns true. A non-numeric checked token is caught and gives false.
        String[] sizeTokens = screenSizes.split(",");
        try {
            if (sizeTokens != null && sizeTokens.length == 9 && Integer.parseInt(sizeTokens[1]) == 0 &&
                Integer.parseInt(sizeTokens[sizeTokens.length - 1]) == 1) {
                HwLog.logInfo("ScreenRecorderUtil", "isDualDisplayFoldDevice true");
                return true;
            }
        } catch (NumberFormatException e) {
            HwLog.logError("ScreenRecorderUtil", "parse screenSizes config exception");
        }
        HwLog.logInfo("ScreenRecorderUtil", "isDualDisplayFoldDevice false");
        return false;
    }

    /**
     * check is Foldable device
     */
    public static boolean isFoldable() {
        boolean isFoldable = false;
        // SDK levels below 19 report not foldable without trying reflection.
        if (BuildEx.VERSION.EMUI_SDK_INT < 19) {
            return isFoldable;
        }
        try {
            Class<?> hwFoldScreenManagerEx = Class.forName("com.huawei.android.fsm.HwFoldScreenManagerEx");
            Method isFoldableMethod = hwFoldScreenManagerEx.getMethod("isFoldable");
            Object result = isFoldableMethod.invoke(null);
            if (result instanceof Boolean) {
                isFoldable = (boolean) result;
                HwLog.logInfo("ScreenRecorderUtil", "isFoldable = " + isFoldable);
            }
        } catch (ClassNotFoundException e) {
            HwLog.logError("ScreenRecorderUtil", "isFoldable " + e.getClass());
        } catch (NoSuchMethodException e) {
            HwLog.logError("ScreenRecorderUtil", "isFoldable " + e.getClass());
        } catch (IllegalAccessException e) {
            HwLog.logError("ScreenRecorderUtil", "isFoldable " + e.getClass());
        } catch (InvocationTargetException e) {
            HwLog.logError("ScreenRecorderUtil", "isFoldable " + e.getClass());
        }
        return isFoldable;
    }

    /**
     * use to check if the locale is Chinese or not
     */
    public static boolean isNonChineseLocale() {
        String productLocaleLanguage = SystemPropertiesEx.get("ro.product.locale.language", "");
        String productLocaleRegion = SystemPropertiesEx.get("ro.product.locale.region", "");
        // False only when the language is zh and the region is CN, both compared ignoring case.
        // Example: zh with region TW returns true.
        return !("zh".equalsIgnoreCase(productLocaleLanguage) && "CN".equalsIgnoreCase(productLocaleRegion));
    }

    /**
     * check screen orientation is landscape or portrait
     *
     * @param context the Application context
     * @return true just when in mobile landscape mode
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            HwLog.logError("ScreenRecorderUtil", "register context == null");
            return false;
        }
        // Any orientation other than landscape, such as undefined, is logged and treated as not
        // landscape.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        HwLog.logInfo("ScreenRecorderUtil", "resource configuration is " + orientation);
        return false;
    }

    /**
     * check is lock screen on
     *
     * @param context the Application context
     * @return is lock screen on
     */
    public static boolean isLockScreenOn(Context context) {
        if (context == null) {
            HwLog.logError("ScreenRecorderUtil", "isLockScreenOn context == null");
            return false;
        }
        return context.getSystemService(KeyguardManager.class).inKeyguardRestrictedInputMode();
    }

    /**
     * Query if the microphone is disabled by device policy design
     *
     * @return if the microphone is disabled return true otherwise false
     */
    public static boolean isDeviceManagementMode() {
        boolean result = false;
        try {
            Class<?> hwDeviceManager = Class.forName("android.hdm.HwDeviceManager");
            Method disallowOpMethod = hwDeviceManager.getMethod("disallowOp", int.class);
            Field microphone = hwDeviceManager.getField("DISABLED_MICROPHONE");
            // The microphone restriction id is read from DISABLED_MICROPHONE and passed to the
            // static disallowOp. Any caught failure or non-Boolean return leaves the result false.
            if (microphone != null && disallowOpMethod != null) {
                int id = (int) microphone.get(null);
                Object rtn = disallowOpMethod.invoke(null, id);
                if (rtn instanceof Boolean) {
                    result = (Boolean) rtn;
                }
            }
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException
                | ClassNotFoundException
                | NoSuchFieldException
                | IllegalArgumentException
                | SecurityException exception) {
            HwLog.logError("ScreenRecorderUtil",
                "isMoblieDeviceManagementMode , Exception" + exception.getClass());
        }
        return result;
    }

    /**
     * special check for product ada, adl or blk
     */
    public static boolean isAdaOrBlkProduct() {
        // Prefix match on the lower-cased product name read at class load.
        return PRODUCT_NAME.startsWith("ada") || PRODUCT_NAME.startsWith("adl")
            || PRODUCT_NAME.startsWith("blk");
    }

    /**
     * check if current device is tablet
     *
     * @return true indicate tablet
     */
    public static boolean isTablet() {
        String character = SystemPropertiesEx.get("ro.build.characteristics", "");
        // Matches only the exact characteristics value "tablet"; a list containing it does not
        // match.
        if ("tablet".equals(character)) {
            return true;
        }
        return false;
    }

    /**
     * check if the remote submix audio source is active
     */
    public static boolean isRemoteSubmixActive() {
        boolean status = AudioManagerEx.isSourceActive(MediaRecorder.AudioSource.REMOTE_SUBMIX);
        HwLog.logInfo("ScreenRecorderUtil", "remote submix status is: " + status);
        return status;
    }

    /**
    * Check if device has round corner
    *
    * @return true if device has round corner otherwise false
    */
    public static boolean hasRoundCorner() {
        // Any non-empty round-corner property, read once at class load, counts as having round
        // corners.
        return !TextUtils.isEmpty(ROUND_CORNER_CONFIG);
    }

    /**
     * Check if the locale in view is rtl layout.
     *
     * @param view the view should check its value of locale
     * @return true if the locale of view is rtl layout otherwise false
     */
    public static boolean isRtlLayout(View view) {
        // The view is only checked for null; the answer comes from the process default locale's
        // language, matched against the list filled in the static block.
        if (view == null) {
            return false;
        }
        String locale = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(locale)) {
            return false;
        }
        return mRtlLanguages.contains(locale);
    }
}
