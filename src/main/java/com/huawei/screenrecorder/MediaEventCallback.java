/*
 * Callback receiving a recorder event's stop reason, file count and URI.
 */
package com.huawei.screenrecorder;

import android.net.Uri;

public interface MediaEventCallback {
    void onEvent(int stopReason, int fileCount, Uri uri);
}
