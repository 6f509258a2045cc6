package com.huawei.android.os;

import android.os.SystemProperties;

/**
 * Stand-in for the device platform's BuildEx: the vendor SDK level, read from the system
 * properties; a plain device has none and answers 0.
 */
public class BuildEx {
    public static class VERSION {
        public static final int EMUI_SDK_INT = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);
    }
}
