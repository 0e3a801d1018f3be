package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DownscaleBitmapTransform extends BitmapTransformation {
    public DownscaleBitmapTransform(Context context) {
        super();
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, when it has more
     * pixels than 1440 x 1440; otherwise returns it unchanged.
     *
     * @param pool   Bitmap pool
     * @param source Bitmap to transform
     * @return The scaled bitmap, or the source itself
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap source,
                              int width, int height) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int srcArea = srcWidth * srcHeight;
        int maxArea = 1440 * 1440;

        if (srcArea > maxArea) {
            // Dividing both sides by the square root of the area ratio keeps the aspect ratio. For
            // example, 2880 x 2880 is 4 times the limit, so the ratio is 2 and the result is 1440
            // x 1440.
            double ratio = Math.sqrt((double) srcArea / (double) maxArea);
            width = (int) (srcWidth / ratio);
            height = (int) (srcHeight / ratio);

            // Passing false disables filtering when scaling.
            return Bitmap.createScaledBitmap(source, width, height, false);
        } else {
            return source;
        }
    }

    public String getId() {
        // Glide keys cached results by this id, so changing it invalidates earlier entries.
        return "com.dorvira.teamup.util.GlideBitmapTransform";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownscaleBitmapTransform;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
