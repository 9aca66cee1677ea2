/*
 * Parcelable profile with two strings and an ImageBean avatar, parcelled in the order name,
 * friend_code, avatar. AccountInfo nests two of these, so a reordered or added field must be
 * changed in both the constructor and writeToParcel.
 */
package org.zalrano.comic.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.zalrano.comic.bean.ImageBean;

/**
 * Public profile of an account: nickname, friend (invitation) code and avatar.
 */
public class UserProfile implements Parcelable {
    private String name;
    private String friend_code;
    private ImageBean avatar;

    public UserProfile() {
    }

    protected UserProfile(Parcel in) {
        name = in.readString();
        friend_code = in.readString();
        // The avatar may be null; readParcelable then returns null for it.
        avatar = in.readParcelable(ImageBean.class.getClassLoader());
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getFriend_code() {
        return friend_code;
    }

    public ImageBean getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(friend_code);
        dest.writeParcelable(avatar, flags);
    }
}
