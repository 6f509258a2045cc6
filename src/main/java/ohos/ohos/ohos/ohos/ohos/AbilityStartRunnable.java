package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Run on its own thread after an installed ability was started with the install-on-demand flag
 * (0x800): asks the bundle manager to install the ability's newer version in the background; the
 * running ability is left alone, so the answer is only logged.
 */
public class AbilityStartRunnable implements Runnable {
    public final AbilityManager abilityManager;
    public final Intent intent;
    public final int requestCode;
    public final AbilityCallbackInfo abilityData;
    public final Context context;

    public AbilityStartRunnable(AbilityManager abilityManager, Intent intent, int requestCode, AbilityCallbackInfo abilityData, Context context) {
        this.abilityManager = abilityManager;
        this.intent = intent;
        this.requestCode = requestCode;
        this.abilityData = abilityData;
        this.context = context;
    }

    @Override
    public void run() {
        if (!this.abilityManager.silentInstall(this.intent, new UpgradeCheckCallback())) {
            Log.i("AbilityProxy", "background install not started");
        }
    }
}
