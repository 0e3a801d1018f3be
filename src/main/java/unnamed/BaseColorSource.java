package unnamed;

/**
 * Something that resolves to the value it stands for.
 */
public interface BaseColorSource {
    Object resolve();
}
