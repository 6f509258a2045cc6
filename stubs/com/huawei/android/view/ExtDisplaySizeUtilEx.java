package com.huawei.android.view;

import android.graphics.Rect;

/**
 * Stand-in for the device platform's ExtDisplaySizeUtilEx (curved-side safe insets). A plain
 * device has no curved sides: empty insets.
 */
public class ExtDisplaySizeUtilEx {
    public Rect getDisplaySafeInsets() {
        return new Rect();
    }
}
