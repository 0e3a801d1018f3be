package unnamed

object SimpleNameMapper : Function1<Class<*>, Name?> {
    override fun invoke(source: Class<*>): Name? {
        // Returns null when Name.c rejects the class's simple name; otherwise passes it to Name.b.
        return source.simpleName.takeIf { Name.c(it) }?.let {
            Name.b(it)
        }
    }
}
