package com.huawei.screenrecorder.vr;

import android.content.Context;
import android.os.Handler;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Enters and leaves VR recording mode for the service. Entered only when FeatureSwitch finds a VR
 * display.
 */
public class VrModeManager {
    private static final VrModeManager INSTANCE = new VrModeManager();

    private boolean inVrMode = false;

    private VrModeManager() {
    }

    public static VrModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void enterVrMode(Context context, Handler handler) {
        inVrMode = true;
        HwLog.logInfo("VrModeManager", "enterVrMode");
    }

    public synchronized void exitVrMode() {
        if (inVrMode) {
            HwLog.logInfo("VrModeManager", "exitVrMode");
        }
        inVrMode = false;
    }
}
