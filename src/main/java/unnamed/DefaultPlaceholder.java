package unnamed;

/**
 * Adds no members; behaves exactly as FragmentManager2.
 */
public class DefaultPlaceholder extends FragmentManager2 {
}
