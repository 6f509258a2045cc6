/*
 * Parcelable record of ability attributes, including a category list and name/value parameters.
 * Both constructors apply the same defaults. The parcel constructor then reads scalar fields and
 * two counted lists, in the same order writeToParcel writes them, followed by two trailing
 * booleans. Reading stops early when a count exceeds 1024, so later fields keep their defaults.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AbilityInfoBase implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AbilityInfoBaseCreator();
    public String actionName;
    public List<String> categories;
    public boolean enabled;
    public int flags;
    public String iconPath;
    public boolean isFromFreeInstall;
    public boolean isInstallable;
    public boolean isVisible;
    public String label;
    public String moduleName;
    public String packageName;
    public List<NameValuePair> params;
    public int timeout;
    public int type;
    public String uri;
    public int versionCode;

    public AbilityInfoBase() {
        this.packageName = "";
        this.isVisible = false;
        // isInstallable and enabled default to true, while every other flag and number starts
        // false or 0.
        this.isInstallable = true;
        this.isFromFreeInstall = false;
        this.actionName = "";
        this.moduleName = "";
        this.label = "";
        this.uri = "";
        this.iconPath = "";
        this.flags = 0;
        this.versionCode = 0;
        this.type = 0;
        this.timeout = 0;
        this.enabled = true;
        this.categories = new ArrayList<>(0);
        this.params = new ArrayList<>(0);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public AbilityInfoBase(Parcel parcel) {
        this.packageName = "";
        this.isVisible = false;
        this.isInstallable = true;
        this.isFromFreeInstall = false;
        this.actionName = "";
        this.moduleName = "";
        this.label = "";
        this.uri = "";
        this.iconPath = "";
        this.flags = 0;
        this.versionCode = 0;
        this.type = 0;
        this.timeout = 0;
        this.enabled = true;
        this.categories = new ArrayList<>(0);
        this.params = new ArrayList<>(0);
        this.packageName = parcel.readString();
        this.actionName = parcel.readString();
        this.moduleName = parcel.readString();
        this.label = parcel.readString();
        this.uri = parcel.readString();
        this.iconPath = parcel.readString();
        this.isVisible = parcel.readBoolean();
        this.flags = parcel.readInt();
        this.type = parcel.readInt();
        this.timeout = parcel.readInt();
        this.versionCode = parcel.readInt();
        this.enabled = parcel.readBoolean();
        // A negative count reads no categories and parsing continues. A count above 1024, such as
        // 2000, stops here, so params stays empty and isInstallable and isFromFreeInstall keep
        // their defaults of true and false.
        int categoryCount = parcel.readInt();
        if (categoryCount <= 1024) {
            for (int i = 0; i < categoryCount; i++) {
                this.categories.add(parcel.readString());
            }
            int paramCount = parcel.readInt();
            // Same limit for params: an oversized count leaves the two trailing booleans at their
            // defaults.
            if (paramCount <= 1024) {
                for (int j = 0; j < paramCount; j++) {
                    // Java evaluates arguments left to right, so the name is read before the
                    // value, matching the write order below.
                    this.params.add(new NameValuePair(parcel.readString(), parcel.readString()));
                }
                this.isInstallable = parcel.readBoolean();
                this.isFromFreeInstall = parcel.readBoolean();
            }
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeString(this.actionName);
        parcel.writeString(this.moduleName);
        parcel.writeString(this.label);
        parcel.writeString(this.uri);
        parcel.writeString(this.iconPath);
        parcel.writeBoolean(this.isVisible);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.type);
        parcel.writeInt(this.timeout);
        parcel.writeInt(this.versionCode);
        parcel.writeBoolean(this.enabled);
        parcel.writeInt(this.categories.size());
        for (String category : this.categories) {
            parcel.writeString(category);
        }
        // The params count is written only after the last category, which is where the reader
        // expects it.
        parcel.writeInt(this.params.size());
        for (NameValuePair nameValuePair : this.params) {
            parcel.writeString(nameValuePair.name);
            parcel.writeString(nameValuePair.value);
        }
        // These two booleans come last, so a reader that stops at an oversized count never
        // consumes them.
        parcel.writeBoolean(this.isInstallable);
        parcel.writeBoolean(this.isFromFreeInstall);
    }
}
