package unnamed

abstract class UnresolvedTypeBase : ValueHolder<Unit>(Unit) {
    override val value: Unit
        get() = throw UnsupportedOperationException()

    companion object {
        fun create(message: String): UnresolvedTypeBase
                = UnresolvedType(message)
    }

    class UnresolvedType(val message: String) : UnresolvedTypeBase() {
        override fun resolve(module: ModuleDescriptor) = ErrorTypes.create(message)
        override fun toString() = message
    }
}
