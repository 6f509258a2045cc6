/*
 * Acts on the permission-result broadcast: a denial stops the service, and a grant starts the
 * recording flow once per service. It shares intentHandled with ScreenRecordService to drop
 * repeated grants.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.screenrecorder.screenshot.HwLog;

class PermissionResultReceiver extends BroadcastReceiver {
    final ScreenRecordService service;

    PermissionResultReceiver(ScreenRecordService service, AccessMarker marker) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null && "com.huawei.screenrecorder.permissionResult".equals(intent.getAction())) {
            String logMsg = "onReceive getBooleanExtra Exception.";
            // Defaults to denial, so a missing extra, or a read that throws, ends in stopSelf.
            boolean isOk = false;
            try {
                isOk = intent.getBooleanExtra("permission_result_key", false);
            } catch (BadParcelableException e) {
                logMsg = "onReceive getBooleanExtra BadParcelableException.";
                HwLog.logError("ScreenRecordService", logMsg);
            } catch (Exception e) {
                HwLog.logError("ScreenRecordService", logMsg);
            }
            if (!isOk) {
                HwLog.logInfo("ScreenRecordService", "permission result..., will stop");
                this.service.stopSelf();
            } else if (!this.service.intentHandled) {
                this.service.startRecordFlow();
                this.service.intentHandled = true;
            }
        }
    }
}
