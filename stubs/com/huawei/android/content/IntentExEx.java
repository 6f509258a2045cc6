package com.huawei.android.content;

import android.content.Intent;

/**
 * Stand-in for the device platform's IntentExEx: gives the framework's Intent.ACTION_USER_SWITCHED.
 */
public class IntentExEx {
    public static String getActionUserSwitched() {
        return Intent.ACTION_USER_SWITCHED;
    }
}
