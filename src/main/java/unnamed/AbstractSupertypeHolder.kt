/*
 * Computes a holder's supertypes lazily and only once, through the lock-based storage. The raw
 * list comes from computeSupertypes, and a post-compute step checks it twice with the loop
 * checker. The first pass checks each candidate. If nothing is left, the fallback supertype is
 * used. The second pass adds the additional supertypes and checks for cycles. Only then is the
 * final list stored. Until that happens, readers see the recursion placeholder.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.StorageManager

abstract class AbstractSupertypeHolder(storageManager: StorageManager) : SupertypeProvider {
    /**
     * allSupertypes holds the raw computed result. supertypes starts as the single recursion
     * placeholder and is replaced at the end of the post-compute step.
     */
    class SupertypesState(val allSupertypes: Collection<ClassTypeRef>) {
        var supertypes: List<ClassTypeRef> = listOf(PlaceholderTypes.recursionPlaceholder)
    }

    abstract fun computeSupertypes(): Collection<ClassTypeRef>

    open fun getAdditionalSupertypes(secondPass: Boolean): Collection<ClassTypeRef> {
        return listOf()
    }

    open fun checkSupertypeCandidate(type: ClassTypeRef) {
    }

    open fun checkSupertypeCycle(type: ClassTypeRef) {
    }

    open fun getFallbackSupertype(): ClassTypeRef? {
        return null
    }

    abstract fun getSupertypeScopeFactory(): SupertypeLoopChecks

    // For another holder, its computed supertypes plus its additional ones; otherwise the provider's own supertypes
    fun collectSupertypes(provider: SupertypeProvider, secondPass: Boolean): Collection<ClassTypeRef> {
        val holder = provider as? AbstractSupertypeHolder
        return if (holder != null) {
            // Invoking another holder's lazy value may trigger that holder's own computation. The
            // secondPass flag only affects which additional supertypes are appended.
            holder.supertypesLazyValue.invoke().allSupertypes + holder.getAdditionalSupertypes(secondPass)
        } else {
            provider.getSupertypes()
        }
    }

    /**
     * The storage manager must be a LockBasedStorage; any other implementation fails this cast
     * with ClassCastException. DefaultSupertypesFallback is passed as the factory for the
     * placeholder state.
     */
    val supertypesLazyValue: ReturnFunction<SupertypesState> = (storageManager as LockBasedStorage).let { lockBasedStorage ->
        PostComputeLazyValue(lockBasedStorage, lockBasedStorage, {
            SupertypesState(computeSupertypes())
        }, DefaultSupertypesFallback, fun(supertypes: SupertypesState) {
            var supertypesToUse: Collection<ClassTypeRef> = supertypes.allSupertypes
            (getSupertypeScopeFactory() as SupertypeLoopChecks.Default).findLoops(this, supertypesToUse, { collectSupertypes(it, false) }, { checkSupertypeCandidate(it) })

            if (supertypesToUse.isEmpty()) {
                val fallbackSupertype = getFallbackSupertype()
                // With no fallback, an empty result stays empty. For example, computeSupertypes
                // returning nothing with getFallbackSupertype null leaves supertypesToUse as
                // emptyList().
                supertypesToUse = (if (fallbackSupertype != null) listOf(fallbackSupertype) else null) ?: emptyList()
            }

            (getSupertypeScopeFactory() as SupertypeLoopChecks.Default).findLoops(this, supertypesToUse, { collectSupertypes(it, true) }, { checkSupertypeCycle(it) })
            // A result that is already a List is stored as it is; any other collection is copied
            // into a list.
            supertypes.supertypes = supertypesToUse as? List<ClassTypeRef> ?: supertypesToUse.toList()
        })
    }

    override fun getSupertypes(): List<ClassTypeRef> {
        return supertypesLazyValue.invoke().supertypes
    }
}
