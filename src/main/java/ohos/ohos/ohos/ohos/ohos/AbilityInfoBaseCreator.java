package ohos.ohos.ohos.ohos.ohos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates AbilityInfoBase instances. newArray returns null for a negative size instead of throwing.
 */
public final class AbilityInfoBaseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return new AbilityInfoBase(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        if (size >= 0) {
            return new AbilityInfoBase[size];
        }
        return null;
    }
}
