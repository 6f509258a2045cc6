/*
 * A single helper per context holds at most one discard dialog and the target its buttons act on.
 * Command 10 dismisses any dialog still showing, then builds a new one whose two buttons both get
 * this helper and the target. Command 12 dismisses the dialog and forgets the target.
 */
package com.huawei.screenrecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.huawei.screenrecorder.screenshot.HwLog;

/**
 * Shows the dialog that asks whether a cancelled recording is discarded. Command 10 shows it for
 * the given number of recorded files, command 12 closes it.
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    private static NotificationHelper instance;
    private final Context context;
    AlertDialog dialog;
    private DialogTarget target;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        // Asking with a different context replaces the shared instance, so later commands reach
        // only the new instance's dialog.
        if (instance == null || instance.context != context) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    static void setTarget(NotificationHelper helper, DialogTarget target) {
        helper.target = target;
    }

    /**
     * Commands other than 10 and 12 are only logged.
     */
    public void sendCommand(int what, DialogTarget target, int count) {
        HwLog.logInfo(TAG, "sendCommand what:" + what + " count:" + count);
        if (what == 10) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            this.target = target;
            // The plural form is chosen by count, and count is also put into the text, so 1 and 3
            // files get different wordings.
            dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle(R.string.discard_record_title)
                    .setMessage(context.getResources().getQuantityString(R.plurals.discard_record_message, count, count))
                    .setPositiveButton(R.string.discard_record_discard, new ClearDataClickListener(this, target))
                    .setNegativeButton(R.string.discard_record_keep, new StopRecordClickListener(this, target))
                    .setCancelable(false)
                    .create();
            // The overlay window type lets the dialog show with no activity behind it, and it
            // needs the overlay permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.show();
        } else if (what == 12) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            this.target = null;
        }
    }
}
