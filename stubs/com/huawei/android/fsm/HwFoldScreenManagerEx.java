package com.huawei.android.fsm;

/**
 * Stand-in for the device platform's HwFoldScreenManagerEx. A plain device does not fold:
 * fold state 0 (unknown), not foldable.
 */
public class HwFoldScreenManagerEx {
    public static int getFoldableState() {
        return 0;
    }

    public static boolean isFoldable() {
        return false;
    }
}
