/*
 * Chooses which display screen-recorder UI and activities use. In pad PC cast mode, detected by
 * reflection on HwPCUtils, the first display other than the default or invalid one is used;
 * otherwise the id stored through setDefaultDisplayId, which starts at 0. getDisplayContext builds
 * a themed context on that display and getProjectionDisplay returns the Display itself, both
 * through getDisplayId.
 */
package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * PC显示工具类
 * 提供多显示环境下的显示管理功能，支持PC模式和投屏模式
 *
 */
public class PcDisplayUtil {
    
    /**
     * 默认显示器ID
     */
    private static int defaultDisplayId;

    /**
     * 获取显示上下文
     * 根据当前显示模式获取相应显示的上下文
     *
     * @param context 原始上下文
     * @return 显示上下文
     */
    public static Context getDisplayContext(Context context) {
        if (context == null) {
            HwLog.logError("PCScreenRecorderUtil", "getDispalyContext context == null");
            return context;
        }
        DisplayManager displayManager = context.getSystemService(DisplayManager.class);
        if (displayManager == null) {
            return context;
        }
        int themeId = 0;
        Context displayContext;
        // 检查是否为PC模式
        if (isInPadPcMode()) {
            Display display = displayManager.getDisplay(getDisplayId(context));
            if (display == null) {
                displayContext = context;
            } else {
                displayContext = context.createDisplayContext(display);
            }
        } else {
            Display display = displayManager.getDisplay(defaultDisplayId);
            if (display == null) {
                displayContext = context;
            } else {
                displayContext = context.createDisplayContext(display);
            }
        }
        // 获取Emui主题
        themeId = context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (displayContext != null && themeId != 0) {
            displayContext.setTheme(themeId);
        }
        return displayContext != null ? displayContext : context;
    }

    /**
     * 获取显示器ID
     * 根据当前模式获取相应的显示器ID
     *
     * @param context 上下文
     * @return 显示器ID
     */
    public static int getDisplayId(Context context) {
        if (context == null) {
            HwLog.logError("PCScreenRecorderUtil", "getDisplayId context == null");
            return defaultDisplayId;
        }
        // 非PC模式时返回默认显示器ID
        if (isInPadPcMode()) {
            DisplayManager dm = context.getSystemService(DisplayManager.class);
            int copyDisplayId = 0;
            if (dm != null) {
                // 遍历所有显示器,找到有效的显示器ID
                for (final Display display : dm.getDisplays()) {
                    // Ends on the first id that is neither 0 nor -1; if none exists the id of the
                    // last display examined is returned. Example: displays 0 and 2 give 2, a lone
                    // display 0 gives 0, and no DisplayManager gives 0.
                    copyDisplayId = display.getDisplayId();
                    if (!(copyDisplayId == Display.DEFAULT_DISPLAY || copyDisplayId == Display.INVALID_DISPLAY)) {
                        // 找到不为0和-1的显示器ID,退出循环
                        break;
                    }
                }
            }
            return copyDisplayId;
        }
        return defaultDisplayId;
    }

    /**
     * 获取投影显示器
     * 获取当前投影使用的显示器
     *
     * @param context 原始上下文
     * @return 显示器对象，如果没有找到返回null
     */
    public static Display getProjectionDisplay(Context context) {
        if (context == null) {
            HwLog.logError("PCScreenRecorderUtil", "getProjectionDisplay context == null");
            return null;
        }
        DisplayManager displayManager =
                context.getSystemService(DisplayManager.class);
        // Returns null when the context or DisplayManager is missing or the chosen id has no
        // display.
        return displayManager != null ? displayManager.getDisplay(getDisplayId(context)) : null;
    }

    /**
     * 检查是否处于PC模式
     * 判断当前是否处于平板PC模式
     *
     * @return true表示处于PC模式，false表示不处于PC模式
     */
    public static boolean isInPadPcMode() {
        boolean res = false;
        try {
            Class<?> hwPcUtils = Class.forName("android.util.HwPCUtils");
            Method enabledInPad = hwPcUtils.getMethod("enabledInPad");
            // Both calls are static, so the receiver argument is ignored. The result is true only
            // when enabledInPad and isPcCastMode each return Boolean true; a non-Boolean result
            // counts as false.
            Object result = enabledInPad.invoke(hwPcUtils);
            if (!(result instanceof Boolean && (boolean) result)) {
                return false;
            }
            Object castMode = hwPcUtils.getMethod("isPcCastMode").invoke(hwPcUtils);
            if (castMode instanceof Boolean && (boolean) castMode) {
                res = true;
            }
        } catch (ClassNotFoundException | NoSuchMethodException |
                 IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            // Any reflection failure, including the class not existing on the platform, is logged
            // and reported as not in PC mode.
            HwLog.logError("PCScreenRecorderUtil", "fail to isInPadPcMode Exception");
        }
        return res;
    }

    /**
     * 检查是否正在投屏
     * 判断当前是否处于投屏状态
     *
     * @return true表示正在投屏，false表示没有投屏
     */
    public static boolean isProjecting() {
        // Projecting means a non-zero default display id has been set while pad PC mode is off.
        return defaultDisplayId != Display.DEFAULT_DISPLAY && !isInPadPcMode();
    }

    /**
     * 设置默认显示器ID
     *
     * @param defaultId 默认显示器ID
     */
    public static void setDefaultDisplayId(int defaultId) {
        // Read by getDisplayContext, getDisplayId and isProjecting; before any call the default
        // is 0.
        defaultDisplayId = defaultId;
    }
}
