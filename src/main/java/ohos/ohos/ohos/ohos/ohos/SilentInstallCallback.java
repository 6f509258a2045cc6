/*
 * Holds, from the time the request is made, everything needed to start the ability later: the
 * manager to query with, the caller's intent, context and request code. The answer arrives through
 * FreeInstallCallback's onTransact, and only a zero result goes on to start anything.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.screenrecorder.screenshot.AppUtils;

import java.util.List;

/**
 * Answer to an install request: on success the now installed ability is looked up again and
 * started; on failure the result is only logged.
 */
public class SilentInstallCallback extends FreeInstallCallback {
    public final AbilityManager abilityManager;
    public final Intent intent;
    public final Context context;
    public final int requestCode;

    public SilentInstallCallback(AbilityManager abilityManager, Intent intent, Context context, int requestCode) {
        this.abilityManager = abilityManager;
        this.intent = intent;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(int resultCode, String message) {
        Log.i("AbilityProxy", "install result " + resultCode + " " + message);
        if (resultCode != 0) {
            return;
        }
        List<AbilityInfo> infos = this.abilityManager.queryAbilityInfos(this.intent);
        // Zero matches and several matches both stop here, since there is no single ability to
        // start.
        if (infos.size() != 1) {
            Log.e("AbilityProxy", "installed ability not found, infos.size:" + infos.size());
            return;
        }
        // A null from convertToAbilityData ends the callback without starting or logging anything.
        AbilityCallbackInfo abilityData = AppUtils.convertToAbilityData(infos.get(0));
        if (abilityData != null) {
            // With forResult false, an activity is started for a result only when requestCode is 0
            // or more and the context is an Activity; a SERVICE ability is started as a service
            // instead.
            this.abilityManager.startLocalAbility(this.context, abilityData, this.intent, false, this.requestCode);
        }
    }
}
