/*
 * Simple type key that acts as its own delegate, so key equality compares these types directly.
 */
package unnamed

abstract class AbstractSimpleType : AbstractDescriptorKey() {

    abstract fun withAnnotations(newAnnotations: Annotations): AbstractSimpleType

    abstract fun withNullability(newNullability: Boolean): AbstractSimpleType

    final override fun getDelegate(): AbstractSimpleType = this

}
