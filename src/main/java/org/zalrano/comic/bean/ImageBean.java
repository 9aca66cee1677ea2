/*
 * Parcelable image descriptor with no setters, so its fields come either from deserialised JSON or
 * from a Parcel. The Parcel constructor and writeToParcel copy the fields in the same order, id,
 * color, width, height, so an instance can travel in Intent extras and inside other Parcelables.
 */
package org.zalrano.comic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image on the image server: id is its path there, color the placeholder colour (#RRGGBB).
 */
public class ImageBean implements Parcelable {
    private String id;
    private String color;
    private int width;
    private int height;

    public ImageBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping the two reads would silently swap
     * id and color.
     */
    protected ImageBean(Parcel in) {
        id = in.readString();
        color = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Collection and UserProfile rely on this CREATOR when they read a nested icon or avatar
     * through readParcelable.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(color);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public String toString() {
        // Debug text, for example ImageBean{id='a/b.jpg', color='#FFFFFF', width=800,
        // height=1200}.
        return "ImageBean{" +
                "id='" + id + '\'' +
                ", color='" + color + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
