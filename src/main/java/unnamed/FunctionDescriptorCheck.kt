/*
 * Defines a closed set of Check implementations that test which receivers a function descriptor
 * has. Each object supplies its own predicate and failure text. The shared invoke turns the
 * boolean check into a nullable message.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.util.Check

/**
 * invoke returns the description only for functions that fail check; null means the function can
 * be picked.
 */
sealed class FunctionDescriptorCheck(private val description: String): Check {
    override fun getDescription(): String = description

    override fun invoke(functionDescriptor: FunctionDescriptor): String? {
        return if (!check(functionDescriptor)) description else null
    }

    abstract override fun check(functionDescriptor: FunctionDescriptor): Boolean

    object MemberFunctionCheck: FunctionDescriptorCheck("must be a member function") {
        override fun check(functionDescriptor: FunctionDescriptor): Boolean {
            // Passes only when the function has a dispatch receiver, so an extension or top-level
            // function fails this check.
            return functionDescriptor.dispatchReceiverParameter != null
        }
    }

    object MemberOrExtensionCheck: FunctionDescriptorCheck("must be a member or an extension function") {
        override fun check(functionDescriptor: FunctionDescriptor): Boolean {
            // Either receiver is enough; a top-level function that is not an extension has neither
            // and fails.
            return functionDescriptor.dispatchReceiverParameter != null || functionDescriptor.extensionReceiverParameter != null
        }
    }
}
