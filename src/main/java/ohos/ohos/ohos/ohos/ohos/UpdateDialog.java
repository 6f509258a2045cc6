package ohos.ohos.ohos.ohos.ohos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.screenrecorder.R;

/**
 * Asks whether to install the ability; the install button sends the install request, whose
 * answer (UpdateResultCallback) starts the ability or shows an error text in the dialog. Dismissing
 * the dialog tells the host activity through its InstallCallback.
 */
public class UpdateDialog extends ContextHolder {
    public boolean isInstalling;
    public boolean hasOtherError;
    public AbilityCallbackInfo abilityData;
    public Intent intent;
    public int requestCode;
    public AlertDialog alertDialog;

    public UpdateDialog(Activity activity, AbilityCallbackInfo abilityData, Intent intent, int requestCode) {
        super(activity);
        this.abilityData = abilityData;
        this.intent = intent;
        this.requestCode = requestCode;
        this.alertDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.free_install_dialog_message)
                .setPositiveButton(R.string.free_install_dialog_install, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        this.alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (UpdateDialog.this.listener != null) {
                    UpdateDialog.this.listener.onComplete();
                }
            }
        });
    }

    public void show() {
        this.alertDialog.show();
        // Set after show so that a click does not dismiss the dialog before the answer arrives.
        this.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> install());
    }

    public void install() {
        if (this.isInstalling) {
            return;
        }
        this.isInstalling = true;
        this.hasOtherError = false;
        IBinder proxy = BundleMgrHelper.getBmsProxy();
        if (proxy != null) {
            try {
                proxy.linkToDeath(new DialogDeathRecipient(this), 0);
            } catch (RemoteException e) {
                Log.e("UpdateDialog", "linkToDeath failed");
            }
        }
        if (!AbilityManager.instance.silentInstall(this.intent, new UpdateResultCallback(this))) {
            showErrorInfo(this, R.string.other_error_info);
            this.hasOtherError = true;
        }
    }

    /**
     * Shows the text in place of the question, on the activity's thread, and ends the install.
     */
    public static void showErrorInfo(UpdateDialog updateDialog, int resId) {
        updateDialog.activity.runOnUiThread(() -> {
            updateDialog.isInstalling = false;
            updateDialog.alertDialog.setMessage(updateDialog.context.getString(resId));
        });
    }
}
