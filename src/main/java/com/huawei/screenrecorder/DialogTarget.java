package com.huawei.screenrecorder;

/**
 * Marker for the object that the discard dialog's buttons act on.
 */
interface DialogTarget {
}
