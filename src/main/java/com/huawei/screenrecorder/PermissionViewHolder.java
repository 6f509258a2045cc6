package com.huawei.screenrecorder;

import android.widget.TextView;

/**
 * The two text views of one PermissionListAdapter row, kept in the row's tag.
 */
class PermissionViewHolder {
    TextView typeView;
    TextView reasonView;
}
