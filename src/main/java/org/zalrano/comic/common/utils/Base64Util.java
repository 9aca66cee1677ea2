/*
 * Bitmap helpers for base64 image text such as the captcha blob. base64ToBitmap strips any prefix,
 * decodes the bytes and throws instead of returning null. gcBitmap frees a bitmap that the caller
 * no longer draws.
 */
package org.zalrano.comic.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 image decoding, and freeing of the bitmaps it makes.
 */
public class Base64Util {

    private Base64Util() {
    }

    /**
     * Decodes base64 image data into a Bitmap. Anything up to the last comma (a data URI head such
     * as "data:image/png;base64," or just the comma) is dropped first. Throws
     * IllegalArgumentException when the text is not base64 or not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        // lastIndexOf returns -1 when there is no comma, and the +1 then keeps the whole string.
        String data = base64.substring(base64.lastIndexOf(',') + 1).trim();
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for bytes it cannot decode as an image.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image");
        }
        return bitmap;
    }

    /**
     * Recycles the bitmap unless it is null or already recycled; it must not be drawn afterwards.
     */
    public static void gcBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
