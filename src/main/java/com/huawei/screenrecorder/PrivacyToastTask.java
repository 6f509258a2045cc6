/*
 * Runnable posted by PrivacyDisplayManager to its handler thread; it shows a short privacy hint
 * toast on the display context derived from the manager's weakly held context, then logs.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.widget.Toast;

import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;

class PrivacyToastTask implements Runnable {
    final PrivacyDisplayManager owner;

    PrivacyToastTask(PrivacyDisplayManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        Toast.makeText(PcDisplayUtil.getDisplayContext(owner.contextRef.get()),
                R.string.privacy_page_hint, Toast.LENGTH_SHORT).show();
        HwLog.logInfo("ScreenRecordPrivacy", "show privacy toast");
    }
}
