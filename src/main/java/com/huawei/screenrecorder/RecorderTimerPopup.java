/*
 * Popup window for the recorder timer. Before the base popup uses its window params, it sets their
 * title, short-edge cutout mode and side mode 1 through the extended params wrapper, and keeps
 * them so getPopupLayoutParams can return them later.
 */
package com.huawei.screenrecorder;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.screenrecorder.screenshot.HwLog;

import huawei.android.widget.HwPopupWindow;

class RecorderTimerPopup extends HwPopupWindow {
    private WindowManager.LayoutParams layoutParams;

    private WindowManagerEx.LayoutParamsEx layoutParamsEx;

    RecorderTimerPopup(Context context, MicStatusAnnouncer  announcer) {
        super(context);
    }

    /**
     * Returns null until preInvokePopup has run with non-null params.
     */
    protected WindowManager.LayoutParams getPopupLayoutParams() {
        return layoutParams;
    }

    @Override
    protected void preInvokePopup(FrameLayout subPanel, WindowManager.LayoutParams lp) {
        // A null lp returns before super.preInvokePopup, so the base step is skipped as well.
        if (lp == null) {
            HwLog.logError("RecorderTimer", "MoreSettingsPop layoutParams is null, cannot filter");
            return;
        }
        lp.setTitle("ScreenRecorderTimer");
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        layoutParams = lp;
        layoutParamsEx = new WindowManagerEx.LayoutParamsEx(lp);
        layoutParamsEx.setDisplaySideMode(1);
        super.preInvokePopup(subPanel, lp);
    }
}
