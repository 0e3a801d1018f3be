package unnamed

// Kotlin metadata annotation class, resolved by name
object AnnotationClassHolder {
    /**
     * Resolved once on first access; a missing class fails that initialization.
     */
    val annotationClass: Class<out Annotation> = Class.forName("fz2") as Class<out Annotation>

    val lock = Any()
}
