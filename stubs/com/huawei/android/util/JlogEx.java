package com.huawei.android.util;

import android.util.Log;

/**
 * Stand-in for the device platform's JlogEx (the jank/event log); writes the event to the plain
 * Android log.
 */
public class JlogEx {
    public static int d(int tag, String msg) {
        return Log.d("JlogEx", tag + " " + msg);
    }
}
