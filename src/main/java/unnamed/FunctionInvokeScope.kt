package unnamed

class FunctionInvokeScope(
    storageManager: StorageManager,
    containingClass: FunctionClassDescriptor
) : DeclaredFunctionsScope(storageManager, containingClass) {

    /**
     * Only Function and SuspendFunction kinds get an invoke, with the boolean marking suspend;
     * every other kind declares none.
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> =
        when ((containingClass as FunctionClassDescriptor).functionKind) {
            FunctionClassDescriptor.Kind.Function ->
                listOf(InvokeFunctionDescriptor.Factory.create(containingClass as FunctionClassDescriptor, false))
            FunctionClassDescriptor.Kind.SuspendFunction ->
                listOf(InvokeFunctionDescriptor.Factory.create(containingClass as FunctionClassDescriptor, true))
            else -> emptyList()
        }
}
