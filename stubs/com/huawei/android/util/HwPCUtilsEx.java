package com.huawei.android.util;

/**
 * Stand-in for the device platform's HwPCUtilsEx (desktop/PC cast mode). A plain device has no
 * PC cast mode.
 */
public class HwPCUtilsEx {
    public static boolean isPcCastMode() {
        return false;
    }
}
