/*
 * Combines Kotlin reflection's CallableDescriptor with DescriptorSource in one type.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;

public interface CallableDescriptorRef extends CallableDescriptor, DescriptorSource {
}
