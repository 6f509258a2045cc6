/*
 * Under Robolectric the Application named in the manifest is created and its onCreate runs before
 * each test. The tests check two effects of that startup: the instance that getAppContext returns,
 * and HwLog's debug switch. That switch follows the global setting hiview_remote_log_state while
 * the app is running.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.screenrecorder.screenshot.HwLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartLogTest {
    @Test
    public void applicationFromManifestIsCreated() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ScreenRecorderApplication);
        // onCreate ran: it set the instance that getAppContext answers from.
        assertSame(app, ScreenRecorderApplication.getAppContext());
    }

    @Test
    public void remoteLogStateIsReReadOnSettingChange() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(debugLogged("before"));

        Settings.Global.putString(app.getContentResolver(), "hiview_remote_log_state", "1907");
        // The setting change reaches the app through a callback posted to the main looper; idling
        // that looper runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(debugLogged("on"));

        // Writing 0 is expected to switch debug output off again, so the same call writes nothing.
        Settings.Global.putString(app.getContentResolver(), "hiview_remote_log_state", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(debugLogged("off"));
    }

    /** Debug lines are written only while remote logging is on. */
    private static boolean debugLogged(String message) {
        HwLog.logDebug("AppStartLogTest", message);
        // HwLog writes under the tag HwScreenRecorder, and the message is the caller's tag, then "
        // debug:", then the text; the exact match below depends on that format.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HwScreenRecorder")) {
            if (item.msg.equals("AppStartLogTest debug:" + message)) {
                return true;
            }
        }
        return false;
    }
}
