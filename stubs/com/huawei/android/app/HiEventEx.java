package com.huawei.android.app;

import android.content.Context;

/**
 * Stand-in for the device platform's HiEventEx (an analytics event for HiViewEx).
 */
public class HiEventEx {
    final int id;
    String payload;
    String packageName;

    public HiEventEx(int id) {
        this.id = id;
    }

    public HiEventEx putAppInfo(Context context) {
        packageName = context == null ? null : context.getPackageName();
        return this;
    }
}
