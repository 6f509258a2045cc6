package ohos.ohos.ohos.ohos.ohos;

import android.util.Log;

/**
 * Answer to an upgrade check sent after the ability has already started, so it is only logged.
 */
public class UpgradeCheckCallback extends FreeInstallCallback {
    @Override
    public void onResult(int resultCode, String message) {
        Log.i("AbilityProxy", "upgradeCheck result " + resultCode + " " + message);
    }
}
