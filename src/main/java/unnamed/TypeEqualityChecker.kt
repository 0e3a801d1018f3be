package unnamed

object TypeEqualityChecker {

    fun areTypesEqual(c1: PrimitiveImplementationsClass, c2: PrimitiveImplementationsClass): Boolean {
        return when {
            // A shared reference is equal at once. A DelegateType compared with a WrappedType is
            // never equal.
            c1 === c2 -> true
            c1 is DelegateType && c2 is DelegateType -> areClassTypesEqual(c1, c2)
            c1 is WrappedType && c2 is WrappedType -> areClassTypesEqual(c1.delegate, c2.delegate) &&
                    areClassTypesEqual(c1.argument, c2.argument)
            else -> false
        }
    }

    fun areClassTypesEqual(nt: DelegateType, nt2: DelegateType): Boolean {
        // Cheap checks come first. Arguments are compared one by one only when the sizes match and
        // the lists are different objects.
        return nt.isMarkedNullable == nt2.isMarkedNullable
                && classKind(nt) == classKind(nt2)
                && nt.typeConstructor == nt2.typeConstructor
                && nt.arguments.size == nt2.arguments.size
                && (nt.arguments === nt2.arguments || (0 until nt.arguments.size).all {
            val arg1 = nt.arguments[it]
            val arg2 = nt2.arguments[it]
            areTypeArgumentsEqual(arg1, arg2)
        })
    }

    private fun areTypeArgumentsEqual(arg1: Parameter, arg2: Parameter): Boolean {
        if (arg1.isStar != arg2.isStar) return false
        // Two star projections are equal whatever their types. Otherwise the kind must match, and
        // the type check recurses into nested arguments.
        if (arg1.isStar) return true
        if (arg1.projectionKind != arg2.projectionKind) return false

        val c1 = arg1.type
        val c2 = arg2.type

        return areTypesEqual(c1.delegate, c2.delegate)
    }
}
