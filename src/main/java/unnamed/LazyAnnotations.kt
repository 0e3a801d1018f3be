package unnamed

public open class LazyAnnotations(storageManager: StorageManager, compute: ResultSupplier<List<AnnotationWithTarget>>) : Annotations {

    private val annotations: List<AnnotationWithTarget> by storageManager.createLazyValue(compute)

    override fun findAnnotation(fqName: FqName): TypedAnnotatedDescriptor? {
        // Only annotations without a use-site target are found here; targeted ones come from
        // getUseSiteAnnotations.
        return annotations.firstOrNull { it.target == null && it.annotation.name == fqName }?.annotation
    }

    override fun isEmpty(): Boolean = annotations.isEmpty()

    /**
     * Iteration skips targeted entries as findAnnotation does, while getAllAnnotations returns
     * both kinds.
     */
    override fun iterator(): Iterator<TypedAnnotatedDescriptor> =
            annotations.asSequence().filter {
                it.target == null
            }.map {
                it.annotation
            }.iterator()

    override fun getAllAnnotations(): List<AnnotationWithTarget> {
        return annotations
    }

    override fun getUseSiteAnnotations(): List<AnnotationWithTarget> {
        return annotations.filter { it.target != null }
    }
}
