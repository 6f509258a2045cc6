/*
 * Runs the consent step before recording. onStart either shows a permission dialog in a
 * system-alert window or, when the stored show-again flag is set, goes straight to the navigation
 * activity or to IdleState. Two booleans in the default SharedPreferences carry this choice
 * between runs; the synchronized setters write them and the readers take the same monitor. The
 * constructor registers a local-broadcast receiver for "action.navActivity.confirm", and it is
 * unregistered on the way to IdleState and when the dialog is dismissed. The dialog's content
 * depends on whether the Google services package is installed, and a showing dialog is rebuilt
 * when the configuration changes.
 */
package com.huawei.screenrecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.screenrecorder.screenshot.AppUtils;
import com.huawei.screenrecorder.screenshot.DeviceFlags;
import com.huawei.screenrecorder.screenshot.HwLog;
import com.huawei.screenrecorder.screenshot.PcDisplayUtil;
import com.huawei.screenrecorder.screenshot.ScreenRecorderUtil;
import com.huawei.screenrecorder.feature.FeatureSwitch;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaProjectPermissionController implements ConfigurationListener {
    /**
     * Holds the last dialog built by showPermissionDialog. dismissDialog and
     * onConfigurationChanged set it to null after dismissing it.
     */
    AlertDialog permissionDialog;
    /**
     * The context given to the constructor. When it is the ScreenRecordService, onStart registers
     * this controller for configuration changes, and the callers that pass it on let gotoIdleState
     * change the state.
     */
    Context context;
    RecorderModel stateMachine;
    private SharedPreferences preferences;
    /**
     * Set to null only after a successful unregister, so a failed unregister leaves it set and a
     * later call tries again.
     */
    private NavActivityReceiver navReceiver;
    /**
     * Read once in the constructor. A null value makes dismissDialog return true without touching
     * the dialog.
     */
    private String packageName;

    /**
     * Registers the receiver during construction, before onStart runs, so the confirm broadcast
     * can be received from then on.
     */
    public MediaProjectPermissionController(Context context) {
        this.context = context;
        packageName = context.getPackageName();
        stateMachine = RecorderModel.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        navReceiver = new NavActivityReceiver(this);
        HwLog.logDebug("MediaProjectPermission", "registerNavResult");
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.navActivity.confirm");
        if (navReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(navReceiver, filter);
        }
    }

    /**
     * Used on the dialog body, header and footer so that they get NoClickAnnounceDelegate instead
     * of the default delegate.
     */
    private void setEmptyAccessibilityDelegate(View v) {
        v.setAccessibilityDelegate(new NoClickAnnounceDelegate());
    }

    /**
     * Launches ScreenNavigationActivity in a new, cleared task on the display context only when
     * the navigation flag is unset, PC projection is off and the live notification is off.
     * Otherwise it unregisters the receiver and enters IdleState. The launch path keeps the
     * receiver registered.
     */
    final void startNavigationOrIdle(Context context) {
        boolean isNavigationActivityShown;
        // Uses the same monitor as the synchronized setters, so the read is not interleaved with
        // setNavActivityShow.
        synchronized (this) {
            isNavigationActivityShown = preferences.getBoolean("navigation_acitivity_temp_key_new", false);
        }
        if (isNavigationActivityShown || PcDisplayUtil.isProjecting() || ScreenRecorderUtil.isLiveNotificationOn(this.context)) {
            unregisterNavResult();
            gotoIdleState(context);
            HwLog.logInfo("MediaProjectPermission", "go to IdleState while click setPositiveButton of AlertDialog");
        } else {
            HwLog.logDebug("MediaProjectPermission", "will start NavigationActivity");
            Intent intentNav = new Intent();
            intentNav.setClassName("com.huawei.screenrecorder", "com.huawei.screenrecorder.activities.ScreenNavigationActivity");
            intentNav.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppUtils.startActivitySafely(PcDisplayUtil.getDisplayContext(context), intentNav);
        }
    }

    private void showPermissionDialog(Context context) {
        if (context == null) {
            HwLog.logError("MediaProjectPermission", "showUserPermissionHint context == null");
            return;
        }
        Context displayContext = PcDisplayUtil.getDisplayContext(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(displayContext);
        boolean hasGms = false;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            // hasGms becomes true only when the "com.google.android.gms" package is found.
            // NameNotFoundException or a null PackageManager leaves it false.
            try {
                packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA);
                hasGms = true;
            } catch (PackageManager.NameNotFoundException e) {
                hasGms = false;
            }
        }
        HwLog.logInfo("MediaProjectPermission", " device has gms: " + hasGms);
        if (hasGms) {
            if (this.context != null) {
                Resources resources = this.context.getResources();
                // The title string is given the numbers 1 and 2, formatted for the default locale,
                // as its arguments.
                String permissionTitle = resources.getString(R.string.media_projection_dialog_text_new_3, NumberFormat.getInstance().format(1)
                        , NumberFormat.getInstance().format(2));
                SpannableStringBuilder title;
                if (TextUtils.isEmpty(permissionTitle)) {
                    title = new SpannableStringBuilder();
                } else {
                    // Bold the text from the last line break to the end
                    title = new SpannableStringBuilder(permissionTitle);
                    // Example: for "A\nB", lastIndexOf gives 1, so "\nB" from index 1 to 3 is
                    // bold. When there is no line break, -1 is clamped to 0 and the whole text
                    // becomes bold.
                    int titleStart = permissionTitle.lastIndexOf('\n');
                    int titleEnd = permissionTitle.length();
                    if (titleStart <= 0) {
                        titleStart = 0;
                    }
                    title.setSpan(new StyleSpan(Typeface.BOLD), titleStart, titleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setTitle(R.string.app_name);
                builder.setMessage(title);
            }
        } else if (displayContext != null && this.context != null) {
            View v = LayoutInflater.from(displayContext).inflate(R.layout.pre_authorization_dialog_layout, null);
            if (v != null) {
                ListView listView = v.findViewById(R.id.pre_authorization_list);
                if (listView != null) {
                    String micReason = this.context.getResources().getString(R.string.local_permission_reason_mic_1);
                    List<PermissionItem> permissionInformations = new ArrayList(2);
                    permissionInformations.add(new PermissionItem(this.context.getResources().getString(R.string.pre_authorization_dialog_mic_permission), micReason));
                    permissionInformations.add(new PermissionItem(this.context.getResources().getString(R.string.pre_authorization_dialog_media_and_files_permission), this.context.getResources().getString(R.string.pre_authorization_dialog_storage_description)));
                    listView.setAdapter(new PermissionListAdapter(displayContext, R.layout.pre_authorization_dialog_item, permissionInformations));
                    View headerView = LayoutInflater.from(displayContext).inflate(R.layout.pre_authorization_dialog_description, null);
                    if (headerView != null) {
                        TextView textView = headerView.findViewById(R.id.pre_authorization_description);
                        if (textView != null) {
                            String value;
                            // The description comes from one of three sources: the car string, the
                            // quantity string when the brand-customization property is true, or
                            // the default string. Each of them is given the count 2.
                            if (DeviceFlags.isCarDevice) {
                                value = String.format(Locale.ENGLISH, ScreenRecorderUtil.getStringSafely(this.context, R.string.pre_authorization_dialog_description_car), Integer.valueOf(2));
                            } else if (SystemPropertiesEx.getBoolean("hw_sc.product.useBrandCust", false)) {
                                value = this.context.getResources().getQuantityString(R.plurals.pre_authorization_dialog_description, 2, 2);
                            } else {
                                value = String.format(Locale.ENGLISH, ScreenRecorderUtil.getStringSafely(this.context, R.string.pre_authorization_dialog_description), Integer.valueOf(2));
                            }
                            textView.setText(value);
                            // Replaces every ">" with "," in the spoken description only; the
                            // shown text keeps the original characters.
                            textView.setContentDescription(value.replaceAll(">", ","));
                        }
                        setEmptyAccessibilityDelegate(headerView);
                        listView.addHeaderView(headerView);
                    }
                    View footerView = LayoutInflater.from(displayContext).inflate(R.layout.pre_authorization_dialog_warn, null);
                    if (footerView != null) {
                        TextView text = footerView.findViewById(R.id.pre_warn);
                        if (text != null) {
                            text.setText(ScreenRecorderUtil.getStringSafely(this.context, R.string.pre_authorization_dialog_click_info));
                        }
                        setEmptyAccessibilityDelegate(footerView);
                        listView.addFooterView(footerView);
                    }
                }
                setEmptyAccessibilityDelegate(v);
                builder.setView(v);
            }
        }
        // The button labels depend on hasGms, but both dialog variants use the same
        // CancelClickListener and AgreeClickListener, each bound to this controller.
        builder.setNegativeButton(hasGms ? android.R.string.cancel : R.string.pre_authorization_dialog_cancel, new CancelClickListener(this));
        builder.setPositiveButton(hasGms ? R.string.positive_ok : R.string.pre_authorization_dialog_agree, new AgreeClickListener(this));
        permissionDialog = builder.create();
        permissionDialog.setTitle(R.string.app_name);
        // Uses the system-alert window type so that the dialog can appear outside an activity's
        // window.
        permissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // When show throws InvalidDisplayException, the status bar is not collapsed, the cancel
        // flags are not set, and permissionDialog still refers to the unshown dialog.
        try {
            permissionDialog.show();
            ScreenRecorderUtil.collapseStatusBar(this.context);
            HwLog.logInfo("MediaProjectPermission", "mPermissionDialog show and closeStatusBar");
            // Set after show. Touching outside the dialog and the back key both stop closing it,
            // so only its buttons close it.
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
        } catch (WindowManager.InvalidDisplayException e2) {
            HwLog.logError("MediaProjectPermission", "showUserPermissionHint InvalidDisplayException");
        }
    }

    /**
     * A set show-again flag skips the dialog. In VR mode the controller goes straight to
     * IdleState; otherwise startNavigationOrIdle decides. With the flag unset, the dialog is
     * shown.
     */
    public void onStart() {
        if (context instanceof ScreenRecordService) {
            ScreenRecordService.setConfigurationListener(this);
        }
        boolean isNeedShowAgain;
        synchronized (this) {
            isNeedShowAgain = preferences.getBoolean("permission_show_again_key", false);
        }
        if (isNeedShowAgain) {
            if (FeatureSwitch.isVrMode("MediaProjectPermission")) {
                HwLog.logInfo("MediaProjectPermission", "is in VR mode, so go to IdleState immediately from onStart");
                gotoIdleState(context);
                return;
            }
            startNavigationOrIdle(context);
            HwLog.logInfo("MediaProjectPermission", "go to IdleState from onStart");
            return;
        }
        showPermissionDialog(this.context);
        HwLog.logDebug("MediaProjectPermission", "onStart , end");
    }

    /**
     * First unregisters the receiver, as unregisterNavResult does. It changes state only when the
     * current state is not already IdleState and the given context is the ScreenRecordService; for
     * any other context the state is left as it is.
     */
    final void gotoIdleState(Context context) {
        String errorMessage = null;
        if (navReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(navReceiver);
                navReceiver = null;
            } catch (IllegalArgumentException e) {
                errorMessage = "IllegalArgumentException ";
            } catch (Exception e2) {
                errorMessage = "Exception in gotoIdleState for unregisterReceiver mNavReceiver";
            }
            if (errorMessage != null) {
                HwLog.logError("MediaProjectPermission", errorMessage);
            }
        }
        if (stateMachine.getCurrentState() instanceof IdleState) {
            HwLog.logInfo("MediaProjectPermission", "It has already bean the IdleState");
        } else if (context instanceof ScreenRecordService) {
            // The IdleState instance comes from the factory and is made the current state before
            // enter(0) runs on it.
            RecordState toIdle = RecordStateFactory.getInstance((ScreenRecordService) context).getState(IdleState.class);
            stateMachine.setCurrentState(toIdle);
            toIdle.enter(0);
        }
    }

    /**
     * Once navReceiver is null, further calls only log.
     */
    final void unregisterNavResult() {
        HwLog.logDebug("MediaProjectPermission", "unregisterNavResult");
        if (navReceiver != null) {
            String errorMessage = null;
            try {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(navReceiver);
                navReceiver = null;
            } catch (IllegalArgumentException e) {
                errorMessage = "IllegalArgumentException ";
            } catch (Exception e2) {
                errorMessage = "Exception in unregisterNavResult for unregisterReceiver mNavReceiver ";
            }
            if (errorMessage != null) {
                HwLog.logError("MediaProjectPermission", errorMessage);
            }
        }
    }

    /**
     * Always unregisters the nav receiver first. Returns true when a showing dialog was dismissed,
     * or when packageName is null. Returns false when nothing was showing.
     */
    public boolean dismissDialog() {
        unregisterNavResult();
        if (packageName == null) {
            HwLog.logError("MediaProjectPermission", "mPackageName is null");
            return true;
        } else if (permissionDialog == null || !permissionDialog.isShowing()) {
            return false;
        } else {
            permissionDialog.dismiss();
            // Cleared so that a later onConfigurationChanged does not rebuild a dialog that was
            // dismissed on purpose.
            permissionDialog = null;
            return true;
        }
    }

    /**
     * The key spelling "navigation_acitivity_temp_key_new" must match the read in
     * startNavigationOrIdle. apply() writes to disk asynchronously, but later reads from the same
     * SharedPreferences see the new value.
     */
    public synchronized void setNavActivityShow(boolean isNavActivityShow) {
        HwLog.logDebug("MediaProjectPermission", "setNavActivityShow , value = " + isNavActivityShow);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("navigation_acitivity_temp_key_new", isNavActivityShow);
        editor.apply();
    }

    /**
     * onStart reads this flag; when it is true, the permission dialog is skipped.
     */
    public synchronized void setPermissionShowAgain(boolean isNeedShowPermission) {
        HwLog.logDebug("MediaProjectPermission", "setPermissionShowAgain , isNeedShowAgain = " + isNeedShowPermission);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("permission_show_again_key", isNeedShowPermission);
        editor.apply();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a dialog that is showing is dismissed and built again, so the new one uses the new
        // configuration's resources and goes through the Google services check again.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
            showPermissionDialog(this.context);
        }
    }
}
