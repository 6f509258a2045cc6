/*
 * Handles the result of a free-install update started from an UpdateDialog. A non-zero code shows
 * error text on the dialog and leaves it open. Code 0 starts the ability with the dialog's stored
 * ability data, intent and request code if its context is still reachable, then dismisses the
 * dialog.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;
import android.util.Log;

import com.huawei.screenrecorder.R;

public class UpdateResultCallback extends FreeInstallCallback {
    public final UpdateDialog dialog;

    @Override
    public void onResult(int resultCode, String message) {
        if (resultCode != 0) {
            Log.e("UpdateDialog", "free install update failed! resultCode = " + resultCode + "resultMsg = " + message);
            // Codes 11 and 12 get the download-failed text, the same one DialogDeathRecipient
            // shows. Any other non-zero code, for example 5, gets the generic text and sets
            // hasOtherError.
            if (resultCode == 11 || resultCode == 12) {
                UpdateDialog.showErrorInfo(this.dialog, R.string.download_failed_error_info);
            } else {
                UpdateDialog.showErrorInfo(this.dialog, R.string.other_error_info);
                this.dialog.hasOtherError = true;
            }
            return;
        }
        // The context is held weakly. If it has been collected, the ability is not started and
        // isInstalling is left unchanged, but the dialog is still dismissed.
        if (this.dialog.contextRef.get() != null) {
            this.dialog.isInstalling = false;
            Context context = this.dialog.contextRef.get();
            AbilityManager.instance.startLocalAbility(context, this.dialog.abilityData, this.dialog.intent, false, this.dialog.requestCode);
        }
        this.dialog.alertDialog.dismiss();
    }

    public UpdateResultCallback(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }
}
