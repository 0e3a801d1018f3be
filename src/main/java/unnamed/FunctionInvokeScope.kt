/*
 * Member scope for a function class descriptor whose declared functions depend on its function
 * type kind. Each declared function is built by FunctionInvokeDescriptor.Factory from the
 * containing class.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class FunctionInvokeScope(
    storageManager: StorageManager,
    containingClass: FunctionClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {

    /**
     * Function yields one descriptor created with false, SuspendFunction yields one created with
     * true, and every other kind declares no functions, giving an empty list.
     */
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> =
        when ((containingClass as FunctionClassDescriptor).functionTypeKind) {
            FunctionTypeKind.Function.INSTANCE ->
                listOf((FunctionInvokeDescriptor.Factory as FunctionInvokeDescriptor.Factory).create(containingClass as FunctionClassDescriptor, false))
            FunctionTypeKind.SuspendFunction.INSTANCE ->
                listOf((FunctionInvokeDescriptor.Factory as FunctionInvokeDescriptor.Factory).create(containingClass as FunctionClassDescriptor, true))
            else -> emptyList()
        }
}
