/*
 * Checks what a Start intent does right after the service gets it. With a permission missing, it
 * opens the permission screen with the permissions and dialog flags that screen needs. With
 * everything granted, it enters PermissionAndNavState behind the consent dialog. Repeated Starts
 * are timed on the virtual clock to show which are ignored and which cancel.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.huawei.screenrecorder.activities.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {
    @Test
    public void startWithAPermissionMissingOpensThePermissionScreen() throws Exception {
        TestDevice device = TestDevice.asUsers(false);
        device.send(TestDevice.START);

        Intent started = shadowOf(device.app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, started.getStringArrayExtra("permissions"));
        // Only the presence of needCheckSettingsPermission is checked, while
        // needCheckAlertWindowPermission must be true. No state is kept while the screen is open.
        assertTrue(started.hasExtra("needCheckSettingsPermission"));
        assertTrue(started.getBooleanExtra("needCheckAlertWindowPermission", false));
        assertNull(device.state());
    }

    @Test
    public void startWithAllGrantedAsksForConsentAndASecondStartSoonAfterIsIgnored() throws Exception {
        TestDevice device = TestDevice.asUsers(true);
        device.send(TestDevice.START);
        assertTrue(device.state() instanceof PermissionAndNavState);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A second Start 1000 ms after the first is ignored: the state and the dialog stay as they
        // were.
        device.advance(Duration.ofMillis(1000));
        device.send(TestDevice.START);
        assertTrue(device.state() instanceof PermissionAndNavState);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Later, a Start toggles the pending start off.
        device.advance(Duration.ofMillis(1000));
        device.send(TestDevice.START);
        // At 2000 ms after the first Start, the state is cleared and the consent dialog is
        // dismissed.
        assertNull(device.state());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
