package unnamed

internal class AnnotationList(val annotations: List<TypedAnnotatedDescriptor>) : Annotations {

    /**
     * Wrappers are built once, in annotation order, and each starts with a null target.
     */
    private val wrappers = annotations.map{ AnnotationWithTarget(it, null) }

    override fun findAnnotation(fqName: FqName): TypedAnnotatedDescriptor? {
        return JsonUtils.findAnnotation(this, fqName)
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return JsonUtils.hasAnnotation(this, fqName)
    }

    override fun isEmpty(): Boolean {
        return annotations.isEmpty()
    }

    override fun iterator(): Iterator<TypedAnnotatedDescriptor> {
        return annotations.iterator()
    }

    override fun getEntryList(): List<AnnotationWithTarget> {
        // The non-null assertion cannot fail, because the filter keeps only wrappers that have a
        // target.
        return wrappers.filter { it.target != null }.map { AnnotationWithTarget(it.annotation, it.target!!) }
    }

    override fun getEntries(): List<AnnotationWithTarget> {
        return wrappers
    }

    override fun toString(): String {
        return annotations.toString()
    }
}
