// Small working replacement of the app's API server: the data of data.json and all in-memory state.
package org.zalrano.comic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Books, chapters, images and collections from data.json, plus the state the server keeps:
 * accounts, tokens, captchas, mailed codes, reads per device and uploaded images. Guarded by
 * synchronized (store).
 */
final class Store {

    static final String DATA_PATH = "stubs/server/data.json";
    static final String DATA_PROPERTY = "comic.server.data";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int TOKEN_SECONDS = 7 * 24 * 3600;

    static final class Book {
        String id, title, intro, pseudonym, creator, updated;
        JsonObject cover, banner;
        List<String> tags = new ArrayList<>(), tagIds = new ArrayList<>(), collectionIds = new ArrayList<>();
        int popularity, favorites, comments, views;
        boolean recommended, newestFirst;
        final List<Chapter> chapters = new ArrayList<>(); // oldest first
    }

    static final class Chapter {
        String id, title, publishedAt;
        Book book;
        final List<JsonObject> pages = new ArrayList<>(); // image beans, in page order
    }

    static final class Account {
        String id, email, password, name, friendCode, avatarId, inviterId;
        boolean confirmed;
        final Set<String> devices = new LinkedHashSet<>();
    }

    static final class Session {
        final String token, accountId;
        final long expiresAt; // ms

        Session(String token, String accountId, long expiresAt) {
            this.token = token;
            this.accountId = accountId;
            this.expiresAt = expiresAt;
        }
    }

    static final class Upload {
        String id, owner, contentType;
        byte[] bytes;
        JsonObject bean;
    }

    final SecureRandom random = new SecureRandom();
    int androidBuild;
    final Map<String, JsonObject> images = new HashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Chapter> chapters = new HashMap<>();
    final Map<String, String> tagNames = new HashMap<>();
    final List<JsonObject> collections = new ArrayList<>();
    final JsonArray portal = new JsonArray();

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();       // key -> answer, until used
    final Map<String, String> captchaIssued = new HashMap<>();  // key -> answer, kept
    final Map<String, Integer> loginFailures = new HashMap<>(); // lower-case email -> failures in a row
    final Map<String, String> resetCodes = new HashMap<>();     // lower-case email -> code
    final Map<String, String> confirmCodes = new HashMap<>();   // account id -> code
    final Map<String, Map<String, Long>> reads = new HashMap<>(); // device -> book id -> seq
    final Map<String, Upload> uploads = new HashMap<>();
    final List<ApiServer.Mail> outbox = new ArrayList<>();
    private long seq;
    private int nextAccountId = 1;
    private int nextUploadId = 1;

    // ---- loading ----

    /** Reads stubs/server/data.json, or the file named by -Dcomic.server.data if that is missing. */
    static Store load() throws IOException {
        Path path = Paths.get(DATA_PATH);
        if (!Files.exists(path) && System.getProperty(DATA_PROPERTY) != null) {
            path = Paths.get(System.getProperty(DATA_PROPERTY));
        }
        if (!Files.exists(path)) {
            throw new IOException("Server data not found: " + path.toAbsolutePath()
                    + " (run from the project root or set -D" + DATA_PROPERTY + ")");
        }
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8))
                .getAsJsonObject();
        Store s = new Store();
        s.read(root);
        return s;
    }

    private void read(JsonObject root) {
        androidBuild = root.get("android_build").getAsInt();
        JsonObject size = root.getAsJsonObject("page_size");
        int pageW = size.get("width").getAsInt(), pageH = size.get("height").getAsInt();
        for (JsonElement e : root.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            tagNames.put(ApiServer.str(t, "id"), ApiServer.str(t, "name"));
        }
        for (JsonElement e : root.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            addImage(c.getAsJsonObject("icon"));
            collections.add(c);
        }
        for (JsonElement e : root.getAsJsonArray("books")) {
            readBook(e.getAsJsonObject(), pageW, pageH);
        }
        for (JsonElement e : root.getAsJsonArray("portal")) {
            portal.add(portalSection(e.getAsJsonObject()));
        }
        for (JsonElement e : root.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = ApiServer.str(o, "id");
            a.email = ApiServer.str(o, "email");
            a.password = ApiServer.str(o, "password");
            a.confirmed = o.has("email_confirmed") && o.get("email_confirmed").getAsBoolean();
            a.name = ApiServer.str(o, "name");
            a.friendCode = ApiServer.str(o, "friend_code");
            accounts.put(a.id, a);
            nextAccountId = Math.max(nextAccountId, Integer.parseInt(a.id) + 1);
        }
    }

    private void readBook(JsonObject o, int pageW, int pageH) {
        Book b = new Book();
        b.id = ApiServer.str(o, "id");
        b.title = ApiServer.str(o, "title");
        b.intro = ApiServer.str(o, "intro");
        b.pseudonym = ApiServer.str(o, "pseudonym");
        b.creator = ApiServer.str(o, "creator");
        b.updated = ApiServer.str(o, "updated_at");
        b.cover = o.getAsJsonObject("cover");
        b.banner = o.get("banner").isJsonNull() ? null : o.getAsJsonObject("banner");
        addImage(b.cover);
        addImage(b.banner);
        for (JsonElement t : o.getAsJsonArray("tag_ids")) {
            b.tagIds.add(t.getAsString());
            b.tags.add(tagNames.getOrDefault(t.getAsString(), t.getAsString()));
        }
        for (JsonElement c : o.getAsJsonArray("collection_ids")) {
            b.collectionIds.add(c.getAsString());
        }
        b.popularity = o.get("popularity").getAsInt();
        b.favorites = o.get("favorites").getAsInt();
        b.comments = o.get("comments").getAsInt();
        b.views = o.get("views").getAsInt();
        b.recommended = o.get("recommended").getAsBoolean();
        b.newestFirst = "newest_first".equals(ApiServer.str(o, "chapter_order"));

        // Chapters 1..n, the last published at the book's update time, one every interval days.
        int count = o.get("chapters").getAsInt();
        int perChapter = o.get("pages_per_chapter").getAsInt();
        int interval = o.has("chapter_interval_days") ? o.get("chapter_interval_days").getAsInt() : 7;
        LocalDateTime last = LocalDateTime.parse(b.updated, TIME);
        int[] rgb = rgb(ApiServer.str(b.cover, "color"));
        for (int n = 1; n <= count; n++) {
            Chapter c = new Chapter();
            c.book = b;
            c.id = String.valueOf(Integer.parseInt(b.id) * 1000 + n);
            c.title = "Chapter " + n;
            c.publishedAt = last.minusDays((long) (count - n) * interval).format(TIME);
            for (int k = 1; k <= perChapter; k++) {
                // Pages alternate between lighter shades of the cover colour.
                double f = ((n * 7 + k * 3) % 10) / 20.0;
                JsonObject img = new JsonObject();
                img.addProperty("id", "p" + c.id + "-" + k);
                img.addProperty("color", String.format("#%02X%02X%02X", mix(rgb[0], f), mix(rgb[1], f), mix(rgb[2], f)));
                img.addProperty("width", pageW);
                img.addProperty("height", pageH);
                addImage(img);
                c.pages.add(img);
            }
            b.chapters.add(c);
            chapters.put(c.id, c);
        }
        books.put(b.id, b);
    }

    private JsonObject portalSection(JsonObject o) {
        JsonObject s = new JsonObject();
        s.addProperty("title", ApiServer.str(o, "title"));
        s.addProperty("type", o.has("type") ? ApiServer.str(o, "type") : "book");
        JsonArray items = new JsonArray();
        for (JsonElement id : o.getAsJsonArray("items")) {
            Book b = books.get(id.getAsString());
            if (b != null) {
                JsonObject item = new JsonObject();
                item.addProperty("id", b.id);
                item.addProperty("title", b.title);
                item.add("cover", b.cover);
                items.add(item);
            }
        }
        s.add("items", items);
        JsonObject link = o.getAsJsonObject("link");
        JsonObject l = new JsonObject();
        l.addProperty("title", ApiServer.str(link, "title"));
        l.addProperty("path", ApiServer.str(link, "path"));
        l.add("params", link.has("params") && !link.get("params").isJsonNull()
                ? link.get("params").getAsJsonPrimitive() : JsonNull.INSTANCE);
        s.add("link", l);
        return s;
    }

    private void addImage(JsonObject img) {
        if (img != null) {
            images.put(ApiServer.str(img, "id"), img);
        }
    }

    static int[] rgb(String hex) {
        int v = Integer.parseInt(hex.substring(1), 16);
        return new int[]{(v >> 16) & 255, (v >> 8) & 255, v & 255};
    }

    private static int mix(int c, double towardWhite) {
        return (int) Math.round(c + (255 - c) * towardWhite);
    }

    // ---- JSON of the beans ----

    static JsonObject chapterJson(Chapter c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("published_at", c.publishedAt);
        JsonObject stats = new JsonObject();
        stats.addProperty("pages", c.pages.size());
        o.add("stats", stats);
        return o;
    }

    static JsonObject bookJson(Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("title", b.title);
        o.addProperty("intro", b.intro);
        o.addProperty("pseudonym", b.pseudonym);
        JsonObject creator = new JsonObject();
        creator.addProperty("name", b.creator);
        o.add("creator", creator);
        o.add("latest_chapter", b.chapters.isEmpty() ? JsonNull.INSTANCE
                : chapterJson(b.chapters.get(b.chapters.size() - 1)));
        o.add("cover", b.cover);
        o.add("banner", b.banner == null ? JsonNull.INSTANCE : b.banner);
        o.add("tags", ApiServer.GSON.toJsonTree(b.tags));
        o.add("tag_ids", ApiServer.GSON.toJsonTree(b.tagIds));
        o.add("collection_ids", ApiServer.GSON.toJsonTree(b.collectionIds));
        o.addProperty("updated_at", b.updated);
        o.addProperty("popularity", b.popularity);
        o.addProperty("favorites", b.favorites);
        o.addProperty("comments", b.comments);
        o.addProperty("views", b.views);
        JsonObject stats = new JsonObject();
        stats.addProperty("chapters", b.chapters.size());
        o.add("stats", stats);
        return o;
    }

    JsonObject profileJson(Account a) {
        JsonObject p = new JsonObject();
        p.addProperty("name", a.name);
        p.addProperty("friend_code", a.friendCode);
        Upload avatar = a.avatarId == null ? null : uploads.get(a.avatarId);
        p.add("avatar", avatar == null ? JsonNull.INSTANCE : avatar.bean);
        return p;
    }

    JsonObject accountJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("email", a.email);
        o.addProperty("email_confirmed", a.confirmed);
        o.add("profile", profileJson(a));
        Account inviter = a.inviterId == null ? null : accounts.get(a.inviterId);
        o.add("inviter", inviter == null ? JsonNull.INSTANCE : profileJson(inviter));
        return o;
    }

    // ---- accounts, tokens, captchas, mail ----

    Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    Account accountByFriendCode(String code) {
        for (Account a : accounts.values()) {
            if (code != null && a.friendCode.equalsIgnoreCase(code.trim())) {
                return a;
            }
        }
        return null;
    }

    Account newAccount(String email, String password) {
        Account a = new Account();
        a.id = String.valueOf(nextAccountId++);
        a.email = email;
        a.password = password;
        a.name = "Reader" + a.id;
        do {
            a.friendCode = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        } while (accountByFriendCode(a.friendCode) != null);
        accounts.put(a.id, a);
        return a;
    }

    Session newSession(Account a) {
        Session s = new Session(randomText("0123456789abcdef", 40), a.id,
                System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        sessions.put(s.token, s);
        return s;
    }

    /** The live session of "Bearer <token>", or null. */
    Session session(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        Session s = sessions.get(authorization.substring(7).trim());
        if (s != null && s.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(s.token);
            return null;
        }
        return s != null && accounts.containsKey(s.accountId) ? s : null;
    }

    void dropSessions(Account a) {
        sessions.values().removeIf(s -> s.accountId.equals(a.id));
    }

    /** A new captcha: its key and answer (4-5 letters/digits). */
    String[] newCaptcha() {
        String key = randomText("abcdefghijklmnopqrstuvwxyz0123456789", 16);
        String answer = randomText("ABCDEFGHJKMNPQRSTUVWXYZ23456789", 4 + random.nextInt(2));
        captchas.put(key, answer);
        captchaIssued.put(key, answer);
        return new String[]{key, answer};
    }

    /** Checks "key,answer" (case-insensitive answer); the captcha stays good until useCaptcha. */
    boolean checkCaptcha(String value) {
        if (value == null || value.indexOf(',') < 0) {
            return false;
        }
        int comma = value.indexOf(',');
        String answer = captchas.get(value.substring(0, comma).trim());
        return answer != null && answer.equalsIgnoreCase(value.substring(comma + 1).trim());
    }

    /** Uses up the checked captcha "key,answer" once the request that carried it succeeds. */
    void useCaptcha(String value) {
        captchas.remove(value.substring(0, value.indexOf(',')).trim());
    }

    /** Mails a 6-digit code to an address and returns it. */
    String mailCode(String to, String subject, String text) {
        String code = randomText("0123456789", 6);
        ApiServer.Mail m = new ApiServer.Mail(to, subject, code, text + " Your code is " + code + ".");
        outbox.add(m);
        System.out.println("[mail] to " + to + ": " + subject + " - " + m.body);
        return code;
    }

    String newUploadId() {
        return "upload-" + (nextUploadId++);
    }

    // ---- reads ----

    void markRead(String device, Book b) {
        reads.computeIfAbsent(device, d -> new HashMap<>()).put(b.id, ++seq);
    }

    /** Books read on the account's devices, most recent first. */
    List<Book> readBooks(Account a) {
        Map<String, Long> latest = new HashMap<>();
        for (String device : a.devices) {
            for (Map.Entry<String, Long> e : reads.getOrDefault(device, Map.of()).entrySet()) {
                latest.merge(e.getKey(), e.getValue(), Math::max);
            }
        }
        List<Book> list = new ArrayList<>();
        for (String id : latest.keySet()) {
            list.add(books.get(id));
        }
        list.sort((x, y) -> Long.compare(latest.get(y.id), latest.get(x.id)));
        return list;
    }

    String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
