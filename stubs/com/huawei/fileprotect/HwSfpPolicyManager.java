package com.huawei.fileprotect;

import android.content.Context;

/**
 * Stand-in for the device platform's HwSfpPolicyManager (file security labels). A plain device
 * has no label policy: no manager.
 */
public class HwSfpPolicyManager {
    public static HwSfpPolicyManager getDefault() {
        return null;
    }

    public int setLabel(Context context, String path, String labelName, String labelValue, int flag) {
        return -1;
    }
}
