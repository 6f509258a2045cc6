package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.content.Intent;

/**
 * Answer to an upgrade install: the ability has not started yet, so success starts it as after a
 * silent install.
 */
public class UpgradeInstallCallback extends SilentInstallCallback {
    public UpgradeInstallCallback(AbilityManager abilityManager, Intent intent, Context context, int requestCode) {
        super(abilityManager, intent, context, requestCode);
    }
}
