package unnamed

class ParameterTypeMapper(private val parameter: CombinedInterface) :
    Function1<MemberDescriptor, AbstractDescriptorKey> {

    /**
     * The parameter's index must be within the descriptor's value parameter list.
     */
    override fun invoke(descriptor: MemberDescriptor): AbstractDescriptorKey {
        val parameterDescriptor = descriptor.valueParameters[(parameter as IndexedParameter).index]
        return (parameterDescriptor as CombinedInterface).type
    }
}
