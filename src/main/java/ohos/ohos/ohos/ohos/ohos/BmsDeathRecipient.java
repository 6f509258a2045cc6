/*
 * When the watched binder dies, clears BundleMgrHelper's shared bmsProxy while holding
 * BundleMgrHelper.lock.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.os.IBinder;

public final class BmsDeathRecipient implements IBinder.DeathRecipient {
    @Override // android.os.IBinder.DeathRecipient
    public void binderDied() {
        synchronized (BundleMgrHelper.lock) {
            BundleMgrHelper.bmsProxy = null;
        }
    }
}
