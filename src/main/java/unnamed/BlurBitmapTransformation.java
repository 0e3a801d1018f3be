/*
 * Glide runs transform to build the blurred bitmap. The two boxBlur calls of each pass move the
 * data from pixels into temp and back, so the finished image is always in pixels. equals, hashCode
 * and updateDiskCacheKey depend only on the constant ID, so every instance counts as the same
 * transformation for Glide's caches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs the image for a header background: the bitmap is scaled down by SAMPLING, blurred with
 * three box-blur passes (close to a Gaussian) of RADIUS pixels each way, and handed back at that
 * small size (the view scales it up, which smooths it further).
 */
public class BlurBitmapTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.BlurBitmapTransformation.1";
    private static final int RADIUS = 10;
    private static final int SAMPLING = 4;

    public BlurBitmapTransformation(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Integer division; Math.max keeps at least one pixel, so a 3-pixel-wide source gives 1,
        // not 0.
        int width = Math.max(1, source.getWidth() / SAMPLING);
        int height = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            // The row pass writes into temp, then the column pass writes back into pixels.
            boxBlur(pixels, temp, width, height, RADIUS, true);
            boxBlur(temp, pixels, width, height, RADIUS, false);
        }
        // The pooled bitmap may hold old content, but setPixels covers its whole width by height.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can hand back the source itself, which Glide still owns, so only a
        // new copy is recycled.
        if (small != source) small.recycle();
        return result;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst; edges are clamped. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the running sums with the window around position 0; clamped indices repeat the
            // edge pixel, so with RADIUS 10 the first pixel counts 11 times.
            for (int i = -radius; i <= radius; i++) {
                int c = src[index(line, clamp(i, length), width, horizontal)];
                // Alpha uses >>> because a pixel with high alpha is a negative int.
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] =
                    ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one step: drop the pixel at i - radius, add the one at i +
                // radius + 1.
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // The column pass swaps the roles, so line is the x and i the y.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurBitmapTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
