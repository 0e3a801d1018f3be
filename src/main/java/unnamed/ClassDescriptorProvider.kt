/*
 * Builds a new abstract interface descriptor each time it is invoked, using the factory's module
 * and the shared storage. The descriptor takes its name from ClassFactory.className and has one
 * supertype, the module's base type. It gets a CloneFunctionDescriptor as its member scope, an
 * empty constructor set and no primary constructor.
 */
package unnamed

class ClassDescriptorProvider(private val factory: ClassFactory,
                              private val storage: Storage) : () -> EmptyClassDescriptor {

    override fun invoke(): EmptyClassDescriptor {
        val descriptor = EmptyClassDescriptor(
                factory.containerFactory.create(ClassFactory.getModule(factory)), ClassFactory.className, ClassModality.ABSTRACT, ClassType.INTERFACE, listOf(ClassFactory.getModule(factory).getTypeProvider().getBaseType()), SourceInfoProvider.NO_SOURCE, false, storage)
        val scope = CloneFunctionDescriptor(storage, descriptor)
        val constructors = emptySet<Nothing>()
        descriptor.memberScope = scope
        descriptor.constructors = constructors
        descriptor.primaryConstructor = null
        return descriptor
    }
}
