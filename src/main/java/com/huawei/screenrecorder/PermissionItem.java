/*
 * Immutable title and reason pair; PermissionListAdapter writes the title into a row's type view
 * and the reason into its reason view.
 */
package com.huawei.screenrecorder;

class PermissionItem {
    private String reason;
    private String title;

    public PermissionItem(String title, String reason) {
        this.title = title;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public String getTitle() {
        return title;
    }
}
