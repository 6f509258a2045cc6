package com.huawei.screenrecorder.screenshot;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Releases the PowerKit resource that the app holds while a recording is saved.
 */
public class WindowUtil {
    private static final String TAG = "WindowUtil";

    /**
     * PowerKit is reached by reflection; where it is absent only an error is logged.
     */
    public static void unapply(Context context, String name) {
        try {
            Class<?> clazz = Class.forName("com.huawei.android.pgmng.plug.PowerKit");
            Object powerKit = clazz.getMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("unapplyForResourceUse", Context.class, String.class, int.class);
            method.invoke(powerKit, context, name, 65535);
            HwLog.logInfo(TAG, "unapply PowerKit resource success");
        } catch (ReflectiveOperationException | RuntimeException e) {
            HwLog.logError(TAG, "unapply , Exception:" + e.getClass());
        }
    }
}
