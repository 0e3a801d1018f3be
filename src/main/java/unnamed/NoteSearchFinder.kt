package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter

interface NoteSearchFinder {
    /**
     * description is a predicate over Name values. The result may be empty, and findDescriptor may
     * return null.
     */
    fun findElements(f: DescriptorKindFilter, description: (Name) -> Boolean): Collection<DeclarationDescriptor>
    fun findDescriptor(item: Name, delegateMapKey: LookupLocation): ClassifierDescriptor?
}
