package unnamed

class JavaClassResolver : JavaClassFinder {
    /**
     * Must be assigned before resolveClass runs, or lateinit access throws.
     */
    lateinit var resolver: ClassResolver

    override fun resolveClass(javaClass: JavaClass): ArgumentNode? {
        return resolver.resolveClass(javaClass)
    }
}
