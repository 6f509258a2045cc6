/*
 * Robolectric tests of the screens a Start brings up before recording: the permission screen with
 * its runtime request and settings dialogs, the consent dialog the service shows when everything
 * is granted, and the guide opened after Agree. Each test builds a fresh TestDevice through a
 * helper and drives it with intents, dialog clicks and activity lifecycle calls. It then checks
 * the service state, the started intents and the default shared preferences. device.idle() follows
 * each click or result so that posted work runs before the assertions. The guide helpers must wait
 * for the guide's blurred background, which is made on another thread, before its views exist.
 */
package com.huawei.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.screenrecorder.activities.PermissionActivity;
import com.huawei.screenrecorder.activities.ScreenNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The permission screen, the consent dialog and the first-use guide, from the Start intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The single permission that the runtime-request tests ask for and report back. Passing this
     * same array to onRequestPermissionsResult keeps the request and the result matched.
     */
    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

    /**
     * Each test or helper sets this before use. prefs() and click() read it, so they must not run
     * before it is assigned.
     */
    private TestDevice device;

    /**
     * Default shared preferences of the test application. The consent flag, the guide-seen flag
     * and the first-request flag checked below are stored here.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(device.app);
    }

    /** Start with a permission missing, then open the screen the service asked for. */
    private PermissionActivity permissionScreen() throws Exception {
        // With permissions not granted, Start opens PermissionActivity instead of the consent
        // dialog, as ServiceStartTest checks. The started intent is replayed so the screen gets
        // the same extras.
        device = TestDevice.asUsers(false);
        device.send(TestDevice.START);
        Intent started = shadowOf(device.app).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
    }

    /** The runtime request, on a device whose permissions are granted by the time it answers or not. */
    private PermissionActivity runtimeRequest(boolean granted) throws Exception {
        device = TestDevice.asUsers(granted);
        // Creates the service before the screen, so the result handling has a running service
        // whose state and stop the tests then check.
        device.service();
        Intent intent = new Intent(device.app, PermissionActivity.class).putExtra("permissions", MIC);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Request code 2 is what the screen uses for this request, and the tests pass the same
        // code back in onRequestPermissionsResult.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        return activity;
    }

    private void click(AlertDialog dialog, int which) {
        // Idling the main looper runs whatever the button posts, so a started intent or a finish
        // is visible to the next assertion.
        dialog.getButton(which).performClick();
        device.idle();
    }

    /** Start with everything granted and agree to the consent: the guide is asked for and opened. */
    private ActivityController<ScreenNavigationActivity> openGuide() throws Exception {
        device = TestDevice.asUsers(true);
        device.send(TestDevice.START);
        // The positive button is the consent Agree. It starts the guide rather than the recording,
        // as the assertion below pins.
        device.click(DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(device.app).getNextStartedActivity();
        assertEquals(ScreenNavigationActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenNavigationActivity.class, started).setup();
    }

    /** The capture is blurred on its own thread; the guide is built once its result arrives. */
    private void awaitBackground(ActivityController<ScreenNavigationActivity> controller) throws Exception {
        // Runs up to 500 rounds of 10 ms on both clocks, about 5 s in all. The virtual advance
        // runs posted main-thread work, and the real sleep gives the blur thread time. The loop
        // stops as soon as final_btn exists. A timeout is not reported here; later findViewById
        // calls fail instead.
        for (int i = 0; i < 500 && controller.get().findViewById(R.id.final_btn) == null; i++) {
            device.advance(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Opens the guide and waits until its final button exists, so that the tests below can click
     * and read its views.
     */
    private ActivityController<ScreenNavigationActivity> guide() throws Exception {
        ActivityController<ScreenNavigationActivity> controller = openGuide();
        awaitBackground(controller);
        return controller;
    }

    @Test
    public void runtimeGrantStartsTheFlowOnce() throws Exception {
        PermissionActivity activity = runtimeRequest(true);

        // A granted result with code 2 finishes the screen and hands over to the consent flow,
        // whose dialog then shows.
        activity.onRequestPermissionsResult(2, MIC, new int[] {PackageManager.PERMISSION_GRANTED});
        device.idle();
        assertTrue(activity.isFinishing());
        assertTrue(device.state() instanceof PermissionAndNavState);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A repeated result does not start a second flow (which would cancel the first).
        activity.onRequestPermissionsResult(2, MIC, new int[] {PackageManager.PERMISSION_GRANTED});
        device.idle();
        assertTrue(device.state() instanceof PermissionAndNavState);
    }

    @Test
    public void runtimeDenialStopsTheService() throws Exception {
        PermissionActivity activity = runtimeRequest(false);
        // A denied result finishes the screen and makes the service stop itself.
        activity.onRequestPermissionsResult(2, MIC, new int[] {PackageManager.PERMISSION_DENIED});
        device.idle();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(device.service()).isStoppedBySelf());
    }

    @Test
    public void overlayDialogSettingsOpensTheOverlayPage() throws Exception {
        PermissionActivity activity = permissionScreen();
        // The Start intent sets needCheckAlertWindowPermission, so the first dialog this screen
        // shows is the overlay one, whose positive button reads Settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Settings", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                shadowOf(device.app).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writeSettingsDialogSettingsOpensItsPageAndCancelOnlyCloses() throws Exception {
        device = TestDevice.asUsers(false);
        // Only needCheckSettingsPermission is set here, so the dialog shown is the write-settings
        // one.
        Intent intent = new Intent(device.app, PermissionActivity.class).putExtra("needCheckSettingsPermission", true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS",
                shadowOf(device.app).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // A second screen built from the same intent checks the negative button. The earlier
        // settings intent was already taken from the queue, so null means Cancel started nothing.
        activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(device.app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedRuntimePermissionDialogOpensTheAppDetails() throws Exception {
        device = TestDevice.asUsers(false);
        // With this flag already set, the screen shows its own explanation dialog for the
        // microphone, and the dialog's positive button opens the app details page.
        prefs().edit().putBoolean("first_request_google_permission", true).commit();
        Intent intent = new Intent(device.app, PermissionActivity.class).putExtra("permissions", MIC);
        Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView title = dialog.findViewById(R.id.request_title);
        assertEquals("Allow Screen recorder to use the microphone", title.getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                shadowOf(device.app).getNextStartedActivity().getAction());
    }

    @Test
    public void consentListAgreeIsRememberedAndOpensTheGuide() throws Exception {
        device = TestDevice.asUsers(true);
        device.send(TestDevice.START);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.pre_authorization_list);
        // header, the microphone and the media rows, footer
        assertEquals(4, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        // The header counts the permission rows, 2 here. Those two rows plus the header and footer
        // make the 4 adapter items.
        assertEquals("Screen recorder needs these 2 permissions:",
                ((TextView) header.findViewById(R.id.pre_authorization_description)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Microphone", ((TextView) row.findViewById(R.id.permission_type)).getText().toString());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Agree stores the consent flag. rememberedConsentSkipsTheDialog shows that this flag
        // makes later Starts skip the dialog.
        assertTrue(prefs().getBoolean("permission_show_again_key", false));
        assertEquals(ScreenNavigationActivity.class.getName(),
                shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentTextFormWhenGmsIsInstalled() throws Exception {
        device = TestDevice.asUsers(true);
        // Installing a package with this name switches the consent to a plain message with
        // numbered lines and an OK button, in place of the list.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(device.app.getPackageManager()).installPackage(gms);
        device.send(TestDevice.START);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("\n2. The sound the device plays"));
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void consentCancelStopsTheService() throws Exception {
        device = TestDevice.asUsers(true);
        device.send(TestDevice.START);
        device.click(DialogInterface.BUTTON_NEGATIVE);
        // Cancel clears the pending start, stops the service and leaves the consent flag unset, so
        // the next Start asks again.
        assertNull(device.state());
        assertTrue(shadowOf(device.service()).isStoppedBySelf());
        assertFalse(prefs().getBoolean("permission_show_again_key", false));
    }

    @Test
    public void rememberedConsentSkipsTheDialog() throws Exception {
        device = TestDevice.asUsers(true);
        prefs().edit().putBoolean("permission_show_again_key", true).commit();
        device.send(TestDevice.START);
        // No dialog was shown at all in this test, so the latest one is null and the guide intent
        // is the first activity started.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ScreenNavigationActivity.class.getName(),
                shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentDialogFollowsAConfigurationChange() throws Exception {
        device = TestDevice.asUsers(true);
        device.send(TestDevice.START);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        Configuration landscape = new Configuration(device.app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The service rebuilds the dialog on a configuration change: the old one is dismissed and
        // a new one shows.
        device.service().onConfigurationChanged(landscape);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void guideButtonMarksItSeenAndStartsRecording() throws Exception {
        ActivityController<ScreenNavigationActivity> controller = guide();
        ScreenNavigationActivity activity = controller.get();
        // The timer reads 00:02, and the navigation view already has a background, which exists
        // only once the blurred capture has arrived.
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.timer_view)).getText().toString());
        assertNotNull(activity.findViewById(R.id.navigation).getBackground());

        activity.findViewById(R.id.final_btn).performClick();
        // Finishing pauses the guide, which sends false after the confirm; it must not cancel.
        controller.pause();
        device.idle();
        // After the confirm, the guide-seen flag is set and the state has moved past
        // PermissionAndNavState without being cleared, so the recording goes ahead.
        assertTrue(prefs().getBoolean("navigation_acitivity_temp_key_new", false));
        assertFalse(device.state() instanceof PermissionAndNavState);
        assertNotNull(device.state());
        assertFalse(shadowOf(device.service()).isStoppedBySelf());
    }

    @Test
    public void moreSettingsLinkOpensTheMotionTutorial() throws Exception {
        // Set before guide() builds the views, so the more-settings link is visible in this test.
        ShadowSystemProperties.override("ro.config.finger_joint", "true");
        TextView moreSettings = guide().get().findViewById(R.id.more_settings);
        assertEquals(View.VISIBLE, moreSettings.getVisibility());
        assertEquals("For more settings, go to Settings > Screen recorder", moreSettings.getText().toString());
        Spanned text = (Spanned) moreSettings.getText();
        // Clicks the first clickable span in the link text directly. The started intent must name
        // the tutorial screen and carry the tutorial type that the test expects.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(moreSettings);
        Intent started = shadowOf(device.app).getNextStartedActivity();
        assertEquals("com.huawei.motionsettings.tutorial.MotionScenesSettings", started.getComponent().getClassName());
        assertEquals(18, started.getIntExtra("motion_tutorial_type", 0));
    }

    @Test
    public void leavingTheGuideCancelsThePendingStart() throws Exception {
        ActivityController<ScreenNavigationActivity> controller = guide();
        // Pausing without confirming counts as leaving the guide: it finishes, the pending start
        // is cleared, the service stops and the guide-seen flag stays unset. In
        // guideButtonMarksItSeenAndStartsRecording, the same pause after the confirm must not
        // cancel.
        controller.pause();
        device.idle();
        assertTrue(controller.get().isFinishing());
        assertNull(device.state());
        assertTrue(shadowOf(device.service()).isStoppedBySelf());
        assertFalse(prefs().getBoolean("navigation_acitivity_temp_key_new", false));
    }

    @Test
    public void aGuideLeftBeforeItsBackgroundIsReadyStopsWatchingTheNavigationBarOnceDestroyed() throws Exception {
        // The guide is paused before its background arrives, so the view, and the observer with
        // it, is built on a paused activity.
        ActivityController<ScreenNavigationActivity> controller = openGuide();
        controller.pause();
        // The blur result comes after the pause and builds the view, which watches the navigation bar.
        awaitBackground(controller);
        // After destroy, the observer read from the private navigationBarObserver field must no
        // longer be registered on the navigationbar_is_min setting.
        controller.destroy();
        assertFalse(shadowOf(device.app.getContentResolver())
                .getContentObservers(Settings.Global.getUriFor("navigationbar_is_min"))
                .contains(ReflectionHelpers.getField(controller.get(), "navigationBarObserver")));
    }

    @Test
    public void aStartWhileTheGuideShowsClosesIt() throws Exception {
        ActivityController<ScreenNavigationActivity> controller = guide();
        // Moves the clock 2 s so this Start is not dropped as a repeat; ServiceStartTest shows
        // that a Start 1000 ms after the first is ignored. This Start then closes the guide and
        // clears the pending start.
        device.advance(Duration.ofSeconds(2));
        device.send(TestDevice.START);
        assertTrue(controller.get().isFinishing());
        assertNull(device.state());
    }

    private void blurThreadsEnd() throws InterruptedException {
        // Joins every live thread named BitmapThread, then idles the main looper so the blur
        // result each one posted is applied. Threads started after this snapshot are not waited
        // for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("BitmapThread".equals(thread.getName())) {
                thread.join();
            }
        }
        device.idle();
    }

    @Test
    public void aSecondGuideOpenedBeforeTheBlurEndsLeavesTheShownBackgroundIntact() throws Exception {
        // The second guide reuses the first one's intent and opens 100 ms later, so two blurs are
        // in flight at once.
        Intent started = openGuide().get().getIntent();
        device.advance(Duration.ofMillis(100));
        ScreenNavigationActivity second = Robolectric.buildActivity(ScreenNavigationActivity.class, started).setup().get();
        // The first capture starts 200 ms after the first guide, the second 100 ms later.
        device.advance(Duration.ofMillis(100));
        blurThreadsEnd();
        // The bitmap shown on the second guide after the first blur ends must still be usable
        // after the second blur ends, not recycled by it.
        Bitmap shown = ((BitmapDrawable) second.findViewById(R.id.navigation).getBackground()).getBitmap();
        device.advance(Duration.ofMillis(100));
        blurThreadsEnd();
        assertFalse(shown.isRecycled());
    }
}
