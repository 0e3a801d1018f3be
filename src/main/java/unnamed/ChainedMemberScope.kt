package unnamed

/**
 * Merges several scopes. Lookups run over them in list order, and toString returns debugName.
 */
class ChainedMemberScope(private val debugName: String, private val scopes: List<ClassifierDescriptor>) : ClassifierDescriptor {

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> {
        val result: Collection<SimpleFunctionDescriptor>
        // With no scopes, an empty set is returned without touching the accumulator.
        if (this.scopes.isEmpty()) {
            result = emptySet()
        } else {
            var scopesList: Collection<SimpleFunctionDescriptor>? = null
            for (scope in this.scopes) {
                scopesList = SequenceFunctions.plus(
                        scopesList,
                        scope.getContributedFunctions(name, location)
                )
            }
            // The accumulator starts null, so fall back to an empty set if plus left it null.
            result = scopesList ?: emptySet()
        }

        return result
    }


    override fun toString(): String {
        return this.debugName
    }

    /**
     * The first classifier that is not an external NestedClassifier wins at once. External ones
     * are kept only as a fallback, and the earliest one is kept. Example: A yields an external X
     * and B yields a plain X, so B's X is returned.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): BaseTypeNode? {
        var found: BaseTypeNode? = null
        for (scope in this.scopes) {
            val classifier = scope.getContributedClassifier(name, location)
            if (classifier != null) {
                if (classifier !is NestedClassifier || !classifier.isExternal) {
                    found = classifier
                    break
                } else if (found == null) {
                    found = classifier
                }
            }
        }

        return found
    }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        val result: Collection<PropertyDescriptor>
        if (this.scopes.isEmpty()) {
            result = emptySet()
        } else {
            var scopesList: Collection<PropertyDescriptor>? = null

            for (scope in this.scopes) {
                scopesList = SequenceFunctions.plus(scopesList, scope.getContributedVariables(name, location))
            }

            result = scopesList ?: emptySet()
        }

        return result
    }

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<BaseColorSource> {
        val result: Collection<BaseColorSource>
        if (this.scopes.isEmpty()) {
            result = emptySet()
        } else {
            var scopesList: Collection<BaseColorSource>? = null

            for (scope in this.scopes) {
                scopesList = SequenceFunctions.plus(scopesList, scope.getContributedDescriptors(kindFilter, nameFilter))
            }

            result = scopesList ?: emptySet()
        }

        return result
    }

    override fun getClassifierNames(): Set<Name> {
        // LinkedHashSet drops duplicate names and keeps the order in which scopes first supplied
        // them.
        val set = LinkedHashSet<Name>()
        for (scope in this.scopes) {
            CollectionUtils.addAll(set, scope.getClassifierNames())
        }
        return set
    }

    override fun getFunctionNames(): Set<Name> {
        val set = LinkedHashSet<Name>()
        for (scope in this.scopes) {
            CollectionUtils.addAll(set, scope.getFunctionNames())
        }
        return set
    }

}
