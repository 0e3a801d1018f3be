/*
 * Gives a MemberScope base in which every lookup finds nothing by default: no classifier, and
 * empty variable, function and descriptor collections. The function and variable name sets are
 * built from getContributedDescriptors. A subclass that overrides only that method therefore gets
 * matching name sets, and one that overrides nothing reports empty sets.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

public abstract class AbstractMemberScope : MemberScope {
    public override fun getFunctionNames(): Set<Name> {
        // Asks for function descriptors with a filter that accepts every name and keeps only
        // SimpleFunctionDescriptor instances. Their names go into a LinkedHashSet, so overloads
        // that share a name appear once and the first-seen order is kept.
        return getContributedDescriptors(DescriptorKindFilter.FUNCTIONS, (MemberScope.Companion as MemberScope.Companion).getALL_NAME_FILTER()).filterIsInstance<SimpleFunctionDescriptor>().mapTo(LinkedHashSet<Name>()) { it.getName() }
    }

    public override fun getVariableNames(): Set<Name> {
        // Built the same way from VariableDescriptor instances; with the default empty descriptor
        // list the set is empty.
        return getContributedDescriptors(DescriptorKindFilter.VARIABLES, (MemberScope.Companion as MemberScope.Companion).getALL_NAME_FILTER()).filterIsInstance<VariableDescriptor>().mapTo(LinkedHashSet<Name>()) { it.getName() }
    }

    public override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        return null
    }

    public override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return listOf()
    }

    public override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> {
        return listOf()
    }

    public override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> {
        return listOf()
    }
}
