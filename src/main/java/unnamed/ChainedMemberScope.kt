/*
 * Merges an ordered list of member scopes into one scope. Function, variable and descriptor
 * lookups fold each scope's results together with ScopeUtilsKt.concat, and name queries union
 * every scope's names. Classifier lookup is the exception: it stops at the first non-expect match.
 * The order of the scopes list therefore sets both the order of results and which classifier wins,
 * and recordLookup is sent to every scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.ScopeUtilsKt

/**
 * debugName is only returned by toString, and lookups go through scopes from first to last.
 */
class ChainedMemberScope(private val debugName: String, private val scopes: List<MemberScope>) : MemberScope {

    /**
     * Asks each scope for functions with this name and folds each answer into one accumulator, in
     * list order; with no scopes it returns an empty set without asking anything.
     */
    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> {
        val result: Collection<SimpleFunctionDescriptor>
        if (this.scopes.isEmpty()) {
            result = emptySet()
        } else {
            // The accumulator starts as null so that the first scope's collection can seed it
            // through concat.
            var scopesList: Collection<SimpleFunctionDescriptor>? = null
            for (scope in this.scopes) {
                scopesList = ScopeUtilsKt.concat(
                        scopesList,
                        scope.getContributedFunctions(name, location)
                )
            }
            // The elvis operator makes sure a non-null collection is returned even if the
            // accumulator is still null after the loop.
            result = scopesList ?: emptySet()
        }

        return result
    }


    override fun toString(): String {
        return this.debugName
    }

    /**
     * The first classifier that is not an expect ClassifierDescriptorWithTypeParameters wins at once. Expect ones
     * are kept only as a fallback, and the earliest one is kept. Example: A yields an expect X
     * and B yields a plain X, so B's X is returned.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        var found: ClassifierDescriptor? = null
        for (scope in this.scopes) {
            val classifier = scope.getContributedClassifier(name, location)
            if (classifier != null) {
                if (classifier !is ClassifierDescriptorWithTypeParameters || !classifier.isExpect) {
                    found = classifier
                    // Breaking here means later scopes are not even queried, so a plain classifier
                    // in an earlier scope hides any in later ones.
                    break
                } else if (found == null) {
                    found = classifier
                }
            }
        }

        return found
    }

    /**
     * Gathers properties the same way as getContributedFunctions: one concat fold over all scopes
     * in order, or an empty set when there are none.
     */
    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        val result: Collection<PropertyDescriptor>
        if (this.scopes.isEmpty()) {
            result = emptySet()
        } else {
            var scopesList: Collection<PropertyDescriptor>? = null

            for (scope in this.scopes) {
                scopesList = ScopeUtilsKt.concat(scopesList, scope.getContributedVariables(name, location))
            }

            result = scopesList ?: emptySet()
        }

        return result
    }

    /**
     * The same kind filter and name filter go unchanged to every scope, and their results are
     * folded together in list order.
     */
    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> {
        val result: Collection<DeclarationDescriptor>
        if (this.scopes.isEmpty()) {
            result = emptySet()
        } else {
            var scopesList: Collection<DeclarationDescriptor>? = null

            for (scope in this.scopes) {
                scopesList = ScopeUtilsKt.concat(scopesList, scope.getContributedDescriptors(kindFilter, nameFilter))
            }

            result = scopesList ?: emptySet()
        }

        return result
    }

    override fun getClassifierNames(): Set<Name> {
        // LinkedHashSet merges a name that appears in several scopes into one entry and keeps the
        // order in which names were first seen.
        val set = LinkedHashSet<Name>()
        for (scope in this.scopes) {
            // A scope that reports null classifier names adds nothing instead of failing the
            // union.
            set.addAll(scope.getClassifierNames() ?: emptySet())
        }
        return set
    }

    override fun getFunctionNames(): Set<Name> {
        val set = LinkedHashSet<Name>()
        for (scope in this.scopes) {
            set.addAll(scope.getFunctionNames())
        }
        return set
    }

    override fun getVariableNames(): Set<Name> {
        val set = LinkedHashSet<Name>()
        for (scope in this.scopes) {
            set.addAll(scope.getVariableNames())
        }
        return set
    }

    /**
     * Each scope gets the lookup, so every scope records it on its own.
     */
    override fun recordLookup(name: Name, location: LookupLocation) {
        for (scope in this.scopes) {
            scope.recordLookup(name, location)
        }
    }

}
