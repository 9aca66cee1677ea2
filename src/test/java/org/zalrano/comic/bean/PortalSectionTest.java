/*
 * Parses a two-section JSON array with GsonUtil.toList. Items in the section typed "book" must
 * come out as HomeBookItem with id, title and cover color set. Items in the "banner" section must
 * come out as some other type.
 */
package org.zalrano.comic.bean;

import java.util.List;

import org.junit.Test;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.bean.portal.HomeBookItem;
import org.zalrano.comic.bean.portal.PortalSection;
import org.zalrano.comic.common.GsonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PortalSectionTest extends AppTestBase {

    /**
     * Only the type field separates the two sections' parsing; ids are JSON strings and the
     * cover's width and height are numbers.
     */
    private static final String SECTIONS = "[{\"title\":\"Hot\",\"type\":\"book\",\"items\":[{\"id\":\"7\",\"title\":\"Sky\","
            + "\"cover\":{\"id\":\"c7\",\"color\":\"#112233\",\"width\":300,\"height\":400}}],\"link\":{\"title\":\"More\"}},"
            + "{\"title\":\"Ads\",\"type\":\"banner\",\"items\":[{\"id\":\"1\"}]}]";

    @Test
    public void bookItemsBecomeHomeBookItemsAndOtherTypesStayAsParsed() {
        List<PortalSection> sections = GsonUtil.toList(SECTIONS, PortalSection.class);

        // getItems is used as a raw List, so the runtime class of each element shows which type
        // parsing chose.
        List books = sections.get(0).getItems();
        HomeBookItem book = (HomeBookItem) books.get(0);
        assertEquals("7", book.getId());
        assertEquals("Sky", book.getTitle());
        assertEquals("#112233", book.getCover().getColor());

        List others = sections.get(1).getItems();
        // This checks only that banner items are not HomeBookItem; their exact type is left open.
        assertTrue(!(others.get(0) instanceof HomeBookItem));
    }
}
