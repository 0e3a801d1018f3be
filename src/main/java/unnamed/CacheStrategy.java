package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * How an image request keeps its result on disk, as Glide's DiskCacheStrategy.
 */
public enum CacheStrategy {
    // the transformed result only
    RESULT(DiskCacheStrategy.RESOURCE);

    public final DiskCacheStrategy strategy;

    CacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
