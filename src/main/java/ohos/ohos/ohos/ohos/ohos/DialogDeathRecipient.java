/*
 * When the watched binder dies, logs the death and has UpdateDialog show its download-failed error
 * text on the dialog given at construction.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.os.IBinder;
import android.util.Log;

import com.huawei.screenrecorder.R;

public class DialogDeathRecipient implements IBinder.DeathRecipient {
    public final UpdateDialog dialog;

    public DialogDeathRecipient(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override // android.os.IBinder.DeathRecipient
    public void binderDied() {
        Log.e("UpdateDialog", "UpdateDialog: bms died");
        UpdateDialog.showErrorInfo(this.dialog, R.string.download_failed_error_info);
    }
}
