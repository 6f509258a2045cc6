package com.huawei.screenrecorder.feature;

import android.content.Context;
import android.view.Display;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * VR recording switches. The VR flag is set at each Start intent (enableVrMode/disableVrMode);
 * the shared-mode default, the orientation check, layer recording and the start/stop vibration
 * follow it. All are off outside VR.
 */
public final class FeatureSwitch {
    private static volatile boolean vrMode = false;

    private static volatile int currentLayer = Display.DEFAULT_DISPLAY;

    private FeatureSwitch() {
    }

    public static boolean isVrMode(String tag) {
        return vrMode;
    }

    /**
     * The VR display is given by the device's VR service; a device without one has no VR display.
     *
     * @return the VR display, or null when there is none
     */
    public static Display getVrDisplay(Context context) {
        return null;
    }

    /**
     * Turns VR mode on and records the layer of the VR display, 0 (the phone) when there is none.
     */
    public static void enableVrMode(Context context) {
        Display vrDisplay = getVrDisplay(context);
        currentLayer = vrDisplay == null ? Display.DEFAULT_DISPLAY : vrDisplay.getDisplayId();
        vrMode = true;
        HwLog.logInfo("FeatureSwitch", "enableVrMode layer " + currentLayer);
    }

    public static void disableVrMode() {
        vrMode = false;
        currentLayer = Display.DEFAULT_DISPLAY;
    }

    public static boolean isLayerRecordEnabled(String tag) {
        return vrMode;
    }

    public static int getCurrentLayer() {
        return currentLayer;
    }

    public static boolean isHapticFeedbackEnabled(String tag) {
        return vrMode;
    }
}
