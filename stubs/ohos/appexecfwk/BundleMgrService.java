package ohos.appexecfwk;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import ohos.ohos.ohos.ohos.ohos.AbilityManager;
import ohos.ohos.ohos.ohos.ohos.ExtendedAbilityInfo;
import ohos.ohos.ohos.ohos.ohos.FreeInstallCallback;
import ohos.ohos.ohos.ohos.ohos.IntentParcel;

/**
 * Stands in for the platform's bundle manager service ("OHOS.AppExecFwk.IBundleMgr", registered
 * in the service manager as BundleMgrHelper.SERVICE_NAME), which no registry serves. It answers
 * the library's requests from what it was told it holds: the installed abilities, the abilities
 * it can install, the upgrade flag and the result code it sends to the callback of an upgrade
 * install, upgrade check or silent install. An ability matches an intent by its bundle name
 * and ability name. Told nothing, it answers as a device with nothing installed: no ability,
 * flag 0, install refused.
 */
public class BundleMgrService extends Binder {
    public static final String DESCRIPTOR = "OHOS.AppExecFwk.IBundleMgr";

    public final List<ExtendedAbilityInfo> installed = new ArrayList<>();
    public final List<ExtendedAbilityInfo> installable = new ArrayList<>();
    public int upgradeFlag;
    public int resultCode;
    /** The codes received, in order. */
    public final List<Integer> received = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        received.add(code);
        if (code == AbilityManager.GET_MODULE_UPGRADE_FLAG) {
            data.readString();
            data.readString();
            reply.writeInt(upgradeFlag);
            return true;
        }
        if (code == AbilityManager.UPGRADE_INSTALL || code == AbilityManager.UPGRADE_CHECK) {
            data.readInt();
            readIntent(data);
            if (code == AbilityManager.UPGRADE_INSTALL) {
                data.readInt();
            }
            IBinder callback = data.readStrongBinder();
            reply.writeInt(0);
            sendResult(callback);
            return true;
        }
        if (code != AbilityManager.QUERY_ABILITY_BY_HAG && code != AbilityManager.QUERY_ABILITY_INFOS
                && code != AbilityManager.SILENT_INSTALL) {
            return super.onTransact(code, data, reply, flags);
        }
        data.readInt();
        IntentParcel intent = readIntent(data);
        if (code == AbilityManager.QUERY_ABILITY_INFOS) {
            List<ExtendedAbilityInfo> found = find(installed, intent);
            reply.writeInt(found.size());
            for (ExtendedAbilityInfo info : found) {
                info.writeToParcel(reply, 0);
            }
        } else if (code == AbilityManager.QUERY_ABILITY_BY_HAG) {
            List<ExtendedAbilityInfo> found = find(installed, intent);
            found.addAll(find(installable, intent));
            if (found.isEmpty()) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                found.get(0).writeToParcel(reply, 0);
            }
        } else {
            IBinder callback = data.readStrongBinder();
            List<ExtendedAbilityInfo> found = find(installable, intent);
            if (found.isEmpty()) {
                reply.writeInt(1);
                return true;
            }
            reply.writeInt(0);
            if (resultCode == 0) {
                ExtendedAbilityInfo info = found.get(0);
                installable.remove(info);
                installed.removeAll(find(installed, intent));
                info.className = "";
                installed.add(info);
            }
            sendResult(callback);
        }
        return true;
    }

    /** IntentParcel's reader leaves the writer's last int in the parcel. */
    private static IntentParcel readIntent(Parcel data) {
        IntentParcel intent = new IntentParcel(data);
        data.readInt();
        return intent;
    }

    private static List<ExtendedAbilityInfo> find(List<ExtendedAbilityInfo> abilities, IntentParcel intent) {
        List<ExtendedAbilityInfo> found = new ArrayList<>();
        for (ExtendedAbilityInfo info : abilities) {
            if (intent.component != null && intent.component.bundleName.equals(info.bundleName)
                    && intent.component.abilityName.equals(info.abilityName)) {
                found.add(info);
            }
        }
        return found;
    }

    private void sendResult(IBinder callback) throws RemoteException {
        Parcel result = Parcel.obtain();
        result.writeInterfaceToken(FreeInstallCallback.DESCRIPTOR);
        result.writeInt(resultCode);
        result.writeString(resultCode == 0 ? "success" : "failed");
        try {
            callback.transact(FreeInstallCallback.ON_RESULT, result, null, IBinder.FLAG_ONEWAY);
        } finally {
            result.recycle();
        }
    }
}
