/*
 * Carries the metadata of one ability across a Parcel. Both constructors apply the same defaults.
 * The parcel constructor then reads the fields in the exact order writeToParcel writes them: four
 * strings, priority, the type ordinal, a counted list of device ids, then eight more strings. The
 * getters return fields directly. FreeInstallTask uses getClassName to choose between starting an
 * ability and showing the install dialog.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AbilityInfo implements Parcelable {
    public static final Creator CREATOR = new AbilityInfoCreator();
    public String abilityName;
    public String authority;
    public String shellClassName;
    public String className;
    /**
     * getDeviceIds returns this same list, so changes a caller makes to it also change this
     * object.
     */
    public List<String> deviceIds;
    public String description;
    public String iconId;
    public String label;
    public String labelId;
    public String bundleName;
    public int priority;
    public String targetPage;
    public AbilityType type;
    public String uri;
    public String vendor;

    /**
     * className, targetPage, description, uri, labelId and authority are not set here and start
     * null; the other strings start as "".
     */
    public AbilityInfo() {
        this.type = AbilityType.UNKNOWN;
        this.label = "";
        this.shellClassName = "";
        this.iconId = "";
        this.vendor = "";
        this.priority = 0;
        this.deviceIds = new ArrayList<>(0);
        this.bundleName = "";
        this.abilityName = "";
    }

    public AbilityInfo(Parcel parcel) {
        this.type = AbilityType.UNKNOWN;
        this.label = "";
        this.shellClassName = "";
        this.iconId = "";
        this.vendor = "";
        this.priority = 0;
        this.deviceIds = new ArrayList<>(0);
        this.bundleName = "";
        this.abilityName = "";
        // These reads follow writeToParcel field for field, so adding or moving a field needs the
        // same change in both methods.
        this.shellClassName = parcel.readString();
        this.iconId = parcel.readString();
        this.vendor = parcel.readString();
        this.className = parcel.readString();
        this.priority = parcel.readInt();
        int typeIndex = parcel.readInt();
        // An out-of-range ordinal falls back to UNKNOWN instead of throwing; for example 7 gives
        // UNKNOWN and 1 gives PAGE.
        this.type = (typeIndex < 0 || typeIndex >= AbilityType.values().length) ? AbilityType.UNKNOWN : AbilityType.values()[typeIndex];
        int deviceCount = parcel.readInt();
        // If the device count exceeds 1024, no ids are read. bundleName, abilityName and label then
        // stay "", and targetPage, description, uri, labelId and authority stay null.
        if (deviceCount <= 1024) {
            for (int i = 0; i < deviceCount; i++) {
                this.deviceIds.add(parcel.readString());
            }
            this.bundleName = parcel.readString();
            this.abilityName = parcel.readString();
            this.label = parcel.readString();
            this.targetPage = parcel.readString();
            this.description = parcel.readString();
            this.uri = parcel.readString();
            this.labelId = parcel.readString();
            this.authority = parcel.readString();
        }
    }

    public String getDescription() {
        return this.description;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public String getAbilityName() {
        return this.abilityName;
    }

    public String getClassName() {
        return this.className;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getIconId() {
        return this.iconId;
    }

    public String getTargetPage() {
        return this.targetPage;
    }

    public String getShellClassName() {
        return this.shellClassName;
    }

    public int getPriority() {
        return this.priority;
    }

    public List<String> getDeviceIds() {
        return this.deviceIds;
    }

    public String getLabelId() {
        return this.labelId;
    }

    public String getUri() {
        return this.uri;
    }

    public AbilityType getType() {
        return this.type;
    }

    public String getAuthority() {
        return this.authority;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.shellClassName);
        parcel.writeString(this.iconId);
        parcel.writeString(this.vendor);
        parcel.writeString(this.className);
        parcel.writeInt(this.priority);
        // The type is sent as its ordinal, so reordering or inserting AbilityType constants
        // changes how existing parcels decode.
        parcel.writeInt(this.type.ordinal());
        // The count comes before the ids so the reader knows how many strings to consume before
        // the fixed fields that follow.
        parcel.writeInt(this.deviceIds.size());
        for (String deviceId : this.deviceIds) {
            parcel.writeString(deviceId);
        }
        parcel.writeString(this.bundleName);
        parcel.writeString(this.abilityName);
        parcel.writeString(this.label);
        parcel.writeString(this.targetPage);
        parcel.writeString(this.description);
        parcel.writeString(this.uri);
        parcel.writeString(this.labelId);
        parcel.writeString(this.authority);
    }
}
