package com.huawei.android.os;

/**
 * Stand-in for the device platform's VibratorEx (named vibration patterns). A plain device
 * supports no named pattern, so callers fall back to android.os.Vibrator.
 */
public class VibratorEx {
    public boolean isSupportHwVibrator(String type) {
        return false;
    }

    public void setHwVibrator(String type) {
    }
}
