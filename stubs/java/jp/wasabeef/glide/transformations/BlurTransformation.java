// Small working replacement of glide-transformations' BlurTransformation for Glide 3: scales the
// bitmap down by the sampling factor, then blurs it with three box-blur passes in plain Java (close
// to a Gaussian blur of the given radius).
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private static final int PASSES = 3;

    private final int radius;
    private final int sampling;

    /** radius: blur radius in px of the scaled-down bitmap; sampling: down-scale factor (>= 1). */
    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / (float) toTransform.getWidth(), height / (float) toTransform.getHeight());
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        if (radius > 0) {
            int[] pixels = new int[width * height];
            int[] temp = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < PASSES; i++) {
                blurLines(pixels, temp, width, height, 1, width);   // rows
                blurLines(temp, pixels, height, width, width, 1);   // columns
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * Box-blurs lineCount lines of length len from src into dst, each channel separately; step is
     * the index distance between neighbours in a line, lineStep between line starts. Pixels past
     * an edge repeat the edge pixel.
     */
    private void blurLines(int[] src, int[] dst, int len, int lineCount, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lineCount; line++) {
            int base = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[base + clamp(i, len) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int out = src[base + clamp(i - radius, len) * step];
                int in = src[base + clamp(i + radius + 1, len) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
