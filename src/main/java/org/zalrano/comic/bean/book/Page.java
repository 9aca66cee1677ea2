/*
 * Read-only page record that pairs a position with the ImageBean shown for it.
 */
package org.zalrano.comic.bean.book;

import org.zalrano.comic.bean.ImageBean;

/**
 * One page of a chapter; order is its 1-based position.
 */
public class Page {
    private int order;
    private ImageBean image;

    public int getOrder() {
        return order;
    }

    public ImageBean getImage() {
        return image;
    }
}
