package com.huawei.screenrecorder;

/**
 * Immutable title and reason pair displayed by PermissionListAdapter.
 */
class PermissionItem {
    private String reason;
    private String title;

    public PermissionItem(String title2, String reason2) {
        title = title2;
        reason = reason2;
    }

    public String getReason() {
        return reason;
    }

    public String getTitle() {
        return title;
    }
}
