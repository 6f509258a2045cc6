/*
 * Wraps android.util.Log so every line goes out under the tag "HwScreenRecorder" with the
 * component and level prepended. Debug and verbose output depend on debugEnabled and info output
 * on infoEnabled, and all three also pass when remoteLogEnabled is set; error and warn always log.
 * A static initializer reads the level switches once by reflection, and refreshRemoteLogState
 * updates the remote switch only when called. Every message goes through sanitize, which
 * normalizes it and strips line-break sequences so one call yields one log line.
 */
package com.huawei.screenrecorder.screenshot;

import android.provider.Settings;
import android.util.Log;

import com.huawei.screenrecorder.ScreenRecorderApplication;

import java.lang.reflect.Field;
import java.text.Normalizer;

/**
 * 日志工具类
 * 负责管理应用程序的日志记录和输出
 *
 */
public final class HwLog {

    /**
     * One builder per thread is reused by logObjects, so concurrent callers never share it; it
     * must be cleared before each use.
     */
    private static final ThreadLocal<StringBuilder> builderCache = ThreadLocal.withInitial(StringBuilder::new);

    private static final String[] unsafeSequences = { "%0d", "%0a", "\n", "\r" };

    /**
     * 调试日志开关
     */
    private static boolean debugEnabled = false;

    /**
     * 信息日志开关
     */
    private static boolean infoEnabled = true;

    /**
     * 模块调试日志开关
     */
    private static boolean moduleDebugEnabled = false;

    /**
     * 远程日志开关
     */
    private static boolean remoteLogEnabled = false;

    static {
        try {
            // All three field lookups run before any flag is assigned, so if one field is missing
            // none of the flags change and the defaults hold: debug off, info on.
            Field debugField = Log.class.getField("HWLog");
            // 模块日志开关
            Field moduleDebugField = Log.class.getField("HWModuleLog");
            // 信息日志开关
            Field infoField = Log.class.getField("HWINFO");
            debugEnabled = debugField.getBoolean(null);
            infoEnabled = infoField.getBoolean(null);
            moduleDebugEnabled = moduleDebugField.getBoolean(null);
            // 模块日志开启时按"Log"标签的可记录级别补充开关
            debugEnabled = debugEnabled || (moduleDebugEnabled && Log.isLoggable("Log", Log.DEBUG));
            infoEnabled = infoEnabled || (moduleDebugEnabled && Log.isLoggable("Log", Log.INFO));
            // Runs after infoEnabled has been set, so it prints only when the info switch ended up
            // on.
            logInfo("Log", "HwDebug:" + debugEnabled + " HwModuleDebug:" + moduleDebugEnabled);
        } catch (IllegalArgumentException e) {
            logError("Log", "error:getLogField--IllegalArgumentException");
        } catch (IllegalAccessException e) {
            logError("Log", "error:getLogField--IllegalAccessException");
        } catch (NoSuchFieldException ignored) {
            logError("Log", "error:getLogField--NoSuchFieldException");
        }
    }

    /**
     * 记录对象信息日志
     *
     * @param component 组件标签
     * @param objects 要记录的对象列表
     */
    public static void logObjects(String component, Object... objects) {
        if (infoEnabled || remoteLogEnabled) {
            String message;
            // With no arguments the message is the literal "NULL"; null elements are appended as
            // "null" by StringBuilder.
            if (objects.length == 0) {
                message = "NULL";
            } else {
                final StringBuilder builder = builderCache.get();
                builder.setLength(0);
                for (final Object obj : objects) {
                    builder.append(obj);
                }
                // Tabs, CRs and LFs become "-" here, before logInfo runs sanitize on the result as
                // well.
                message = builder.toString().replaceAll("\t|\r|\n", "-");
            }
            logInfo(component, message);
        }
    }

    /**
     * 记录调试级别日志
     *
     * @param component 组件标签
     * @param message 日志消息
     */
    public static void logDebug(String component, String message) {
        if (debugEnabled || remoteLogEnabled) {
            Log.d("HwScreenRecorder", component + " debug:" + sanitize(message));
        }
    }

    /**
     * 记录错误级别日志
     *
     * @param component 组件标签
     * @param message 日志消息
     */
    public static void logError(String component, String message) {
        Log.e("HwScreenRecorder", component + " error:" + sanitize(message));
    }

    private static String sanitize(String message) {
        String result = null;
        if (message != null) {
            // NFKC runs first so compatibility forms are folded before matching; for example the
            // full-width percent sign in "％0a" becomes "%", and the sequence is then removed. A
            // null message stays null and prints as "null".
            result = Normalizer.normalize(message, Normalizer.Form.NFKC);
            for (String sequence : unsafeSequences) {
                result = result.replace(sequence, "");
            }
        }
        return result;
    }

    /**
     * 记录信息级别日志
     *
     * @param component 组件标签
     * @param message 日志消息
     */
    public static void logInfo(String component, String message) {
        if (infoEnabled || remoteLogEnabled) {
            Log.i("HwScreenRecorder", component + " info:" + sanitize(message));
        }
    }

    /**
     * 刷新远程日志状态
     * 检查Hiview远程日志开关
     */
    public static void refreshRemoteLogState() {
        String state = Settings.Global.
                getString(ScreenRecorderApplication.getAppContext().getContentResolver(), "hiview_remote_log_state");
        // Remote logging is on only while the global setting exists and contains "907"; callers
        // must invoke this again to pick up later changes, and it needs the application context to
        // be available.
        remoteLogEnabled = state != null && state.contains("907");
    }

    /**
     * 记录详细级别日志
     *
     * @param component 组件标签
     * @param message 日志消息
     */
    public static void logVerbose(String component, String message) {
        if (debugEnabled || remoteLogEnabled) {
            Log.v("HwScreenRecorder", component + " verbose:" + sanitize(message));
        }
    }

    /**
     * 记录警告级别日志
     *
     * @param component 组件标签
     * @param message 日志消息
     */
    public static void logWarn(String component, String message) {
        Log.w("HwScreenRecorder", component + " warn: " + sanitize(message));
    }

}
