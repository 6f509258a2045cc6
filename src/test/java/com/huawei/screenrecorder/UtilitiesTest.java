/*
 * Checks ScreenRecorderUtil against Robolectric's application: whether a recording may start, and
 * how dp values convert to pixels. setUp initialises RecordSettings and marks the device
 * provisioned, so each refusal comes only from the condition the test changes.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // RecordSettings is initialised before any ScreenRecorderUtil call in the tests.
        RecordSettings.init(app);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
    }

    /** Gives the device a primary emulated volume with 400 MB free, as a user's phone has. */
    private void addPrimaryVolume() throws Exception {
        File root = tmp.newFolder("emulated");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolume.Builder("primary", root, "Internal", UserHandle.of(0), "mounted")
                        .setEmulated(true).setPrimary(true).build());
        ShadowStatFs.registerStats(root, 100000, 100000, 100000);
    }

    @Test
    public void recordingIsRefusedBeforeSetupDuringACallOrWithoutStorage() throws Exception {
        // No storage volume has been added yet, so the missing storage is what refuses here, shown
        // by the storage toast.
        assertFalse(ScreenRecorderUtil.canStartScreenRecord(app));
        assertEquals(app.getString(R.string.storageFull_changeto_sdcard_new), ShadowToast.getTextOfLatestToast());

        addPrimaryVolume();
        // An off-hook call is the only failing condition now that a volume exists.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(ScreenRecorderUtil.canStartScreenRecord(app));
        assertEquals(app.getString(R.string.phone_Toast), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // With the call idle and storage present, only provisioning is off; the result is checked
        // but no toast is asserted.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        assertFalse(ScreenRecorderUtil.canStartScreenRecord(app));
    }

    @Test
    public void dpToPxRounds() {
        // At density 2.625, 1 dp is 2.625 px and is expected to round to 3, and -1 dp to -3,
        // rather than truncate to 2 and -2.
        app.getResources().getDisplayMetrics().density = 2.625f;
        assertEquals(3, ScreenRecorderUtil.dpToPx(app, 1));
        assertEquals(-3, ScreenRecorderUtil.dpToPx(app, -1));
    }
}
