/*
 * Supplies a member scope for a class descriptor that declares exactly one function, "clone",
 * built with Kotlin reflection's internal descriptor API. GivenFunctionsMemberScope calls
 * computeDeclaredFunctions and uses the storage manager to hold the returned list.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class CloneFunctionDescriptor(
    storageManager: StorageManager,
    containingClass: ClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {

    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        // The descriptor has no annotations and no source element, and it is marked as a
        // declaration rather than an override or a synthesized member.
        val descriptor = SimpleFunctionDescriptorImpl.create(
            containingClass,
            (Annotations.Companion as Annotations.Companion).getEMPTY(),
            CLONE_NAME,
            CallableMemberDescriptor.Kind.DECLARATION,
            SourceElement.NO_SOURCE
        )

        // The function has no extension receiver, type parameters or value parameters. Its
        // dispatch receiver is the containing class, it returns the built-in Any type, and it is
        // open and protected.
        descriptor.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            emptyList(),
            emptyList(),
            emptyList(),
            DescriptorUtilsKt.getBuiltIns(containingClass).anyType,
            Modality.OPEN,
            DescriptorVisibilities.PROTECTED
        )

        return listOf(descriptor)
    }

    companion object {
        /**
         * Shared by every instance so that each scope uses the same Name value.
         */
        val CLONE_NAME = Name.identifier("clone")
    }

}
