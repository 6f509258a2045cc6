package com.huawei.screenrecorder;

/**
 * Marker argument of the service's receivers and listeners; only null is passed.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
