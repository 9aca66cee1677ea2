/*
 * Parcelable collection record holding an id, a title and an ImageBean icon. The icon is written
 * with writeParcelable and read back with ImageBean's class loader, so a null icon survives the
 * round trip. The read order in the constructor must mirror writeToParcel.
 */
package org.zalrano.comic.bean.collection;

import android.os.Parcel;
import android.os.Parcelable;

import org.zalrano.comic.bean.ImageBean;

/**
 * A book collection (category); search gets it through the "SEARCH_COLLECTION" extra.
 */
public class Collection implements Parcelable {
    private String id;
    private String title;
    private ImageBean icon;

    public Collection() {
    }

    protected Collection(Parcel in) {
        id = in.readString();
        title = in.readString();
        // ImageBean's class loader lets readParcelable find ImageBean.CREATOR.
        icon = in.readParcelable(ImageBean.class.getClassLoader());
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ImageBean getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeParcelable(icon, flags);
    }
}
