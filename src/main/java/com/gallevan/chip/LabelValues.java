/*
 * Carries an integer key with a string label and can be written to and rebuilt from an Android
 * Parcel.
 */
package com.gallevan.chip;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelValues implements Parcelable {
    private int key;
    private String value;

    public LabelValues(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Key is written first, then value; the private Parcel constructor reads them back in this
        // same order, so both must change together.
        parcel.writeInt(key);
        parcel.writeString(value);
    }

    private LabelValues(Parcel parcel) {
        key = parcel.readInt();
        value = parcel.readString();
    }

    /**
     * Static creator that Parcel uses to rebuild instances through the private constructor and to
     * size typed arrays.
     */
    public static final Parcelable.Creator<LabelValues> CREATOR = new Parcelable.Creator<LabelValues>() {

        @Override
        public LabelValues createFromParcel(Parcel parcel) {
            return new LabelValues(parcel);
        }

        @Override
        public LabelValues[] newArray(int size) {
            return new LabelValues[size];
        }
    };

}
