package com.huawei.android.iaware;

/**
 * Stand-in for the device platform's IAwareSdkEx (scheduler hints). A plain device has no such
 * scheduler; the hint goes nowhere.
 */
public class IAwareSdkEx {
    public static void reportData(int type, String data) {
    }
}
