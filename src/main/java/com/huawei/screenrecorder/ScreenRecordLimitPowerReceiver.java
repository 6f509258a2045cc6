/*
 * Watches for the power-mode change broadcast and, only when its power_mode extra is 3, runs
 * RecordStopTask.INSTANCE through CompletableFuture.runAsync, off the broadcast thread.
 */
package com.huawei.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import com.huawei.screenrecorder.screenshot.HwLog;

import java.util.concurrent.CompletableFuture;

public class ScreenRecordLimitPowerReceiver extends BroadcastReceiver {
    public static final int DEFAULT_POWER_MODE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // If reading the action throws, action stays empty and the comparison below fails, so
        // nothing happens.
        String action = "";
        try {
            action = intent.getAction();
        } catch (BadParcelableException e) {
            HwLog.logError("ScreenRecordLimitPowerReceiver", "onReceive getAction BadParcelableException.");
        } catch (Exception e) {
            HwLog.logError("ScreenRecordLimitPowerReceiver", "onReceive getAction Execption: " + e.getClass());
        }
        if ("huawei.intent.action.HWSYSTEMMANAGER_CHANGE_POWERMODE".equals(action)) {
            HwLog.logInfo("ScreenRecordLimitPowerReceiver", "action: ACTION_START_LIMIT_POWER_ENGINE , will changetoStop ");
            // A missing extra or a failed read leaves the default 0, which does not match 3.
            int powerMode = DEFAULT_POWER_MODE;
            try {
                powerMode = intent.getIntExtra("power_mode", DEFAULT_POWER_MODE);
            } catch (BadParcelableException e) {
                HwLog.logError("ScreenRecordLimitPowerReceiver", "onReceive getIntExtra BadParcelableException.");
            } catch (Exception e) {
                HwLog.logError("ScreenRecordLimitPowerReceiver", "onReceive getIntExtra Exception.");
            }
            // Any mode other than 3 is ignored.
            if (powerMode == 3) {
                CompletableFuture.runAsync(RecordStopTask.INSTANCE);
            }
        }
    }
}
