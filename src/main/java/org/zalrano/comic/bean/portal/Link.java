/*
 * Read-only link record; params is kept as a raw string and is not parsed here.
 */
package org.zalrano.comic.bean.portal;

/**
 * The "more" link of a home section: its label, the list path (e.g. /book/products/hot) and
 * optional params.
 */
public class Link {
    private String title;
    private String path;
    private String params;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getParams() {
        return params;
    }
}
