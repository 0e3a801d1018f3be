package unnamed

interface Annotations : Iterable<TypedAnnotatedDescriptor> {

    fun findAnnotation(fqName: FqName): TypedAnnotatedDescriptor?

    fun hasAnnotation(fqName: FqName): Boolean

    fun getEntries(): List<AnnotationWithTarget>

    fun getEntryList(): List<AnnotationWithTarget>

    fun isEmpty(): Boolean

    companion object {

        /**
         * EMPTY never holds entries: every lookup finds nothing, and iteration and both entry
         * lists are empty.
         */
        val EMPTY: Annotations = object : Annotations {

            override fun findAnnotation(fqName: FqName): TypedAnnotatedDescriptor? = null

            override fun hasAnnotation(fqName: FqName): Boolean {
                return KotlinHelpers.hasAnnotation(this, fqName)
            }

            override fun iterator(): Iterator<TypedAnnotatedDescriptor> =
                EmptyList.iterator()

            override fun getEntries(): List<AnnotationWithTarget> = EmptyList

            override fun getEntryList(): List<AnnotationWithTarget> = EmptyList

            override fun isEmpty(): Boolean = true

            override fun toString(): String = "EMPTY"
        }

        /**
         * Returns the first annotation whose target equals the given target and whose name equals
         * fqName, or null when none matches or the list is empty.
         */
        fun findAnnotationForTarget(
            annotations: Annotations,
            target: AnnotationTarget,
            fqName: FqName
        ): TypedAnnotatedDescriptor? {
            val destination = ArrayList<Any>()
            for (element in annotations.getEntryList()) {
                var annotation: TypedAnnotatedDescriptor? = element.annotation
                // Entries with another target, or with no annotation, never reach the name check.
                if (!target.equals(element.target)) {
                    annotation = null
                }
                if (annotation != null) {
                    destination.add(annotation)
                }
            }
            for (element2 in destination) {
                if ((element2 as TypedAnnotatedDescriptor).name == fqName) {
                    return element2
                }
            }
            return null
        }
    }
}
