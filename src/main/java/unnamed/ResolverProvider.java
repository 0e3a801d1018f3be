package unnamed;

/** Hands out the image request that shows an item. */
public interface ResolverProvider {
    ImageRequest resolve(ImageLoader loader);
}
