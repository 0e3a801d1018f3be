/*
 * On every call, returns the parent of the holder of the owner's outer object.
 */
package unnamed

class ParentSupplier(val owner: ParentSource) : () -> Any? {
    override fun invoke(): Any? {
        return owner.outer.getHolder().getParent()
    }
}
