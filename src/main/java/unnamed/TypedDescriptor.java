/*
 * Descriptor contract that adds a type and a base color source.
 */
package unnamed;

public interface TypedDescriptor extends ClassDescriptor {
    @Override
    BaseColorSource getBaseColorSource();

    AbstractDescriptorKey getType();
}
