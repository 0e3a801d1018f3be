/*
 * Ignores its AbstractDescriptor2 argument and always returns the result it was built with.
 */
package unnamed

class ConstantReturner(val result: AbstractDescriptorKey) : Function1<AbstractDescriptor2, AbstractDescriptorKey> {
    override fun invoke(p1: AbstractDescriptor2): AbstractDescriptorKey {
        return result
    }
}
