/*
 * Sets up process-wide state when the application starts. It reports to ScreenRecorderUtil,
 * enables bundle defusing on android.os.BaseBundle through reflection, and publishes the instance
 * for getAppContext. It then registers an observer on the global hiview_remote_log_state setting
 * and refreshes the HwLog remote log state once.
 */
package com.huawei.screenrecorder;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenRecorderApplication extends Application {
    private static ScreenRecorderApplication instance;
    private ContentObserver remoteLogObserver;

    @Override
    public void onCreate() {
        HwLog.logInfo("ScreenRecorderApplication", "onCreate");
        ScreenRecorderUtil.reportIAwareData(true);
        HwLog.logInfo("ScreenRecorderApplication", "setShouldDefuse");
        String exceptionErrorInfo = "No Exception";
        try {
            // Reflection is used because setShouldDefuse is a hidden static BaseBundle method; for
            // a static method, the receiver passed to invoke is ignored.
            Class<?> baseBundle = Class.forName("android.os.BaseBundle");
            Method method = baseBundle.getMethod("setShouldDefuse", boolean.class);
            method.invoke(baseBundle, true);
        } catch (ClassNotFoundException e) {
            exceptionErrorInfo = "ClassNotFoundException in setShouldDefuse";
        } catch (NoSuchMethodException e) {
            exceptionErrorInfo = "NoSuchMethodException in setShouldDefuse";
        } catch (InvocationTargetException e) {
            exceptionErrorInfo = "InvocationTargetException in setShouldDefuse";
        } catch (IllegalAccessException e) {
            exceptionErrorInfo = "IllegalAccessException in setShouldDefuse";
        } catch (Exception ex) {
            exceptionErrorInfo = "setShouldDefuse ExceptionClass is " + ex.getClass();
        } finally {
            // The sentinel string marks success, so only a failure is logged.
            if (!"No Exception".equals(exceptionErrorInfo)) {
                HwLog.logError("ScreenRecorderApplication", exceptionErrorInfo);
            }
        }
        super.onCreate();
        // The instance is written under the class lock, and is used immediately below to reach the
        // content resolver.
        synchronized (ScreenRecorderApplication.class) {
            instance = this;
        }
        if (remoteLogObserver == null) {
            remoteLogObserver = new RemoteLogStateObserver(ScreenRecorderApplication.this, new Handler());
            final ContentResolver resolver = instance.getApplicationContext().getContentResolver();
            resolver.registerContentObserver(Settings.Global.getUriFor("hiview_remote_log_state"),
                    false, remoteLogObserver);
        }
        // Refreshed once at startup, so the log state is current before any change notification
        // arrives.
        HwLog.refreshRemoteLogState();
    }

    /**
     * Only valid after onCreate has assigned instance.
     */
    public static Context getAppContext() {
        return ScreenRecorderApplication.instance.getApplicationContext();
    }
}
