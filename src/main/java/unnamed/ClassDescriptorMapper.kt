/*
 * Casts each member descriptor to ClassDescriptor and maps it with DescriptorMapping's mapper.
 */
package unnamed

object ClassDescriptorMapper : Function1<MemberDescriptor, Any?> {
    override fun invoke(classDescriptor: MemberDescriptor) = DescriptorMapping.mapper.map(classDescriptor as ClassDescriptor)
}
