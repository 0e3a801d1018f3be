/*
 * Supplies owner.outer's primary value combined with its secondary value through plus.
 */
package unnamed

class CombinedListProvider(private val owner: RunnableOwner) : ResultSupplier {
  override fun getResult(): Any {
    return owner.outer.primary() + owner.outer.secondary()
  }
}
