/*
 * Carries a subset of an Intent (action, flags, package, categories and component) in a binder
 * layout that uses -1 and 1 markers for absent and present values. The Intent constructor copies
 * these fields from a live Intent, and FreeInstallTask writes the result into bundle manager
 * requests. The parcel constructor reads the layout writeToParcel produces and skips its
 * placeholder ints. equals and hashCode cover action, package, component and categories but not
 * flags.
 */
package ohos.ohos.ohos.ohos.ohos;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class IntentParcel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new IntentParcelCreator();
    public String action;
    public Set<String> categories;
    public AbilityComponent component;
    public int flags;
    public String packageName;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public IntentParcel() {
        this.flags = 0;
    }

    /**
     * A null intent leaves every field null except flags, which stays 0. A copied component always
     * gets device id "".
     */
    public IntentParcel(Intent intent) {
        this.flags = 0;
        if (intent != null) {
            this.action = intent.getAction();
            this.flags = intent.getFlags();
            this.packageName = intent.getPackage();
            if (intent.getCategories() != null) {
                this.categories = new HashSet<>(intent.getCategories());
            }
            ComponentName intentComponent = intent.getComponent();
            if (intentComponent != null) {
                this.component = new AbilityComponent("", intentComponent.getPackageName(), intentComponent.getClassName());
            }
        }
    }

    public IntentParcel(Parcel parcel) {
        String[] categoryArray;
        int i = 0;
        this.flags = 0;
        this.action = parcel.readString();
        // Discards the int following the action, which writeToParcel writes as -1.
        parcel.readInt();
        this.categories = null;
        // Marker 1 means a category count and strings follow; the writer uses -1 for null
        // categories. A count outside 0..512000 yields an empty set without reading any strings.
        if (parcel.readInt() == 1) {
            int categoryCount = parcel.readInt();
            if (categoryCount < 0 || categoryCount > 512000) {
                categoryArray = new String[0];
            } else {
                categoryArray = new String[categoryCount];
                while (i < categoryCount) {
                    categoryArray[i] = parcel.readString();
                    i++;
                }
            }
            // Duplicate category strings collapse into one entry in the HashSet.
            this.categories = new HashSet<>(Arrays.asList(categoryArray));
        }
        this.flags = parcel.readInt();
        this.component = null;
        // A component needs two markers, 1 and then a non-zero int, before its strings are parsed
        // by AbilityComponent's creator.
        if (parcel.readInt() == 1) {
            if (parcel.readInt() != 0) {
                this.component = (AbilityComponent) AbilityComponent.CREATOR.createFromParcel(parcel);
            }
        }
        // Skips the -1 placeholder that writeToParcel writes before the package name.
        parcel.readInt();
        this.packageName = parcel.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeString(this.action);
        // Placeholder int, read back and ignored by the parcel constructor.
        parcel.writeInt(-1);
        if (this.categories == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.categories.size());
            for (String category : this.categories) {
                parcel.writeString(category);
            }
        }
        parcel.writeInt(this.flags);
        if (this.component == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(1);
            // Written inline in the same order AbilityComponent.writeToParcel uses, so
            // AbilityComponent.CREATOR can read it back.
            parcel.writeString(this.component.bundleName);
            parcel.writeString(this.component.abilityName);
            parcel.writeString(this.component.deviceId);
        }
        parcel.writeInt(-1);
        parcel.writeString(this.packageName);
        parcel.writeInt(-1);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntentParcel)) {
            return false;
        }
        IntentParcel intentParcel = (IntentParcel) obj;
        // flags takes no part in equality, so two parcels differing only in flags are equal.
        if (!Objects.equals(this.action, intentParcel.action) || !Objects.equals(this.packageName, intentParcel.packageName) || !Objects.equals(this.component, intentParcel.component) || !Objects.equals(this.categories, intentParcel.categories)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sums the field hashes, with each null field adding 0; flags is left out here as in
        // equals, keeping the two consistent.
        int hash = 0;
        if (this.action != null) {
            hash += this.action.hashCode();
        }
        if (this.component != null) {
            hash += this.component.hashCode();
        }
        if (this.categories != null) {
            hash += this.categories.hashCode();
        }
        return this.packageName != null ? hash + this.packageName.hashCode() : hash;
    }
}
