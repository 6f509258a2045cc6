package ohos.ohos.ohos.ohos.ohos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates AbilityInfo instances. newArray returns null for a negative size instead of throwing.
 */
public final class AbilityInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return new AbilityInfo(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        if (size >= 0) {
            return new AbilityInfo[size];
        }
        return null;
    }
}
