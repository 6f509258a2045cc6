/*
 * Robolectric tests that run FreeInstallTask on the notes ability intent against a
 * BundleMgrService placed in BundleMgrHelper's cache. After each run they check which activity the
 * application or caller was asked to start, and which transaction codes the service received and
 * in what order. Before the run, each test sets the service's installed and installable lists, its
 * upgrade flag, its result code and the version system property. The last test drives
 * AlertDialogActivity's positive button through failing result codes and then a succeeding one.
 */
package ohos.ohos.ohos.ohos.ohos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.huawei.ohos.localability.base.AlertDialogActivity;
import com.huawei.screenrecorder.R;

import java.util.Arrays;
import java.util.Collections;

import ohos.appexecfwk.BundleMgrService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Each path of FreeInstallTask, run against the stand-in bundle manager.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeInstallTaskTest {
    static final String BUNDLE = "com.example.notes";
    static final String ABILITY = "com.example.notes.MainAbility";
    /**
     * The class name every successful path is expected to start: the ability name with
     * "ShellActivity" appended.
     */
    static final String SHELL = ABILITY + "ShellActivity";

    private final Application app = RuntimeEnvironment.getApplication();
    private BundleMgrService bms;

    /** A page ability of BUNDLE; a non-empty className means the gallery has it but it is not installed. */
    static ExtendedAbilityInfo ability(String className) {
        ExtendedAbilityInfo info = new ExtendedAbilityInfo();
        info.bundleName = BUNDLE;
        info.abilityName = ABILITY;
        info.className = className;
        info.type = AbilityType.PAGE;
        info.extendParam = "{\"modulename\":\"entry\"}";
        return info;
    }

    /**
     * Puts a fresh stand-in bundle manager of the given version in BundleMgrHelper's cache (the
     * Robolectric service manager keeps no added services) and returns it.
     */
    static BundleMgrService installBms(String version) {
        BundleMgrService bms = new BundleMgrService();
        // This is a static cache, so each call replaces the service used by every later task in
        // the same test. The version override applies for the rest of the test too.
        BundleMgrHelper.bmsProxy = bms;
        ShadowSystemProperties.override(BundleMgrHelper.VERSION_PROPERTY, version);
        return bms;
    }

    static Intent abilityIntent() {
        return new Intent().setClassName(BUNDLE, ABILITY);
    }

    @Before
    public void setUp() {
        bms = installBms("2.0");
    }

    private Intent runTask() {
        // Runs with request code -1 and the application as context, so the started intent is read
        // from the application's shadow, which gives null when nothing was started.
        new FreeInstallTask(AbilityManager.instance, abilityIntent(), app, -1).run();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installedAbilityIsStarted() {
        // Under version "1.0" the ability is already in installed, so the query finds it and the
        // shell activity is started directly.
        installBms("1.0").installed.add(ability(""));
        Intent started = runTask();
        assertEquals(BUNDLE, started.getComponent().getPackageName());
        assertEquals(SHELL, started.getComponent().getClassName());
    }

    @Test
    public void galleryAbilityOpensConfirmDialog() {
        // The ability is only installable, and its className is "store". The service's
        // QUERY_ABILITY_INFOS searches installed alone, so the query finds nothing, and with an
        // empty version the task opens the confirm dialog.
        installBms("").installable.add(ability("store"));
        Intent started = runTask();
        assertEquals(AlertDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("dialogName", 0));
        assertEquals(-1, started.getIntExtra("requestCode", 0));
        AbilityCallbackInfo data = started.getParcelableExtra("abilityData");
        assertEquals(SHELL, data.className);
        assertEquals(abilityIntent().getComponent(), ((Intent) started.getParcelableExtra("abilityIntent")).getComponent());
    }

    @Test
    public void dialogCarriesCallersRequestCode() {
        installBms("1.0").installable.add(ability("store"));
        new FreeInstallTask(AbilityManager.instance, abilityIntent(), app, 7).run();
        assertEquals(7, shadowOf(app).getNextStartedActivity().getIntExtra("requestCode", -1));
    }

    @Test
    public void installedAbilityStartsForCallersResult() {
        installBms("1.0").installed.add(ability(""));
        // setup() takes the activity through its lifecycle to resumed, so it can act as the caller
        // of startActivityForResult.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new FreeInstallTask(AbilityManager.instance, abilityIntent(), caller, 7).run();
        assertEquals(7, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void intentCategoriesReachBundleManager() {
        IntentParcel sent = new IntentParcel(abilityIntent().addCategory(Intent.CATEGORY_DEFAULT));
        Parcel parcel = Parcel.obtain();
        // A write followed by a read from position 0 must keep both the categories and the
        // component.
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IntentParcel read = new IntentParcel(parcel);
        assertEquals(Collections.singleton(Intent.CATEGORY_DEFAULT), read.categories);
        assertEquals(sent.component, read.component);
        parcel.recycle();
    }

    @Test
    public void upgradeFlagInstallsBeforeStart() {
        bms.installed.add(ability(""));
        // Flag 2 makes the task send 72 and then 74 after the first query. The second query comes
        // after 74, and the service answers 74 by sending resultCode 0 to the callback.
        bms.upgradeFlag = 2;
        assertEquals(SHELL, runTask().getComponent().getClassName());
        assertEquals(Arrays.asList(AbilityManager.QUERY_ABILITY_INFOS, 72, 74, AbilityManager.QUERY_ABILITY_INFOS), bms.received);
    }

    @Test
    public void otherFlagStartsThenChecks() {
        // With the flag left at the service's default of 0, the task sends 72 and then 75, with no
        // second query, and the shell is still started.
        bms.installed.add(ability(""));
        assertEquals(SHELL, runTask().getComponent().getClassName());
        assertEquals(Arrays.asList(AbilityManager.QUERY_ABILITY_INFOS, 72, 75), bms.received);
    }

    @Test
    public void noMatchInstallsSilentlyThenStarts() {
        // Here the ability is installable only, with an empty className. The first query finds
        // nothing. SILENT_INSTALL then succeeds, since resultCode is 0, and moves the ability into
        // installed, so the second query finds it.
        bms.installable.add(ability(""));
        assertEquals(SHELL, runTask().getComponent().getClassName());
        assertEquals(Arrays.asList(AbilityManager.QUERY_ABILITY_INFOS, AbilityManager.SILENT_INSTALL,
                AbilityManager.QUERY_ABILITY_INFOS), bms.received);
    }

    @Test
    public void dialogShowsErrorThenStartsOnSuccess() {
        // Reassigning the field makes the resultCode changes below reach the same service the task
        // talks to.
        bms = installBms("");
        bms.installable.add(ability("store"));
        Intent dialogIntent = runTask();
        // Builds the dialog activity from the intent the task produced. setup() shows the dialog,
        // which is then fetched as the latest AlertDialog.
        ActivityController<AlertDialogActivity> controller = Robolectric.buildActivity(AlertDialogActivity.class, dialogIntent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A non-zero result leaves the ability in installable and the dialog open, showing a
        // message chosen by the code: 12 gives download_failed_error_info and 5 gives
        // other_error_info. That lets the same button be clicked again.
        bms.resultCode = 12;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.download_failed_error_info),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        bms.resultCode = 5;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.other_error_info),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With 0, the service moves the ability into installed, and the dialog activity starts the
        // shell.
        bms.resultCode = 0;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SHELL, shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Runs the main looper's pending work before the isFinishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
