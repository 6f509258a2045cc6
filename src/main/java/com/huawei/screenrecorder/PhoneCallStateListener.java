/*
 * Stops recording when a call rings or goes off-hook, and keeps ScreenRecordService.isNotInCall in
 * step with the call state.
 */
package com.huawei.screenrecorder;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.screenrecorder.screenshot.HwLog;

class PhoneCallStateListener extends PhoneStateListener {
    PhoneCallStateListener(AccessMarker marker) {
    }

    @Override // android.telephony.PhoneStateListener
    public void onCallStateChanged(int state, String phoneNumber) {
        // Any other state counts as idle.
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            HwLog.logInfo("ScreenRecordService", "phone coming ..., will stop");
            // The flag is cleared before stopCurrentRecord, so code reached from that call already
            // sees the device as in a call.
            ScreenRecordService.isNotInCall = false;
            ScreenRecordService.stopCurrentRecord();
            return;
        }
        ScreenRecordService.isNotInCall = true;
    }
}
