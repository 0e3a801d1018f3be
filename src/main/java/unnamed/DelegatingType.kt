/*
 * Simple type forwarding to a delegate: changing nullability rebuilds from the delegate and
 * reapplies current annotations, and new annotations wrap this in AnnotatedDelegate. Unchanged
 * values return this.
 */
package unnamed

abstract class DelegatingType(override val delegate: AbstractSimpleType) : SimpleTypeBase() {
    override fun withNullability(newNullability: Boolean): AbstractSimpleType =
            if (newNullability == isNullable) this
            else delegate.withNullability(newNullability).withAnnotations(annotations)
    override fun withAnnotations(newAnnotations: Annotations): DelegatingType =
            if (newAnnotations !== annotations) AnnotatedDelegate(this, newAnnotations) else this
}
