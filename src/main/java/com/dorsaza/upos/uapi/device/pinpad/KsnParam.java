/*
 * Immutable Parcelable holding only a key index; writeToParcel sends that one int and CREATOR
 * builds a new object from it, so a new field must be added to both in the same order.
 */
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the DUKPT key whose KSN the PIN pad increases.
 */
public class KsnParam implements Parcelable {
    private final int keyIndex;

    public KsnParam(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyIndex);
    }

    public static final Creator<KsnParam> CREATOR = new Creator<KsnParam>() {
        @Override
        public KsnParam createFromParcel(Parcel in) {
            return new KsnParam(in.readInt());
        }

        @Override
        public KsnParam[] newArray(int size) {
            return new KsnParam[size];
        }
    };
}
