/*
 * A portal section with a title, a type string, an untyped item list and a link. When the type is
 * "book", getItems writes the items to JSON and parses them back as HomeBookItem objects; any
 * other type returns the stored list unchanged.
 */
package org.zalrano.comic.bean.portal;

import com.orhanobut.logger.Logger;

import java.util.List;

import org.zalrano.comic.common.GsonUtil;

public class PortalSection {

    public static final int TYPE_BOOK = 1;

    private String title;
    private String type;
    private List items;
    private Link link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List getItems() {
        // The JSON string is built on every call, including for non-book types, because it is also
        // logged.
        String itemString = GsonUtil.toJson(items);
        Logger.d("items=" + itemString);

        List list = items;
        if (getType().equals("book")) {
            Logger.d("PortalSection, convert to HomeBookItem");
            list = GsonUtil.toList(itemString, HomeBookItem.class);
        }
        return list;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }
}
