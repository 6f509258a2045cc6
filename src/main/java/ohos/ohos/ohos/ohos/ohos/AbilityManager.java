package ohos.ohos.ohos.ohos.ohos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks abilities up and installs them through the bundle manager, and starts an ability through
 * its Android shell class. Requests use the bundle manager's interface token and an IntentParcel
 * after a leading 1, as FreeInstallTask's own upgrade install and upgrade check requests do.
 */
public class AbilityManager {
    public static final AbilityManager instance = new AbilityManager();
    /** Transaction codes of FreeInstallTask's own requests. */
    public static final int GET_MODULE_UPGRADE_FLAG = 72;
    public static final int UPGRADE_INSTALL = 74;
    public static final int UPGRADE_CHECK = 75;
    /** Transaction codes of the calls below; the reply's first int is a count or a status. */
    public static final int QUERY_ABILITY_BY_HAG = 100;
    public static final int QUERY_ABILITY_INFOS = 101;
    public static final int SILENT_INSTALL = 102;

    /**
     * The ability the gallery offers for the intent, or null. An empty className means it is
     * installed already.
     */
    public AbilityInfo queryAbilityByHag(Intent intent) {
        Parcel reply = transact(QUERY_ABILITY_BY_HAG, intent, null);
        if (reply == null) {
            return null;
        }
        try {
            return reply.readInt() == 1 ? new AbilityInfo(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    /**
     * The installed abilities matching the intent, as ExtendedAbilityInfo; empty when there are
     * none or the bundle manager cannot be reached.
     */
    public List<AbilityInfo> queryAbilityInfos(Intent intent) {
        List<AbilityInfo> infos = new ArrayList<>();
        Parcel reply = transact(QUERY_ABILITY_INFOS, intent, null);
        if (reply == null) {
            return infos;
        }
        try {
            int count = reply.readInt();
            for (int i = 0; i < count; i++) {
                infos.add(new ExtendedAbilityInfo(reply));
            }
        } finally {
            reply.recycle();
        }
        return infos;
    }

    /**
     * true when the bundle manager accepted the request; its result then arrives on callback.
     */
    public boolean silentInstall(Intent intent, FreeInstallCallback callback) {
        Parcel reply = transact(SILENT_INSTALL, intent, callback);
        if (reply == null) {
            return false;
        }
        try {
            int result = reply.readInt();
            if (result != 0) {
                Log.e("AbilityProxy", "silentInstall failed, result is" + result);
            }
            return result == 0;
        } finally {
            reply.recycle();
        }
    }

    /**
     * Starts the shell component that hosts the ability: a service for a SERVICE ability, an
     * activity otherwise (for a result when an activity gives a request code of 0 or more), with the
     * caller's intent as it is apart from its target.
     */
    public void startLocalAbility(Context context, AbilityCallbackInfo abilityData, Intent intent, boolean forResult, int requestCode) {
        Intent shellIntent = new Intent(intent);
        shellIntent.setClassName(abilityData.bundleName, abilityData.className);
        if (abilityData.abilityInfo.type == AbilityType.SERVICE) {
            context.startService(shellIntent);
        } else if ((forResult || requestCode >= 0) && context instanceof Activity) {
            ((Activity) context).startActivityForResult(shellIntent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                shellIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(shellIntent);
        }
    }

    /**
     * Sends one request; returns the reply to read and recycle, or null when it could not be sent.
     */
    private Parcel transact(int code, Intent intent, IBinder callback) {
        IBinder proxy = BundleMgrHelper.getBmsProxy();
        if (proxy == null) {
            Log.e("AbilityProxy", "transact " + code + " getBmsProxy failed");
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
        data.writeInt(1);
        new IntentParcel(intent).writeToParcel(data, 0);
        if (callback != null) {
            data.writeStrongBinder(callback);
        }
        try {
            proxy.transact(code, data, reply, 0);
            return reply;
        } catch (RemoteException e) {
            Log.e("AbilityProxy", "transact " + code + " accur exception:" + e.getMessage());
            reply.recycle();
            return null;
        } finally {
            data.recycle();
        }
    }
}
