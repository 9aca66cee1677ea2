/*
 * Parcelable account record that nests two UserProfile objects, the account's own profile and the
 * inviter. Fields go into the parcel in the order id, email, email_confirmed, profile, inviter,
 * and the constructor reads them back in that order. email_confirmed has the only setter, so it is
 * the only field that can change after construction.
 */
package org.zalrano.comic.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in account; the profile editor gets it through the "ACCOUNT_INFO" extra. inviter is
 * null until an invitation code has been accepted.
 */
public class AccountInfo implements Parcelable {
    private String id;
    private String email;
    private boolean email_confirmed;
    private UserProfile profile;
    private UserProfile inviter;

    public AccountInfo() {
    }

    protected AccountInfo(Parcel in) {
        id = in.readString();
        email = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        email_confirmed = in.readByte() != 0;
        profile = in.readParcelable(UserProfile.class.getClassLoader());
        // A null inviter is written as a null parcelable and read back as null.
        inviter = in.readParcelable(UserProfile.class.getClassLoader());
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmail_confirmed() {
        return email_confirmed;
    }

    public void setEmail_confirmed(boolean email_confirmed) {
        this.email_confirmed = email_confirmed;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public UserProfile getInviter() {
        return inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(email);
        dest.writeByte((byte) (email_confirmed ? 1 : 0));
        dest.writeParcelable(profile, flags);
        dest.writeParcelable(inviter, flags);
    }
}
