package com.huawei.ohos.localability.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ohos.ohos.ohos.ohos.ohos.AbilityCallbackInfo;
import ohos.ohos.ohos.ohos.ohos.InstallCallback;
import ohos.ohos.ohos.ohos.ohos.UpdateDialog;

/**
 * Hosts the free-install dialog FreeInstallTask asks for (extra dialogName 1) over the caller, with
 * the ability data, the ability's intent and the request code from the extras; finishes when the
 * dialog is done.
 */
public class AlertDialogActivity extends Activity implements InstallCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getIntExtra("dialogName", 0) != 1) {
            finish();
            return;
        }
        AbilityCallbackInfo abilityData = intent.getParcelableExtra("abilityData");
        Intent abilityIntent = intent.getParcelableExtra("abilityIntent");
        new UpdateDialog(this, abilityData, abilityIntent, intent.getIntExtra("requestCode", -1)).show();
    }

    @Override
    public void onComplete() {
        finish();
    }
}
