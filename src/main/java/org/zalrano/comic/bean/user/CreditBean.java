/*
 * Parcelable holder of a single int. writeToParcel and the Parcel constructor must write and read
 * it in the same order. CREATOR is what Android uses to rebuild instances and arrays from a
 * Parcel.
 */
package org.zalrano.comic.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditBean implements Parcelable {
    private int bean;

    protected CreditBean(Parcel in) {
        bean = in.readInt();
    }

    public static final Creator<CreditBean> CREATOR = new Creator<CreditBean>() {
        @Override
        public CreditBean createFromParcel(Parcel in) {
            return new CreditBean(in);
        }

        @Override
        public CreditBean[] newArray(int size) {
            return new CreditBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero here means the contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bean);
    }
}
