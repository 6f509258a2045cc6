package com.huawei.screenrecorder;

import android.net.Uri;

/**
 * Callback for recorder media events. Implementations may ignore any argument.
 */
public interface MediaEventCallback {
    void onEvent(int type, int what, Uri uri);
}
