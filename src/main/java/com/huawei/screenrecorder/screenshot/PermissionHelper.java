/*
 * Helps the screen recorder ask for permissions: it calls the platform's rationale and request
 * methods through reflection, builds confirmation dialogs that describe what is needed, and opens
 * the matching settings page. Every dialog is non-cancelable; its negative button finishes the
 * activity through DismissClickListener and its positive button goes through RedirectClickListener
 * to redirectToPermissionSettings with a type code and then finishes the activity. Type 1 opens
 * the overlay permission page, type 2 the write-settings page, and any other value the app details
 * page. Reflected Method objects are looked up once and kept in static volatile fields for later
 * calls.
 */
package com.huawei.screenrecorder.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.screenrecorder.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 权限辅助类
 * 提供权限请求、检查和设置页面跳转等功能
 *
 */
public class PermissionHelper {

    private static final String logTag = "k";
    /**
     * Filled on first use by shouldShowRationale from the class of the activity passed then, and
     * reused for every later activity.
     */
    private static volatile Method shouldShowRationaleMethod;
    private static final int sdkLevel = Build.VERSION.SDK_INT;
    /**
     * Filled on first use by requestPermissionsCompat in the same way.
     */
    private static volatile Method requestPermissionsMethod = null;

    /**
     * 跳转到对应的权限申请界面
     *
     * @param activity 调用activity
     * @param type 权限请求类型
     * @return 跳转成功返回true,跳转失败返回false
     */
    static boolean redirectToPermissionSettings(Activity activity, int type) {
        boolean started = false;
        HwLog.logInfo(logTag, "redirectToPermissionRequest");
        if (activity == null || activity.getPackageName() == null) {
            HwLog.logWarn(logTag, "redirectToPermissionRequest activity is null");
            return false;
        }
        Intent intent;
        // Types 1 and 2 use a package: URI and are routed to the system Settings app by package
        // name; the app details page carries the same package URI as its data.
        if (type == 1) {
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
            intent.setPackage("com.android.settings");
        } else if (type != 2) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else {
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", uri);
            intent.setPackage("com.android.settings");
        }
        // NEW_TASK is needed because the activity is started from a non-activity context;
        // CLEAR_TASK makes the settings page start in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            // Launching through PcDisplayUtil's display context places the settings page on the
            // display picked there. Only ActivityNotFoundException is caught, and it makes the
            // result false.
            PcDisplayUtil.getDisplayContext(activity.getApplicationContext()).startActivity(intent);
            started = true;
        } catch (ActivityNotFoundException e) {
            HwLog.logError(logTag, "redirectToPermissionRequest startActivity fail. info : activity not found");
        }
        return started;
    }

    /**
     * Returns true only when every permission in the array has a rationale to show, stopping at
     * the first one that does not. An empty array returns true, below API 22 any non-empty array
     * returns false, and any reflection failure returns false at once. Example: for two
     * permissions where the first yields true and the second false, the loop returns false on the
     * second.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        boolean shouldShow;
        for (String permission : permissions) {
            HwLog.logInfo(logTag, "localShouldShowRequestPermissionRationale, level = " + sdkLevel);
            if (sdkLevel >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    if (shouldShowRationaleMethod == null) {
                        shouldShowRationaleMethod = activity.getClass().getMethod
                                ("shouldShowRequestPermissionRationale", String.class);
                    }
                    Object result = shouldShowRationaleMethod.invoke(activity, permission);
                    // A result that is not a Boolean is treated as false.
                    shouldShow = (result instanceof Boolean) && (boolean) result;
                    HwLog.logInfo(logTag, "shouldShowRequestPermissionRationale.invoke res = " + shouldShow);
                } catch (NoSuchMethodException e) {
                    HwLog.logError(logTag, "localShouldShowRequestPermissionRationale no such method!");
                    return false;
                } catch (IllegalAccessException e) {
                    HwLog.logError(logTag, "localShouldShowRequestPermissionRationale illegal access!");
                    return false;
                } catch (IllegalArgumentException e) {
                    HwLog.logError(logTag, "localShouldShowRequestPermissionRationale illegal argument!");
                    return false;
                } catch (InvocationTargetException e) {
                    HwLog.logError(logTag, "localShouldShowRequestPermissionRationale invocation target!");
                    return false;
                } catch (SecurityException e) {
                    HwLog.logError(logTag, "localShouldShowRequestPermissionRationale  security exception!");
                    return false;
                }
            } else {
                shouldShow = false;
            }
            if (!shouldShow) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示覆盖权限申请dialog
     *
     * @param activity 需要显示dialog的界面
     */
    public static void showOverlayPermissionDialog(Activity activity) {
        HwLog.logInfo(logTag, "showAlterWindowPermissionDialog!");
        String permissionGroupName = "";
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.hw_grant_permission_dialog_layout, null, false);
        TextView requestTitleMsg = dialogView.findViewById(R.id.request_title);
        TextView firstMessage = dialogView.findViewById(R.id.request_message_1);
        // The plural title is formatted for exactly one permission, the overlay permission.
        int permissionCount = 1;
        requestTitleMsg.setText(activity.getResources().
                getQuantityString(R.plurals.hw_grantpermission_dlg_content, permissionCount, permissionCount));
        PackageManager pm = activity.getPackageManager();
        if (pm != null) {
            try {
                PermissionInfo permissionInfo = pm.getPermissionInfo("android.permission.SYSTEM_ALERT_WINDOW", 0);
                String groupName = permissionInfo.group;
                // The label comes from the permission's group when it has one; if the group label
                // is null or the isolated storage property is true, the permission's own label is
                // used instead. An empty label or a lookup failure leaves the message blank.
                CharSequence groupLabel = groupName != null ? pm.getPermissionGroupInfo(groupName, 0).loadLabel(pm) : null;
                if (groupLabel == null || SystemPropertiesEx.getBoolean("persist.sys.isolated_storage", false)) {
                    groupLabel = permissionInfo.loadLabel(pm);
                }
                if (groupLabel != null && groupLabel.length() > 0) {
                    permissionGroupName = groupLabel.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                HwLog.logWarn(logTag, "checkRequest: Fail to get alter window permission info!");
            }
        }
        firstMessage.setText(permissionGroupName);
        firstMessage.setVisibility(View.VISIBLE);
        // Type 1 makes the positive button open the overlay permission page.
        showPermissionDialog(activity, dialogView, 1);
    }

    /**
     * Fills the shared dialog layout from the permission count: a single RECORD_AUDIO or
     * WRITE_EXTERNAL_STORAGE gets its own title and reason, any other single permission keeps the
     * layout's own text, and two or more always get the combined microphone and media text
     * whichever permissions they are.
     */
    public static void showDangerousPermissionDialog(Activity activity, String[] permissions) {
        HwLog.logInfo(logTag, "showDangerousPermissionDialog!");
        if (permissions == null || permissions.length == 0) {
            HwLog.logWarn(logTag, "showDangerousPermissionDialog no permission show!");
            return;
        }
        View dialogView = null;
        String title = null;
        if (permissions.length != 0) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.hw_grant_permission_dialog_layout, null, false);
            TextView requestTitleMsg = dialogView.findViewById(R.id.request_title);
            TextView firstMessage = dialogView.findViewById(R.id.request_message_1);
            TextView secondMessage = dialogView.findViewById(R.id.request_message_2);
            if (permissions.length == 1) {
                if ("android.permission.RECORD_AUDIO".equals(permissions[0])) {
                    // Locale.ENGLISH only controls number formatting in String.format; the format
                    // string and the app name argument come from localized resources.
                    title = String.format(Locale.ENGLISH,
                            activity.getResources().getString(R.string.local_permission_info_mic),
                            activity.getResources().getString(R.string.more_settings_screen_recorder));
                    requestTitleMsg.setText(title);
                    firstMessage.setText(R.string.local_permission_reason_mic_1);
                    firstMessage.setVisibility(View.VISIBLE);
                }
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[0])) {
                    title = String.format(Locale.ENGLISH,
                            activity.getResources().getString(R.string.local_permission_info_media_and_files),
                            activity.getResources().getString(R.string.more_settings_screen_recorder));
                    requestTitleMsg.setText(title);
                    firstMessage.setText(R.string.local_permission_reason_storage_1);
                    firstMessage.setVisibility(View.VISIBLE);
                }
            } else {
                title = String.format(Locale.ENGLISH,
                        activity.getResources().getString(R.string.local_permission_info_mic_media_and_files),
                        activity.getResources().getString(R.string.more_settings_screen_recorder));
                requestTitleMsg.setText(title);
                firstMessage.setText(R.string.local_permission_reason_mic_2);
                firstMessage.setVisibility(View.VISIBLE);
                secondMessage.setText(R.string.local_permission_reason_media_and_files);
                secondMessage.setVisibility(View.VISIBLE);
            }
        }
        // Type 0 sends the positive button to the app details page.
        showPermissionDialog(activity, dialogView, 0);
    }

    /**
     * 显示内部权限申请dialog
     *
     * @param activity 需要显示dialog的界面
     * @param permissions 待申请的权限
     * @param requestType 权限申请的类型
     */
    public static void showInternalPermissionDialog(Activity activity, String[] permissions, int requestType) {
        // Lists a label for each permission that could be resolved under a plural title, one per
        // line. The title count uses permissions.length, so permissions whose info or label could
        // not be found are still counted but not listed. Without a PackageManager the message is
        // empty.
        AlertDialog.Builder alertDialog;
        String destMsg;
        HwLog.logInfo(logTag, "showInternalPermissionDialog");
        alertDialog = new AlertDialog.Builder(activity).setTitle(R.string.hw_grantpermission_dlg_title);
        PackageManager pm = activity.getPackageManager();
        ArrayList<String> requestPermissionsCache = new ArrayList<>();
        CharSequence permissionLabel = null;
        if (pm == null) {
            destMsg = "";
        } else {
            for (int i = 0; i < permissions.length; i++) {
                // Reset for each permission so a label from the previous one is never reused.
                permissionLabel = null;
                try {
                    PermissionInfo permissionInfo = pm.getPermissionInfo(permissions[i], 0);
                    String groupName = permissionInfo.group;
                    if (groupName != null) {
                        try {
                            // A missing group only logs here, so the permission's own label below
                            // still gets tried.
                            permissionLabel = pm.getPermissionGroupInfo(groupName, 0).loadLabel(pm);
                        } catch (PackageManager.NameNotFoundException e) {
                            HwLog.logWarn(logTag, "checkRequest: Fail to get permission info : name not found");
                        }
                    }
                    // Same rule as the overlay dialog: the permission's own label replaces the
                    // group label when none was found or the isolated storage property is true.
                    if ((permissionLabel == null) || SystemPropertiesEx.
                            getBoolean("persist.sys.isolated_storage", false)) {
                        permissionLabel = permissionInfo.loadLabel(pm);
                    }
                    if (permissionLabel != null && permissionLabel.length() > 0) {
                        requestPermissionsCache.add(permissionLabel.toString());
                    } else {
                        HwLog.logWarn(logTag, "checkRequest: Fail to get permission label : " + permissions[i]);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    HwLog.logWarn(logTag, "checkRequest: Fail to get permission info : " + permissions[i]);
                }
            }
            String title = activity.getResources().getQuantityString(R.plurals.hw_grantpermission_dlg_content,
                    permissions.length, permissions.length);
            StringBuffer message = new StringBuffer();
            message.append(title);
            message.append(System.lineSeparator());
            int permissionsCacheSize = requestPermissionsCache.size();
            for (int i = 0; i < permissionsCacheSize; i++) {
                message.append(requestPermissionsCache.get(i));
                message.append(System.lineSeparator());
            }
            // Removes the last character, the separator after the final listed label, or after the
            // title when nothing was listed; with the single-character line separator used on
            // Android this drops the trailing line break.
            message.deleteCharAt(message.length() - 1);
            destMsg = message.toString();
        }
        // requestType is passed straight to RedirectClickListener and picks the settings page when
        // the positive button is pressed.
        alertDialog.setMessage(destMsg).setCancelable(false).setNegativeButton(R.string.cancel,
                new DismissClickListener(activity)).setPositiveButton(R.string.
                hw_grantpermission_dlg_set, new RedirectClickListener(activity, requestType)).show();
    }

    /**
     * 检查当前是否支持运行时权限
     */
    public static boolean isRuntimePermissionSupported() {
        // API 22 (LOLLIPOP_MR1) is the threshold used throughout this class for the reflected
        // permission calls.
        return sdkLevel >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Calls the activity's requestPermissions by reflection with the given request code; below API
     * 22 it returns without requesting. Every reflection failure is only logged, so the caller
     * gets no signal that nothing was requested.
     */
    public static final void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
        HwLog.logInfo(logTag, "localRequestPermissions requestCode = " + requestCode + " level = " + sdkLevel);
        if (sdkLevel < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        try {
            if (requestPermissionsMethod == null) {
                requestPermissionsMethod =
                        activity.getClass().getMethod("requestPermissions", String[].class, Integer.TYPE);
            }
            requestPermissionsMethod.invoke(activity, permissions, requestCode);
            HwLog.logInfo(logTag, "localRequestPermissions requestPermissions.invoke");
        } catch (NoSuchMethodException e) {
            HwLog.logError(logTag, "localRequestPermissions no such method!");
        } catch (IllegalAccessException e) {
            HwLog.logError(logTag, "localRequestPermissions illegal access!");
        } catch (InvocationTargetException e) {
            HwLog.logError(logTag, "localRequestPermissions invocation target!");
        } catch (SecurityException e) {
            HwLog.logError(logTag, "localRequestPermissions security exception!");
        } catch (IllegalArgumentException e) {
            HwLog.logError(logTag, "localRequestPermissions illegal argument!");
        }
    }

    /**
     * 显示权限申请dialog
     *
     * @param activity 需要显示dialog的界面
     * @param view 显示dialog的界面模板
     * @param type 需要显示的dialog类型
     */
    private static void showPermissionDialog(Activity activity, View view, int type) {
        // A null view only logs a warning and shows no dialog.
        if (view == null) {
            HwLog.logWarn(logTag, "showPermissionDialog view is null!");
            return;
        }
        new AlertDialog.Builder(activity).setView(view).setCancelable(false).setNegativeButton(R.string.cancel,
                new DismissClickListener(activity)).setPositiveButton(R.string.hw_grantpermission_dlg_set,
                new RedirectClickListener(activity, type)).show();
    }
}
