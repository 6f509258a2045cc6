package com.huawei.android.app;

import android.util.Log;

/**
 * Stand-in for the device platform's HiViewEx analytics service. A plain device has no such
 * service; the event goes to the plain Android log.
 */
public class HiViewEx {
    public static HiEventEx byJson(int id, String json) {
        HiEventEx event = new HiEventEx(id);
        event.payload = json;
        return event;
    }

    public static void report(HiEventEx event) {
        if (event != null) {
            Log.i("HiViewEx", "event " + event.id + " " + event.packageName + " " + event.payload);
        }
    }
}
