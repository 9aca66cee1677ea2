/*
 * Parcelable tag made of two strings, id and name, filled from JSON or rebuilt from a Parcel in
 * the order writeToParcel writes them.
 */
package org.zalrano.comic.bean.collection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book tag; search reads it from the "SEARCH_TAG" extra.
 */
public class Tag implements Parcelable {
    private String id;
    private String name;

    public Tag() {
    }

    /**
     * Both values are plain strings, so reading name before id would swap them without any error.
     */
    protected Tag(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
