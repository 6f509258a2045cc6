/*
 * Returns a new accessibility delegate on each call: one adds a click action, the other strips
 * both click and long click.
 */
package com.huawei.screenrecorder;

import android.view.View;

public class AccessibilityDelegateFactory {
    public static View.AccessibilityDelegate createAddClickDelegate() {
        return new AddClickDelegate();
    }

    public static View.AccessibilityDelegate createRemoveClickDelegate() {
        return new NoClickLongClickDelegate();
    }
}
