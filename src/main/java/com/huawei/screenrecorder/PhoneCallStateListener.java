package com.huawei.screenrecorder;

import android.telephony.PhoneStateListener;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Stops recording on incoming or active calls and tracks whether the line is idle.
 */
class PhoneCallStateListener extends PhoneStateListener {
    PhoneCallStateListener(AccessMarker marker) {
    }

    @Override // android.telephony.PhoneStateListener
    public void onCallStateChanged(int state, String phoneNumber) {
        // 1 is CALL_STATE_RINGING and 2 is CALL_STATE_OFFHOOK. Any other state counts as idle.
        if (state == 1 || state == 2) {
            HwLog.logInfo("ScreenRecordService", "phone coming ..., will stop");
            ScreenRecordService.isNotInCall = false;
            ScreenRecordService.stopCurrentRecord();
            return;
        }
        ScreenRecordService.isNotInCall = true;
    }
}
