/*
 * Minimal book entry for a home section: an id, a title and a cover image, read through getters
 * only.
 */
package org.zalrano.comic.bean.portal;

import org.zalrano.comic.bean.ImageBean;

/**
 * A book in a home section, made from the section's items by PortalSection.getItems.
 */
public class HomeBookItem {
    private String id;
    private String title;
    private ImageBean cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ImageBean getCover() {
        return cover;
    }
}
