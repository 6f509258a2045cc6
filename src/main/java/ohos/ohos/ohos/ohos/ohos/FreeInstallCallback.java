package ohos.ohos.ohos.ohos.ohos;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder the bundle manager answers an install or check request on. The answer is one
 * transaction ON_RESULT carrying the result code (0 success, 11 or 12 download failure) and a
 * message.
 */
public abstract class FreeInstallCallback extends Binder {
    public static final String DESCRIPTOR = "OHOS.AppExecFwk.IFreeInstallCallback";
    public static final int ON_RESULT = FIRST_CALL_TRANSACTION;

    public abstract void onResult(int resultCode, String message);

    @Override // android.os.Binder
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != ON_RESULT) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        onResult(data.readInt(), data.readString());
        return true;
    }
}
