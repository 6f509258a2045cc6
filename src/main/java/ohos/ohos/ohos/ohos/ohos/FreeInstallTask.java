/*
 * Runnable that starts or installs the ability an Intent targets. The bundle manager version picks
 * the path. A null, empty or "1.0" version uses the HAG query and then either starts the ability
 * locally or opens AlertDialogActivity. Any other version queries abilities through the manager
 * and then either upgrade-checks or upgrade-installs the module over raw binder transactions, or
 * falls back to a silent install. Results arrive through callbacks that carry the same manager,
 * intent, context and request code, and failures are logged.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.ohos.localability.base.AlertDialogActivity;
import com.huawei.screenrecorder.screenshot.AppUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeInstallTask implements Runnable {
    /**
     * The four fields are fixed at construction and passed unchanged to every callback and
     * follow-up runnable.
     */
    public final AbilityManager abilityManager;
    public final Intent intent;
    public final Context context;
    public final int requestCode;

    @Override
    public void run() {
        String version = BundleMgrHelper.getVersion();
        // A version such as "2.0" skips this branch and takes the dispatcher path below; null, ""
        // and "1.0" take the HAG path.
        if (version == null || "".equals(version) || version.equals("1.0")) {
            // Fails fast with NullPointerException before any query if no manager was supplied.
            Objects.requireNonNull(abilityManager);
            Log.d("AbilityProxy", "begin startFreeInstallAbility by hag");
            AbilityCallbackInfo abilityData = AppUtils.convertToAbilityData(abilityManager.queryAbilityByHag(intent));
            if (abilityData == null) {
                Log.e("AbilityProxy", "startFreeInstallAbility selectAbility failed");
                return;
            }
            String className = abilityData.abilityInfo.getClassName();
            // A null or empty class name is taken to mean the ability is already installed and can
            // start directly. A non-empty name sends the user to the install dialog instead.
            if (className == null || className.isEmpty()) {
                Log.d("AbilityProxy", "startFreeInstallAbility target ability has been installed");
                try {
                    abilityManager.startLocalAbility(context, abilityData, intent, false, this.requestCode);
                } catch (SecurityException e) {
                    Log.e("AbilityProxy", "startFreeInstallAbility startLocalAbility failed");
                    return;
                }
                // Only when bit 2048 of the intent flags is set does a separate thread run
                // AbilityStartRunnable after the local start.
                if ((intent.getFlags() & 2048) != 0) {
                    Thread thread = new Thread(new AbilityStartRunnable(abilityManager, intent, this.requestCode, abilityData, context));
                    // The handler is attached before start() so that any exception thrown by the
                    // new thread reaches it.
                    thread.setUncaughtExceptionHandler(new UncaughtExceptionHandlerImpl());
                    thread.start();
                }
            } else {
                Log.d("AbilityProxy", "startFreeInstallAbility begin AlertDialog");
                // The dialog receives the ability data, the original intent and the caller's request
                // code as extras.
                Intent dialogIntent = new Intent(context, AlertDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("dialogName", 1);
                bundle.putInt("requestCode", this.requestCode);
                bundle.putParcelable("abilityData", abilityData);
                bundle.putParcelable("abilityIntent", intent);
                dialogIntent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required because the context here need not be an
                // Activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
            }
        } else {
            Objects.requireNonNull(abilityManager);
            Log.d("AbilityProxy", "begin startFreeInstallAbility by fa dispatcher");
            // The number of matches decides the route: more than one is an error, exactly one goes
            // through the module and upgrade checks, and zero goes straight to silent install.
            List<AbilityInfo> infos = abilityManager.queryAbilityInfos(intent);
            Log.d("AbilityProxy", "startFreeInstallAbility infos.size:" + infos.size());
            String errorMessage;
            if (infos.size() > 1) {
                errorMessage = "startFreeInstallAbility selectAbility failed, more than one ability match";
            } else if (infos.size() == 1) {
                AbilityCallbackInfo abilityData = AppUtils.convertToAbilityData(infos.get(0));
                if (abilityData == null) {
                    errorMessage = "freeInstallByFaDispatcher selectAbility failed";
                } else {
                    AbilityInfo abilityInfo = infos.get(0);
                    // The module name requested in the intent extras is compared with the
                    // "modulename" key of the matched ability's extendParam JSON.
                    String intentModuleName = intent.getStringExtra("ohos.extra.param.key.moduleName");
                    String moduleName = "";
                    // If the info is not an ExtendedAbilityInfo or the JSON fails to parse,
                    // moduleName stays "". A non-empty requested module then mismatches and leads
                    // to the second install.
                    try {
                        if (abilityInfo instanceof ExtendedAbilityInfo) {
                            ExtendedAbilityInfo extendedAbilityInfo = (ExtendedAbilityInfo) abilityInfo;
                            Log.i("AbilityProxy", "extendparam is " + extendedAbilityInfo.extendParam);
                            moduleName = new JSONObject(extendedAbilityInfo.extendParam).getString("modulename");
                        }
                    } catch (JSONException e) {
                        Log.e("AbilityProxy", "parse modulename failed " + e.getMessage());
                    }
                    Log.i("AbilityProxy", "intent moduleName=" + intentModuleName + " local query ability moduleName=" + moduleName);
                    boolean sameModule;
                    // A missing requested module counts as a match, so the upgrade path is taken.
                    if (intentModuleName == null || intentModuleName.isEmpty()) {
                        Log.w("AbilityProxy", "moduleName is null");
                        sameModule = true;
                    } else {
                        sameModule = intentModuleName.equals(moduleName);
                    }
                    if (sameModule) {
                        ComponentName component = intent.getComponent();
                        // A null component skips the upgrade path and falls through to the error
                        // set below.
                        if (component != null) {
                            String packageName = component.getPackageName();
                            String className = component.getClassName();
                            // Ask the bundle manager whether the module needs an upgrade
                            int upgradeFlag;
                            // -1 marks every failure to get the flag, and, being neither 1 nor 2,
                            // it leads to a normal start plus upgrade check.
                            if (packageName == null || className == null) {
                                Log.e("AbilityProxy", "getModuleUpgradeFlag intent is null when first free install");
                                upgradeFlag = -1;
                            } else {
                                IBinder flagProxy = BundleMgrHelper.getBmsProxy();
                                if (flagProxy == null) {
                                    Log.e("AbilityProxy", "getModuleUpgradeFlag getBmsProxy failed");
                                    upgradeFlag = -1;
                                } else {
                                    // Parcels from obtain() must be recycled; the finally block
                                    // does this after success and after RemoteException alike.
                                    Parcel flagData = Parcel.obtain();
                                    Parcel flagReply = Parcel.obtain();
                                    // Request layout for GET_MODULE_UPGRADE_FLAG is the interface
                                    // token, the package name, then the class name. The first int
                                    // of the reply is the upgrade flag.
                                    flagData.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
                                    flagData.writeString(packageName);
                                    flagData.writeString(className);
                                    try {
                                        flagProxy.transact(AbilityManager.GET_MODULE_UPGRADE_FLAG, flagData, flagReply, 0);
                                        // The reply is read only if transact did not throw; on an
                                        // exception upgradeFlag becomes -1 instead.
                                        upgradeFlag = flagReply.readInt();
                                    } catch (RemoteException e) {
                                        Log.e("AbilityProxy", "getModuleUpgradeFlag transact accur exception:" + e.getMessage());
                                        upgradeFlag = -1;
                                    } finally {
                                        flagData.recycle();
                                        flagReply.recycle();
                                    }
                                }
                            }
                            Log.i("AbilityProxy", "getModuleUpgradeFlag upgradeFlag = " + upgradeFlag);
                            // Flags 1 and 2 go to the upgrade install (UPGRADE_INSTALL). Every
                            // other value starts the ability and then requests an upgrade check
                            // (UPGRADE_CHECK).
                            if (upgradeFlag != 1 && upgradeFlag != 2) {
                                // The ability is started before the check is requested, so the
                                // start happens whatever the check's outcome.
                                abilityManager.startLocalAbility(context, abilityData, intent, false, this.requestCode);
                                UpgradeCheckCallback upgradeCheckCallback = new UpgradeCheckCallback();
                                boolean checkStarted = false;
                                IBinder checkProxy = BundleMgrHelper.getBmsProxy();
                                if (checkProxy == null) {
                                    Log.e("AbilityProxy", "upgradeCheck getBmsProxy failed");
                                } else {
                                    Parcel checkData = Parcel.obtain();
                                    Parcel checkReply = Parcel.obtain();
                                    checkData.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
                                    IntentParcel intentParcel = new IntentParcel(intent);
                                    // The 1 written before the serialized intent follows the same
                                    // present-marker convention IntentParcel uses internally.
                                    checkData.writeInt(1);
                                    intentParcel.writeToParcel(checkData, 0);
                                    // The callback object travels as a binder so the bundle
                                    // manager side can report the check result to it.
                                    checkData.writeStrongBinder(upgradeCheckCallback);
                                    try {
                                        checkProxy.transact(AbilityManager.UPGRADE_CHECK, checkData, checkReply, 0);
                                        // Only a reply of 0 counts as started; a non-zero reply or
                                        // an exception leaves checkStarted false.
                                        int result = checkReply.readInt();
                                        if (result != 0) {
                                            Log.e("AbilityProxy", "upgradeCheck failed, result is" + result);
                                        } else {
                                            checkStarted = true;
                                        }
                                    } catch (RemoteException e) {
                                        Log.e("AbilityProxy", "upgradeCheck transact accur exception:" + e.getMessage());
                                    } finally {
                                        checkData.recycle();
                                        checkReply.recycle();
                                    }
                                }
                                if (!checkStarted) {
                                    Log.e("AbilityProxy", "upgradeCheckAndInstallPageAbility upgradeCheck fail");
                                    // When the request never started, the callback is invoked
                                    // locally with code 5 and an empty message, so the same result
                                    // handling still runs.
                                    upgradeCheckCallback.onResult(5, "");
                                }
                                // Returning here skips the error log at the end of the method,
                                // since the outcome is already with the callback.
                                return;
                            }
                            UpgradeInstallCallback upgradeInstallCallback = new UpgradeInstallCallback(abilityManager, intent, context, this.requestCode);
                            boolean installStarted = false;
                            IBinder installProxy = BundleMgrHelper.getBmsProxy();
                            if (installProxy == null) {
                                Log.e("AbilityProxy", "upgradeInstall getBmsProxy failed");
                            } else {
                                Parcel installData = Parcel.obtain();
                                Parcel installReply = Parcel.obtain();
                                installData.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
                                IntentParcel intentParcel = new IntentParcel(intent);
                                installData.writeInt(1);
                                intentParcel.writeToParcel(installData, 0);
                                // The upgrade flag, which is 1 or 2 here, goes after the intent
                                // and before the callback binder.
                                installData.writeInt(upgradeFlag);
                                installData.writeStrongBinder(upgradeInstallCallback);
                                try {
                                    installProxy.transact(AbilityManager.UPGRADE_INSTALL, installData, installReply, 0);
                                    int result = installReply.readInt();
                                    if (result != 0) {
                                        Log.e("AbilityProxy", "upgradeInstall failed, result is" + result);
                                    } else {
                                        installStarted = true;
                                    }
                                } catch (RemoteException e) {
                                    Log.e("AbilityProxy", "upgradeInstall transact accur exception:" + e.getMessage());
                                } finally {
                                    installData.recycle();
                                    installReply.recycle();
                                }
                            }
                            if (!installStarted) {
                                Log.e("AbilityProxy", "upgradeCheckAndInstallPageAbility upgradeInstall fail");
                                // Same local fallback as the check: code 5 with an empty message
                                // when the install request did not start.
                                upgradeInstallCallback.onResult(5, "");
                            }
                            return;
                        }
                        errorMessage = "upgradeCheckAndInstallStartAbility intent ComponentName is null";
                    } else {
                        Log.i("AbilityProxy", "enter second install");
                        // silentInstall returning true means the callback now owns the outcome;
                        // false falls through to the error message.
                        if (abilityManager.silentInstall(intent, new SilentInstallCallback(abilityManager, intent, context, this.requestCode))) {
                            return;
                        }
                        errorMessage = "silentInstallPageAbility silentInstall failed";
                    }
                }
            } else {
                // With zero matches there is no module to compare, so the silent install is tried
                // directly.
                if (abilityManager.silentInstall(intent, new SilentInstallCallback(abilityManager, intent, context, this.requestCode))) {
                    return;
                }
                errorMessage = "silentInstallPageAbility silentInstall failed";
            }
            // Every failure branch sets errorMessage and ends here. Every successful branch has
            // already returned.
            Log.e("AbilityProxy", errorMessage);
        }
    }

    public FreeInstallTask(AbilityManager abilityManager, Intent intent, Context context, int requestCode) {
        this.abilityManager = abilityManager;
        this.intent = intent;
        this.context = context;
        this.requestCode = requestCode;
    }
}
