package unnamed;

/**
 * Combines the two interfaces and adds no members.
 */
public interface CallableDescriptorRef extends CallableDescriptor, DescriptorSource {
}
