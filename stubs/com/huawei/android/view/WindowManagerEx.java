package com.huawei.android.view;

import android.view.WindowManager;

/**
 * Stand-in for the device platform's WindowManagerEx. LayoutParamsEx sets the curved-side display
 * mode, which a plain device does not have.
 */
public class WindowManagerEx {
    public static class LayoutParamsEx {
        public LayoutParamsEx(WindowManager.LayoutParams attrs) {
        }

        public void setDisplaySideMode(int mode) {
        }
    }
}
