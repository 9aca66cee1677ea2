/*
 * Read-only book record deserialised from the server. It nests the creator, the latest Chapter,
 * and two ImageBeans for the cover and the banner. Unlike Chapter it is not Parcelable, so it
 * cannot go into an Intent extra as it is.
 */
package org.zalrano.comic.bean.book;

import java.util.List;

import org.zalrano.comic.bean.ImageBean;

/**
 * A book as the server sends it; tags are plain strings.
 */
public class Book {
    private String id;
    private String title;
    private String intro;
    private String pseudonym;
    private Creator creator;
    /**
     * Any nested object missing from the JSON stays null, so callers check these getters before
     * use.
     */
    private Chapter latest_chapter;
    private ImageBean cover;
    private ImageBean banner;
    private List<String> tags;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getPseudonym() {
        return pseudonym;
    }

    public Creator getCreator() {
        return creator;
    }

    public Chapter getLatest_chapter() {
        return latest_chapter;
    }

    public ImageBean getCover() {
        return cover;
    }

    public ImageBean getBanner() {
        return banner;
    }

    public List<String> getTags() {
        return tags;
    }

    public static class Creator {
        private String name;

        public String getName() {
            return name;
        }
    }
}
