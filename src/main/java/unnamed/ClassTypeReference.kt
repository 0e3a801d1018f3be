/*
 * Implicit receiver that stands for an instance of one class, reporting that class's default type
 * and comparing equal by descriptor alone.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ThisClassReceiver
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassTypeReference(private val classDescriptor : ClassDescriptor, original : ClassTypeReference?) : ThisClassReceiver, ImplicitReceiver {

    override fun getType() : KotlinType {
        return classDescriptor.defaultType
    }

    override fun getClassDescriptor() : ClassDescriptor = classDescriptor

    override fun equals(other : Any?) : Boolean {
        // Equal only to another ClassTypeReference whose descriptor is equal; any other type or
        // null gives false, because the safe cast yields null and the held descriptor is non-null.
        return classDescriptor == (other as? ClassTypeReference)?.classDescriptor
    }

    override fun hashCode() : Int {
        // Hashes the descriptor alone, so hash codes agree with equals.
        return classDescriptor.hashCode()
    }

    override fun toString() : String {
        return "Class{${classDescriptor.defaultType}}" // NON-NLS
    }
}
