package ohos.ohos.ohos.ohos.ohos;

import android.os.Parcel;

/**
 * An AbilityInfo from queryAbilityInfos with the module parameters (JSON with "modulename") and
 * the shared bundle name. In a parcel the two strings follow the AbilityInfo fields.
 */
public class ExtendedAbilityInfo extends AbilityInfo {
    public static final Creator CREATOR = new Creator() {
        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            return new ExtendedAbilityInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            return new ExtendedAbilityInfo[size];
        }
    };
    public String extendParam;
    public String sharedBundleName;

    public ExtendedAbilityInfo() {
    }

    public ExtendedAbilityInfo(Parcel parcel) {
        super(parcel);
        this.extendParam = parcel.readString();
        this.sharedBundleName = parcel.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.extendParam);
        parcel.writeString(this.sharedBundleName);
    }
}
