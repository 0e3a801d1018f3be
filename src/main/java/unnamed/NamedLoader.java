/*
 * Turns a stored name into an image request by loading it through the given loader, then applying
 * default options before returning it.
 */
package unnamed;

public final class NamedLoader implements ResolverProvider {

    private final String name;

    public NamedLoader(String name) {
        this.name = name;
    }

    @Override
    public final ImageRequest resolve(ImageLoader options) {
        ImageRequest request = options.load(this.name);
        request.applyDefaultOptions();
        return request;
    }
}
