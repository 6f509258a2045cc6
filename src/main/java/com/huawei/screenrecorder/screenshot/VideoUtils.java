/*
 * Holds device and theme helpers for the recorder UI: a size limit fixed at class load from a
 * system property, colour lookup through the dark theme where the system provides it, and display
 * rotation and status bar height read from the platform. Each method returns a fallback when the
 * context is null.
 */
package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * VideoUtils .
 */
public class VideoUtils {
    /**
     * Constant maxSize.
     */
    public static final int maxSize = SystemPropertiesEx.getInt("ro.config.hw_optb", 0) == 156
            ? 19922944 : 15*1024*1024;

    private static final String productName = SystemPropertiesEx.get("ro.build.product", "");

    private static final String NWE_PRODUCT_TAG = "NWE";

    static {
        if (!TextUtils.isEmpty(productName)) {
            productName.contains(NWE_PRODUCT_TAG);
        }
    }

    /**
     * Resolve a color attribute against the EMUI dark theme.
     */
    public static int getColorValue(Context context, int id) {
        if (context == null) {
            HwLog.logError("VideoUtils", "getColorValue context == null");
            // With no context the attribute id itself comes back, not a colour.
            return id;
        }
        Resources.Theme theme = null;
        Resources resource;
        TypedValue typedValue;
        int resId;

        // getIdentifier returns 0 when the named style does not exist, so the theme is switched
        // only on devices that ship it.
        int styleId = context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dark", null, null);

        if (styleId != 0) {
            // setTheme changes the theme of the passed context, and the change lasts after this
            // method returns.
            context.setTheme(styleId);
        }

        theme = context.getTheme();
        typedValue = new TypedValue();
        // Without the host theme (a plain device) the attribute does not resolve; the theme's
        // accent colour stands in for it.
        if (!theme.resolveAttribute(id, typedValue, true)) {
            theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true);
        }
        // A resource id of 0 means the colour came inline in data; otherwise it is loaded from the
        // referenced colour resource.
        resId = typedValue.resourceId;
        resource = context.getResources();
        id = resId == 0 ? typedValue.data : resource.getColor(resId);
        return id;
    }

    /**
     * Get the rotation of the default display.
     */
    public static int getNavigationBarRotation(Context context) {
        if (context == null) {
            HwLog.logError("VideoUtils", "getNavigationbarStatus context == null");
            return 0;
        }
        WindowManager wm = context.getSystemService(WindowManager.class);

        // The result is one of the Surface rotation constants, 0 to 3 for 0, 90, 180 and 270
        // degrees.
        return wm.getDefaultDisplay().getRotation();
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            HwLog.logError("VideoUtils", "getStatusBarHeight context == null");
            return 0;
        }
        int height = 0;

        // The framework's status_bar_height dimension is looked up by name; an id of 0 (not found)
        // leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }

        return height;
    }


}
