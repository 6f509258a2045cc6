package ohos.ohos.ohos.ohos.ohos;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.util.Log;

/**
 * Finds the platform's bundle manager service and tells which version of it the device runs.
 */
public final class BundleMgrHelper {
    /** Name the bundle manager service is registered under in the service manager. */
    public static final String SERVICE_NAME = "bundlemgr";
    /** System property holding the bundle manager version; unset on a device without it. */
    public static final String VERSION_PROPERTY = "ohos.bms.version";
    public static final Object lock = new Object();
    public static IBinder bmsProxy;

    private BundleMgrHelper() {
    }

    /**
     * The cached service binder, looked up on first use; BmsDeathRecipient clears the cache when
     * the service dies. Null when the device has no such service.
     */
    public static IBinder getBmsProxy() {
        synchronized (lock) {
            if (bmsProxy == null) {
                IBinder binder = ServiceManager.getService(SERVICE_NAME);
                if (binder == null) {
                    Log.e("BundleMgrHelper", "getBmsProxy: no bundle manager service");
                    return null;
                }
                try {
                    binder.linkToDeath(new BmsDeathRecipient(), 0);
                } catch (RemoteException e) {
                    Log.e("BundleMgrHelper", "getBmsProxy linkToDeath failed");
                    return null;
                }
                bmsProxy = binder;
            }
            return bmsProxy;
        }
    }

    public static String getVersion() {
        return SystemProperties.get(VERSION_PROPERTY, "");
    }
}
