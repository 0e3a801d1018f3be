package unnamed

object ReceiverTypeGetter : Function1<MemberDescriptor, AbstractDescriptorKey> {
    /**
     * Throws NullPointerException when the descriptor has no extension receiver parameter.
     */
    override fun invoke(descriptor: MemberDescriptor): AbstractDescriptorKey =
            descriptor.extensionReceiverParameter!!.type
}
