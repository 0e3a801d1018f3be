/*
 * Sends property, classifier, function and descriptor lookups, and both name sets, to whatever
 * scope a subclass returns from delegateScope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

/**
 * Scope that forwards every lookup to [delegateScope].
 */
abstract class DelegatingScope : BaseSphereView3 {

    /**
     * delegateScope() is called again on every lookup, so a subclass can switch the target scope
     * between calls and later results follow the new target.
     */
    override fun getProperties(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return delegateScope().getProperties(name, location)
    }

    /**
     * A null from the delegate is returned unchanged.
     */
    override fun getClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        return delegateScope().getClassifier(name, location)
    }

    override fun getFunctions(name: Name, location: LookupLocation): Collection<FunctionDescriptor> {
        return delegateScope().getFunctions(name, location)
    }

    /**
     * Both filters reach the delegate as given, and no further filtering happens here.
     */
    override fun getDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> {
        return delegateScope().getDescriptors(kindFilter, nameFilter)
    }

    override fun getFunctionNames(): Set<Name> {
        return delegateScope().getFunctionNames()
    }

    override fun getPropertyNames(): Set<Name> {
        return delegateScope().getPropertyNames()
    }

    /**
     * Must not return this same object, or every forwarded call would recurse without end.
     */
    abstract fun delegateScope(): BaseSphereView3
}
