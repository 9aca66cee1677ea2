// Small working replacement of the app's API server: init, portal, collections, books, chapters, pages and lookups.
package org.zalrano.comic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.zalrano.comic.server.ApiServer.ApiError;
import org.zalrano.comic.server.ApiServer.Request;
import org.zalrano.comic.server.ApiServer.Response;
import org.zalrano.comic.server.Store.Book;
import org.zalrano.comic.server.Store.Chapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The routes the reading side of the app uses; none of them needs a login except "read". */
final class BookRoutes {

    private final ApiServer server;
    private final Store store;

    BookRoutes(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("GET", "init", this::init);
        server.route("GET", "touch", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", System.currentTimeMillis() / 1000);
            return ApiServer.data(o);
        });
        server.route("GET", "portal", req -> ApiServer.data(store.portal));
        server.route("GET", "book/collections", req -> ApiServer.data(ApiServer.GSON.toJsonTree(store.collections)));
        server.route("GET", "book/products/recommended", this::recommended);
        server.route("GET", "book/products/read", this::read);
        server.route("POST", "book/products/lookups", this::lookups);
        server.route("GET", "book/products/{id}", req -> ApiServer.data(Store.bookJson(book(req.arg(0)))));
        server.route("GET", "book/products/{id}/chapters", this::chapters);
        server.route("GET", "book/chapters/{id}/pages", this::pages);
    }

    private Response init(Request req) {
        JsonObject img = new JsonObject();
        img.addProperty("imgServerUrl", server.imageServer());
        img.addProperty("priority", 10);
        JsonArray servers = new JsonArray();
        servers.add(img);
        JsonObject android = new JsonObject();
        android.addProperty("build", store.androidBuild);
        JsonObject clients = new JsonObject();
        clients.add("android", android);
        JsonObject o = new JsonObject();
        o.add("imgServers", servers);
        o.add("clients", clients);
        return ApiServer.data(o);
    }

    private Book book(String id) {
        Book b = store.books.get(id);
        if (b == null) {
            throw new ApiError(404, "Book not found.");
        }
        return b;
    }

    private static List<JsonObject> json(List<Book> books) {
        List<JsonObject> list = new ArrayList<>();
        for (Book b : books) {
            list.add(Store.bookJson(b));
        }
        return list;
    }

    private Response recommended(Request req) {
        List<Book> list = new ArrayList<>();
        for (Book b : store.books.values()) {
            if (b.recommended) {
                list.add(b);
            }
        }
        return ApiServer.paged(req, json(list));
    }

    private Response read(Request req) {
        Store.Session s = store.session(req.header("Authorization"));
        if (s == null) {
            throw new ApiError(401, "Unauthenticated.");
        }
        return ApiServer.paged(req, json(store.readBooks(store.accounts.get(s.accountId))));
    }

    private Response chapters(Request req) {
        Book b = book(req.arg(0));
        List<JsonObject> list = new ArrayList<>();
        for (Chapter c : b.chapters) {
            list.add(Store.chapterJson(c));
        }
        if (b.newestFirst) {
            Collections.reverse(list);
        }
        return ApiServer.paged(req, list);
    }

    /** The pages of a chapter; remembers that this device read the chapter's book. */
    private Response pages(Request req) {
        Chapter c = store.chapters.get(req.arg(0));
        if (c == null) {
            throw new ApiError(404, "Chapter not found.");
        }
        store.markRead(req.deviceId(), c.book);
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < c.pages.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("order", i + 1);
            p.add("image", c.pages.get(i));
            list.add(p);
        }
        return ApiServer.paged(req, list);
    }

    // ---- lookups ----

    /** Filters by conditions and search, sorts by the sort keys in the order given. */
    private Response lookups(Request req) {
        JsonObject body = req.json();
        JsonObject cond = body.has("conditions") && body.get("conditions").isJsonObject()
                ? body.getAsJsonObject("conditions") : new JsonObject();
        List<String> ids = list(cond, "id");
        List<String> collectionIds = list(cond, "collection_id");
        List<String> tagIds = list(cond, "tag_id");
        String search = ApiServer.str(body, "search");
        String needle = search == null || search.trim().isEmpty() ? null : search.trim().toLowerCase(Locale.ROOT);

        List<Book> hits = new ArrayList<>();
        if (ids != null) {
            // Keep the order of the ids given (that is the order without a sort key).
            for (String id : new LinkedHashSet<>(ids)) {
                if (store.books.containsKey(id)) {
                    hits.add(store.books.get(id));
                }
            }
        } else {
            hits.addAll(store.books.values());
        }
        hits.removeIf(b -> (collectionIds != null && Collections.disjoint(b.collectionIds, collectionIds))
                || (tagIds != null && Collections.disjoint(b.tagIds, tagIds))
                || (needle != null && relevance(b, needle) == 0));

        Comparator<Book> order = null;
        JsonObject sorts = body.has("sorts") && body.get("sorts").isJsonObject()
                ? body.getAsJsonObject("sorts") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : sorts.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) {
                continue; // explicit nulls are ignored
            }
            Comparator<Book> c = sortKey(e.getKey(), needle);
            if (c == null) {
                continue;
            }
            if ("desc".equalsIgnoreCase(e.getValue().getAsString())) {
                c = c.reversed();
            }
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) {
            hits.sort(order); // stable: ties keep the previous order
        }
        return ApiServer.paged(req, json(hits));
    }

    private static Comparator<Book> sortKey(String key, String needle) {
        switch (key) {
            case "updated":
                return Comparator.comparing(b -> b.updated);
            case "id":
                return Comparator.comparingLong(b -> Long.parseLong(b.id));
            case "popularity":
                return Comparator.comparingInt(b -> b.popularity);
            case "favorites":
                return Comparator.comparingInt(b -> b.favorites);
            case "comments":
                return Comparator.comparingInt(b -> b.comments);
            case "views":
                return Comparator.comparingInt(b -> b.views);
            case "relevance":
                return needle == null ? null : Comparator.comparingInt(b -> relevance(b, needle));
            default:
                return null;
        }
    }

    /**
     * How well a book matches: title start 4, title 3, plus 1 for the intro and 1 for a tag's
     * name; 0 = no match.
     */
    static int relevance(Book b, String needle) {
        String title = b.title.toLowerCase(Locale.ROOT);
        int score = title.startsWith(needle) ? 4 : title.contains(needle) ? 3 : 0;
        if (b.intro.toLowerCase(Locale.ROOT).contains(needle)) {
            score += 1;
        }
        if (b.tags.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(needle))) {
            score += 1;
        }
        return score;
    }

    /** A condition list as strings, or null when absent or null. */
    private static List<String> list(JsonObject cond, String key) {
        JsonElement e = cond.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    out.add(x.getAsString());
                }
            }
        } else if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }
}
