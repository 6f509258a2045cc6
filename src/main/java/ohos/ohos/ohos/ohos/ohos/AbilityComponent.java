/*
 * Holds a device id, bundle name and ability name as a Parcelable with value equality. Every
 * constructor first sets the three fields to "". The parcel constructor reads them in the order
 * bundle, ability, device, which is the order writeToParcel writes them. IntentParcel writes the
 * same three strings inline in that order, so it relies on this layout too.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class AbilityComponent implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AbilityComponentCreator();
    public String abilityName;
    public String bundleName;
    public String deviceId;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * The blank assignments are overwritten at once, so passing null for an argument leaves that
     * field null.
     */
    public AbilityComponent(String deviceId, String bundleName, String abilityName) {
        this.deviceId = "";
        this.bundleName = "";
        this.abilityName = "";
        this.deviceId = deviceId;
        this.bundleName = bundleName;
        this.abilityName = abilityName;
    }

    public AbilityComponent() {
        this.deviceId = "";
        this.bundleName = "";
        this.abilityName = "";
    }

    public AbilityComponent(Parcel parcel) {
        this.deviceId = "";
        this.bundleName = "";
        this.abilityName = "";
        // The read order must match writeToParcel exactly, because a Parcel has no field names and
        // any mismatch shifts every value.
        this.bundleName = parcel.readString();
        this.abilityName = parcel.readString();
        this.deviceId = parcel.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.bundleName);
        parcel.writeString(this.abilityName);
        parcel.writeString(this.deviceId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbilityComponent)) {
            return false;
        }
        AbilityComponent abilityComponent = (AbilityComponent) obj;
        // Objects.equals treats two nulls as equal, and hashCode hashes the same three fields,
        // which keeps equal objects with equal hashes.
        if (!Objects.equals(this.deviceId, abilityComponent.deviceId) || !Objects.equals(this.bundleName, abilityComponent.bundleName) || !Objects.equals(this.abilityName, abilityComponent.abilityName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.deviceId, this.bundleName, this.abilityName);
    }
}
