/*
 * Shows the permission prompt the recorder needs and reports the outcome. The launching intent
 * picks one of three prompts: the overlay dialog, the WRITE_SETTINGS dialog, or a runtime request
 * for the permissions in its extra. onCreate and onConfigurationChanged choose the same way from
 * the same intent, so a configuration change shows the prompt again. A runtime result comes back
 * as request code 2 and is broadcast locally as a boolean before the activity finishes.
 */
package com.huawei.screenrecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.screenrecorder.ScreenRecordService;
import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PermissionHelper;
import com.huawei.screenrecorder.screenshot.RecordSettings;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;

public class PermissionActivity extends Activity {
    private static final String TAG = "PermissionActivity";
    /**
     * Kept from onCreate so onConfigurationChanged can repeat the same prompt. It stays null if
     * onCreate returned early.
     */
    private Intent intent = null;
    private SharedPreferences sharedPreferences;

    private void showPermission(Intent intent) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Stays null if the extra is absent or reading it throws. The catches only log, and the
        // null check below then skips everything.
        String[] permissions = null;
        try {
            permissions = intent.getStringArrayExtra("permissions");
        } catch (ArrayIndexOutOfBoundsException e) {
            HwLog.logError(TAG, "check permission"
                    + " and closeStatusBar ArrayIndexOutOfBoundsException");
        } catch (BadParcelableException e) {
            HwLog.logError(TAG, "showPermission BadParcelableException.");
        } catch (Exception e) {
            HwLog.logError(TAG, "showPermission  Exception.");
        }
        if (permissions != null) {
            closeStatusBar();
            // This is false until the first runtime request from this method, and it is stored
            // true just before that request.
            boolean firstRequested = sharedPreferences.getBoolean("first_request_google_permission", false);
            RecordSettings recordSettings = RecordSettings.getInstance();
            if (null == recordSettings) {
                RecordSettings.init(getApplicationContext());
                recordSettings = RecordSettings.getInstance();
            }
            // After the first request, a false rationale result shows the app's
            // dangerous-permission dialog instead of a new request, unless a dialog is already
            // flagged as showing.
            if (firstRequested && !PermissionHelper.shouldShowRationale(this, permissions)) {
                if (!recordSettings.isShowingPermissionDialog()) {
                    PermissionHelper.showDangerousPermissionDialog(this, permissions);
                }
            } else {
                // Runs on the first request or when a rationale applies. The showing flag is set
                // before requesting, so a second call while the dialog is up makes no request.
                if (!firstRequested) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("first_request_google_permission", true);
                    editor.apply();
                }
                if (!recordSettings.isShowingPermissionDialog()) {
                    recordSettings.setShowingPermissionDialog(true);
                    // Request code 2 is the only code onRequestPermissionsResult acts on.
                    PermissionHelper.requestPermissionsCompat(this, permissions, 2);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        HwLog.logInfo(TAG, "onRequestPermissionsResult requestCode" + requestCode);
        // The showing flag is cleared for any request code, before the code is checked.
        RecordSettings recordSettings = RecordSettings.getInstance();
        recordSettings.setShowingPermissionDialog(false);
        if (requestCode == 2) {
            // A single denial sends false and finishes. True is sent only when no result is
            // denied; an empty grantResults (an interrupted request) sends false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Intent intent = new Intent("com.huawei.screenrecorder.permissionResult");
                    intent.putExtra("permission_result_key", false);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    AppUtils.finishActivity(this);
                    return;
                }
            }
            Intent intent = new Intent("com.huawei.screenrecorder.permissionResult");
            intent.putExtra("permission_result_key", grantResults.length > 0);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            AppUtils.finishActivity(this);
        }
    }

    /**
     * Collapses the status bar and logs it. The overlay and settings paths call it before their
     * dialog; showPermission calls it only once permissions were read.
     */
    private void closeStatusBar() {
        ScreenRecorderUtil.collapseStatusBar(this);
        HwLog.logInfo(TAG, "check permission and closeStatusBar");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Repeats onCreate's choice with the stored intent, in the same order: overlay flag first,
        // then settings flag, else runtime permissions.
        try {
            if (intent.getBooleanExtra("needCheckAlertWindowPermission", false)) {
                closeStatusBar();
                PermissionHelper.showOverlayPermissionDialog(this);
            } else if (intent.getBooleanExtra("needCheckSettingsPermission", false)) {
                closeStatusBar();
                PermissionHelper.showInternalPermissionDialog(this,
                        new String[]{"android.permission.WRITE_SETTINGS"},
                        2);
            } else {
                showPermission(intent);
            }
        } catch (BadParcelableException e) {
            HwLog.logError(TAG, "onReceive BadParcelableException.");
        } catch (Exception e) {
            HwLog.logError(TAG, "onReceive Exception.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity finishes at once unless the device is foldable, so a recreate does
        // not prompt again.
        if (null != savedInstanceState && !ScreenRecorderUtil.isFoldable()) {
            HwLog.logInfo(TAG, "savedInstanceState != null, will return");
            AppUtils.finishActivity(this);
            return;
        }
        HwLog.logInfo(TAG, "PermissionActivity oncreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        intent = getIntent();
        // With no intent, the activity returns without a prompt and is not finished.
        if (intent == null) {
            HwLog.logInfo(TAG, "intent == null");
            return;
        }
        try {
            // If both flags are set, the overlay flag wins, and either flag skips the
            // runtime-permission path.
            if (intent.getBooleanExtra("needCheckAlertWindowPermission", false)) {
                closeStatusBar();
                PermissionHelper.showOverlayPermissionDialog(this);
            } else if (intent.getBooleanExtra("needCheckSettingsPermission", false)) {
                closeStatusBar();
                PermissionHelper.showInternalPermissionDialog(this,
                        new String[]{"android.permission.WRITE_SETTINGS"},
                        2);
            } else {
                showPermission(intent);
            }
        } catch (BadParcelableException e) {
            HwLog.logError(TAG, "onReceive BadParcelableException.");
        } catch (Exception e) {
            HwLog.logError(TAG, "onReceive Exception.");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so while this activity is visible a Start from another display is
        // refused with the projection toast.
        ScreenRecordService.setProjectionForced(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenRecordService.setProjectionForced(false);
    }
}
