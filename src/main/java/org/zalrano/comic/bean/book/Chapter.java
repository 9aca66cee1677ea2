/*
 * Chapter record that is deserialised from the server and also passed between screens as a
 * Parcelable. writeToParcel and the Parcel constructor keep the order id, title, published_at,
 * stats. stats is nested as its own Parcelable with its own CREATOR. When getStats is null,
 * writeParcelable writes a null marker and readParcelable gives null back, so a missing stats
 * object survives the round trip.
 */
package org.zalrano.comic.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chapter of a book; the reader gets it through the "CHAPTER" extra.
 */
public class Chapter implements Parcelable {
    private String id;
    private String title;
    private String published_at;
    private Stats stats;

    public Chapter() {
    }

    protected Chapter(Parcel in) {
        id = in.readString();
        title = in.readString();
        published_at = in.readString();
        // Stats' class loader is passed so the nested CREATOR can be found while unparcelling.
        stats = in.readParcelable(Stats.class.getClassLoader());
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublished_at() {
        return published_at;
    }

    public Stats getStats() {
        return stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(published_at);
        // flags are passed on unchanged, so the nested write uses the same parcel mode as the
        // outer one.
        dest.writeParcelable(stats, flags);
    }

    /**
     * pages is the number of pages in the chapter.
     */
    public static class Stats implements Parcelable {
        /**
         * Stays 0 when the JSON has no pages value.
         */
        private int pages;

        public Stats() {
        }

        protected Stats(Parcel in) {
            // A single int, matching the one writeInt in writeToParcel.
            pages = in.readInt();
        }

        public static final Creator<Stats> CREATOR = new Creator<Stats>() {
            @Override
            public Stats createFromParcel(Parcel in) {
                return new Stats(in);
            }

            @Override
            public Stats[] newArray(int size) {
                return new Stats[size];
            }
        };

        public int getPages() {
            return pages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pages);
        }
    }
}
