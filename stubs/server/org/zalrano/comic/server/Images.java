// Small working replacement of the app's API server: the image server, PNG writing, captcha pictures and upload parsing.
package org.zalrano.comic.server;

import com.google.gson.JsonObject;

import org.zalrano.comic.server.ApiServer.ApiError;
import org.zalrano.comic.server.ApiServer.Request;
import org.zalrano.comic.server.ApiServer.Response;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * GET <imageServer>/<id>/w_<w>[,h_<h>],l_1.webp answers a solid PNG in the image's colour (an
 * uploaded picture: its own bytes). Also draws captchas with a built-in 5x7 font, so no AWT and
 * no system fonts are needed.
 */
final class Images {

    static final int MAX_SIZE = 2000;

    private final ApiServer server;
    /** Recently drawn solid PNGs, by "color wxh". */
    private final Map<String, byte[]> cache = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 64;
        }
    };

    Images(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.unlockedRoute("GET", "img/{id}/{params}", this::image);
        server.unlockedRoute("GET", "img/{id}/?", this::image);
    }

    private Response image(Request req) throws IOException {
        String id = req.arg(0);
        JsonObject bean;
        synchronized (server.store) {
            Store.Upload u = server.store.uploads.get(id);
            if (u != null) {
                return new Response(200, u.contentType, u.bytes);
            }
            bean = server.store.images.get(id);
        }
        if (bean == null) {
            throw new ApiError(404, "Image not found.");
        }
        int iw = Math.max(1, bean.get("width").getAsInt()), ih = Math.max(1, bean.get("height").getAsInt());
        int w = -1, h = -1;
        if (req.args.length > 1) {
            for (String p : req.arg(1).split(",")) {
                int dot = p.indexOf('.');
                String t = dot >= 0 ? p.substring(0, dot) : p;
                try {
                    if (t.startsWith("w_")) {
                        w = Integer.parseInt(t.substring(2));
                    } else if (t.startsWith("h_")) {
                        h = Integer.parseInt(t.substring(2));
                    }
                } catch (NumberFormatException ignored) {
                    // other parameters (l_1, quality...) are ignored
                }
            }
        }
        w = Math.min(MAX_SIZE, w);
        h = Math.min(MAX_SIZE, h);
        if (w <= 0 && h <= 0) {
            w = iw;
            h = ih;
        } else if (h <= 0) {
            h = (int) Math.round((double) w * ih / iw);
        } else if (w <= 0) {
            w = (int) Math.round((double) h * iw / ih);
        }
        w = Math.max(1, Math.min(MAX_SIZE, w));
        h = Math.max(1, Math.min(MAX_SIZE, h));
        String color = ApiServer.str(bean, "color");
        String key = color + " " + w + "x" + h;
        byte[] png;
        synchronized (cache) {
            png = cache.get(key);
        }
        if (png == null) {
            png = solid(w, h, Store.rgb(color));
            synchronized (cache) {
                cache.put(key, png);
            }
        }
        return new Response(200, "image/png", png);
    }

    // ---- PNG ----

    /** A w x h PNG of one colour. */
    static byte[] solid(int w, int h, int[] rgb) {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) rgb[0];
            row[2 + x * 3] = (byte) rgb[1];
            row[3 + x * 3] = (byte) rgb[2];
        }
        byte[][] rows = new byte[h][];
        for (int y = 0; y < h; y++) {
            rows[y] = row;
        }
        return png(w, h, rows);
    }

    /** Writes 8-bit RGB rows (each starting with filter byte 0) as a PNG. */
    static byte[] png(int w, int h, byte[][] rows) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (byte[] r : rows) {
                    z.write(r);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, truecolour, deflate, no filter, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- captcha ----

    private static final String GLYPHS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    /** 5x7 font: five columns per glyph, bit 0 is the top row. */
    private static final int[][] FONT = {
            {0x42, 0x61, 0x51, 0x49, 0x46}, {0x21, 0x41, 0x45, 0x4B, 0x31}, {0x18, 0x14, 0x12, 0x7F, 0x10},
            {0x27, 0x45, 0x45, 0x45, 0x39}, {0x3C, 0x4A, 0x49, 0x49, 0x30}, {0x01, 0x71, 0x09, 0x05, 0x03},
            {0x36, 0x49, 0x49, 0x49, 0x36}, {0x06, 0x49, 0x49, 0x29, 0x1E}, {0x7E, 0x11, 0x11, 0x11, 0x7E},
            {0x7F, 0x49, 0x49, 0x49, 0x36}, {0x3E, 0x41, 0x41, 0x41, 0x22}, {0x7F, 0x41, 0x41, 0x22, 0x1C},
            {0x7F, 0x49, 0x49, 0x49, 0x41}, {0x7F, 0x09, 0x09, 0x09, 0x01}, {0x3E, 0x41, 0x49, 0x49, 0x7A},
            {0x7F, 0x08, 0x08, 0x08, 0x7F}, {0x20, 0x40, 0x41, 0x3F, 0x01}, {0x7F, 0x08, 0x14, 0x22, 0x41},
            {0x7F, 0x40, 0x40, 0x40, 0x40}, {0x7F, 0x02, 0x0C, 0x02, 0x7F}, {0x7F, 0x04, 0x08, 0x10, 0x7F},
            {0x7F, 0x09, 0x09, 0x09, 0x06}, {0x3E, 0x41, 0x51, 0x21, 0x5E}, {0x7F, 0x09, 0x19, 0x29, 0x46},
            {0x46, 0x49, 0x49, 0x49, 0x31}, {0x01, 0x01, 0x7F, 0x01, 0x01}, {0x3F, 0x40, 0x40, 0x40, 0x3F},
            {0x1F, 0x20, 0x40, 0x20, 0x1F}, {0x3F, 0x40, 0x38, 0x40, 0x3F}, {0x63, 0x14, 0x08, 0x14, 0x63},
            {0x07, 0x08, 0x70, 0x08, 0x07}, {0x61, 0x51, 0x49, 0x45, 0x43}};
    private static final int[][] INKS = {{0x1A, 0x23, 0x7E}, {0x8E, 0x24, 0xAA}, {0xB7, 0x1C, 0x1C},
            {0x1B, 0x5E, 0x20}, {0x3E, 0x27, 0x23}};
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int SCALE = 4;

    /** A PNG of the text (letters from GLYPHS), on a light background with a few dots. */
    static byte[] captcha(String text) {
        int w = 16 + text.length() * 6 * SCALE + 8, h = 48;
        int[][] px = new int[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y][x] = 0xF3EFE4;
            }
        }
        for (int i = 0; i < 60; i++) {
            px[RANDOM.nextInt(h)][RANDOM.nextInt(w)] = 0xB0B0B0;
        }
        for (int i = 0; i < text.length(); i++) {
            int[] cols = FONT[GLYPHS.indexOf(Character.toUpperCase(text.charAt(i)))];
            int[] ink = INKS[RANDOM.nextInt(INKS.length)];
            int color = (ink[0] << 16) | (ink[1] << 8) | ink[2];
            int left = 12 + i * 6 * SCALE, top = 10 + RANDOM.nextInt(7) - 3;
            for (int cx = 0; cx < 5; cx++) {
                for (int cy = 0; cy < 7; cy++) {
                    if ((cols[cx] >> cy & 1) == 0) {
                        continue;
                    }
                    for (int dy = 0; dy < SCALE; dy++) {
                        for (int dx = 0; dx < SCALE; dx++) {
                            px[top + cy * SCALE + dy][left + cx * SCALE + dx] = color;
                        }
                    }
                }
            }
        }
        byte[][] rows = new byte[h][1 + w * 3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                rows[y][1 + x * 3] = (byte) (px[y][x] >> 16);
                rows[y][2 + x * 3] = (byte) (px[y][x] >> 8);
                rows[y][3 + x * 3] = (byte) px[y][x];
            }
        }
        return png(w, h, rows);
    }

    // ---- uploads ----

    /** The bytes of the multipart part with that name, or null. */
    static byte[] multipartFile(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2; // past the CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) {
                return null;
            }
            if (head.toLowerCase().contains("name=\"" + name + "\"")) {
                byte[] part = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, part, 0, part.length);
                return part;
            }
            pos = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String contentType(byte[] f) {
        if (f.length > 3 && (f[0] & 255) == 0xFF && (f[1] & 255) == 0xD8) {
            return "image/jpeg";
        }
        if (f.length > 12 && f[0] == 'R' && f[1] == 'I' && f[8] == 'W' && f[9] == 'E') {
            return "image/webp";
        }
        if (f.length > 3 && f[0] == 'G' && f[1] == 'I' && f[2] == 'F') {
            return "image/gif";
        }
        return "image/png";
    }

    /** {width, height} from a PNG or JPEG header; {0, 0} when unknown. */
    static int[] size(byte[] f) {
        if (f.length >= 24 && (f[0] & 255) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') {
            return new int[]{int32(f, 16), int32(f, 20)};
        }
        if (f.length > 4 && (f[0] & 255) == 0xFF && (f[1] & 255) == 0xD8) {
            int i = 2;
            while (i + 9 < f.length && (f[i] & 255) == 0xFF) {
                int marker = f[i + 1] & 255;
                int len = ((f[i + 2] & 255) << 8) | (f[i + 3] & 255);
                boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
                if (sof) {
                    int height = ((f[i + 5] & 255) << 8) | (f[i + 6] & 255);
                    int width = ((f[i + 7] & 255) << 8) | (f[i + 8] & 255);
                    return new int[]{width, height};
                }
                i += 2 + len;
            }
        }
        return new int[]{0, 0};
    }

    private static int int32(byte[] f, int at) {
        return ((f[at] & 255) << 24) | ((f[at + 1] & 255) << 16) | ((f[at + 2] & 255) << 8) | (f[at + 3] & 255);
    }
}
