/*
 * Carries an ability's info, plus the package and class of the Android component that hosts it,
 * inside a Parcel. The Parcel constructor reads the three fields in the order writeToParcel writes
 * them, and CREATOR hands that constructor to the framework when the extra is unpacked.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ability to start and the Android shell class that hosts it, as made by
 * AppUtils.convertToAbilityData. Travels to AlertDialogActivity as the "abilityData" extra.
 */
public class AbilityCallbackInfo implements Parcelable {
    public static final Parcelable.Creator<AbilityCallbackInfo> CREATOR = new Parcelable.Creator<AbilityCallbackInfo>() {
        @Override // android.os.Parcelable.Creator
        public AbilityCallbackInfo createFromParcel(Parcel parcel) {
            return new AbilityCallbackInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public AbilityCallbackInfo[] newArray(int size) {
            return new AbilityCallbackInfo[size];
        }
    };
    public AbilityInfo abilityInfo;
    public String bundleName;
    public String className;

    public AbilityCallbackInfo() {
    }

    /**
     * The read order must match writeToParcel exactly: abilityInfo, then bundleName, then
     * className; changing one side alone shifts every later field.
     */
    public AbilityCallbackInfo(Parcel parcel) {
        // Passing AbilityInfo's class loader lets readParcelable find that class when the parcel
        // is read in another component.
        this.abilityInfo = parcel.readParcelable(AbilityInfo.class.getClassLoader());
        this.bundleName = parcel.readString();
        this.className = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.abilityInfo, flags);
        parcel.writeString(this.bundleName);
        parcel.writeString(this.className);
    }
}
