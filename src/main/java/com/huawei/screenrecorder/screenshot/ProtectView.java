/*
 * Keeps one application-wide 1x1 translucent overlay window whose job is to receive window insets,
 * so NotchInsetsListener can record how deep the display cutout is. addProtectView attaches the
 * window and removeProtectView detaches it; the recorded offset is read through isNotchOffsetValid
 * and getNotchOffset, which both report nothing while PcDisplayUtil says the screen is projecting.
 * The offset is recorded once and kept for the life of the instance.
 */
package com.huawei.screenrecorder.screenshot;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.os.SystemPropertiesEx;

public class ProtectView {

    /**
     * True whenever the notch size system property holds any non-empty value; NotchInsetsListener
     * then falls back to the status bar height when no cutout is reported.
     */
    static final boolean hasNotchConfig = !"".equals(SystemPropertiesEx.get("ro.config.hw_notch_size", ""));
    private static ProtectView instance;
    Context context;
    /**
     * Both written only by NotchInsetsListener; once notchInfoReady becomes true neither changes
     * again.
     */
    boolean notchInfoReady = false;
    int notchOffset = 0;
    View protectView;
    WindowManager windowManager;
    private View.OnApplyWindowInsetsListener insetsListener = new NotchInsetsListener(this);

    private ProtectView(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call, and only its application context is kept.
     */
    public static synchronized ProtectView getInstance(Context context) {
        ProtectView protectView;
        synchronized (ProtectView.class) {
            if (instance == null) {
                instance = new ProtectView(context);
            }
            protectView = instance;
        }
        return protectView;
    }

    public void addProtectView() {
        String message;
        // removeProtectView relies on this field, and returns early when no view has been added.
        this.windowManager = this.context.getSystemService(WindowManager.class);
        // A view still attached from an earlier call is kept, so it is not added twice.
        if (this.protectView == null || this.protectView.getParent() == null) {
            this.protectView = new View(this.context);
        }
        this.protectView.setOnApplyWindowInsetsListener(this.insetsListener);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Keyguard dialog type, the no-limits layout flags and SHORT_EDGES cutout mode let the
        // window extend over the cutout area, while the not-focusable and not-touchable flags keep
        // it from taking input.
        layoutParams.type = WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        layoutParams.width = 1;
        layoutParams.height = 1;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Default message, also used when InvalidDisplayException is caught; a BadTokenException
        // swaps in its own text, and other exceptions log separately and return.
        message = "addProtectView failed , start recorder without waiting ! InvalidDisplayException!";
        try {
            HwLog.logInfo("ProtectView", "addProtectView ");
            if (this.protectView == null || this.protectView.getParent() == null) {
                this.windowManager.addView(this.protectView, layoutParams);
            }
            return;
        } catch (WindowManager.BadTokenException e) {
            message = "addProtectView failed , start recorder without waiting ! BadTokenException!";
        } catch (WindowManager.InvalidDisplayException ignored) {
        } catch (Exception e) {
            HwLog.logError("ProtectView", "addProtectView exception!");
            return;
        }
        HwLog.logError("ProtectView", message);
    }

    public boolean isNotchOffsetValid() {
        return !PcDisplayUtil.isProjecting() && this.notchInfoReady;
    }

    public int getNotchOffset() {
        if (PcDisplayUtil.isProjecting()) {
            return 0;
        }
        return this.notchOffset;
    }

    public void removeProtectView() {
        String message = "removeProtectView failed , exception!";
        try {
            // Nothing to remove if no view exists or it is already detached.
            if (this.protectView == null || this.protectView.getParent() == null) {
                return;
            }
            HwLog.logInfo("ProtectView", "removeProtectView ");
            this.windowManager.removeView(this.protectView);
        } catch (WindowManager.BadTokenException | WindowManager.
                InvalidDisplayException ignore) {
            HwLog.logError("ProtectView", "removeProtectView failed , end recorder without waiting !");
        } catch (IllegalArgumentException e) {
            message = "removeProtectView failed , mProtectView not attached to window manager";
            HwLog.logError("ProtectView", message);
        } catch (Exception e) {
            HwLog.logError("ProtectView", message);
        }
    }
}
