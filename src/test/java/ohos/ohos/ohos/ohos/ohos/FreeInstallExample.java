package ohos.ohos.ohos.ohos.ohos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ohos.appexecfwk.BundleMgrService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README example: runs FreeInstallTask against the stand-in bundle manager, once per path, and
 * prints what it started and which bundle manager calls it made.
 * Run: mvn -B -q test -Dtest=FreeInstallExample
 */
@RunWith(RobolectricTestRunner.class)
public class FreeInstallExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() {
        show("version 1.0, ability installed", "1.0", bms -> bms.installed.add(FreeInstallTaskTest.ability("")));
        show("version 1.0, ability in the gallery only", "1.0", bms -> bms.installable.add(FreeInstallTaskTest.ability("store")));
        // Only this case sets the upgrade flag; the next case with version 2.0 leaves it unset.
        show("version 2.0, installed, upgrade flag 1", "2.0", bms -> {
            bms.installed.add(FreeInstallTaskTest.ability(""));
            bms.upgradeFlag = 1;
        });
        show("version 2.0, installed, upgrade flag 0", "2.0", bms -> bms.installed.add(FreeInstallTaskTest.ability("")));
        show("version 2.0, not installed", "2.0", bms -> bms.installable.add(FreeInstallTaskTest.ability("")));
    }

    private void show(String what, String version, Consumer<BundleMgrService> tell) {
        BundleMgrService bms = FreeInstallTaskTest.installBms(version);
        tell.accept(bms);
        // run is called directly, so the task's calls and its activity start finish before the
        // next line.
        new FreeInstallTask(AbilityManager.instance, FreeInstallTaskTest.abilityIntent(), app, -1).run();
        // The oldest start not yet read from Robolectric's queue, or null when the task started
        // nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        List<String> calls = new ArrayList<>();
        for (int code : bms.received) {
            calls.add(name(code));
        }
        // Extras are listed only when a dialogName extra is present; other starts print just the
        // class name.
        String extras = started != null && started.hasExtra("dialogName") ? " with extras " + started.getExtras().keySet() : "";
        System.out.println(what + ": started " + (started == null ? "nothing" : started.getComponent().getClassName())
                + extras + ", bundle manager calls " + calls);
    }

    private static String name(int code) {
        // A code with no case here is printed as its number.
        switch (code) {
            case AbilityManager.GET_MODULE_UPGRADE_FLAG: return "getModuleUpgradeFlag";
            case AbilityManager.UPGRADE_INSTALL: return "upgradeInstall";
            case AbilityManager.UPGRADE_CHECK: return "upgradeCheck";
            case AbilityManager.QUERY_ABILITY_BY_HAG: return "queryAbilityByHag";
            case AbilityManager.QUERY_ABILITY_INFOS: return "queryAbilityInfos";
            case AbilityManager.SILENT_INSTALL: return "silentInstall";
            default: return String.valueOf(code);
        }
    }
}
