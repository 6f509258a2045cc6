package com.huawei.android.media.projection;

import android.content.Intent;

/**
 * Stand-in for the device platform's MediaProjectionManagerEx (a projection granted without user
 * consent, a system privilege). A plain device grants none: the Intent carries no projection, so
 * MediaProjectionManager.getMediaProjection gives null.
 */
public class MediaProjectionManagerEx {
    public static Intent createMediaProjection() {
        return new Intent();
    }
}
