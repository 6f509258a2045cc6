package com.huawei.bd;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the device platform's big-data Reporter. A plain device has no such service; the
 * event goes to the plain Android log.
 */
public class Reporter {
    public static boolean e(Context context, int eventId, String message) {
        Log.i("Reporter", "event " + eventId + " " + message);
        return true;
    }
}
