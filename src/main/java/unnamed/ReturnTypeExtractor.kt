/*
 * Maps a ClassDescriptor to its original and throws if that original is null.
 */
package unnamed

object ReturnTypeExtractor : Function1<ClassDescriptor, AbstractDescriptorKey> {
    override fun invoke(classDescriptor: ClassDescriptor): AbstractDescriptorKey {
        return classDescriptor.original!!
    }
}
