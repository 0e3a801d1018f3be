/*
 * Supplies an empty list as its result every time it is read.
 */
package unnamed

object EmptyListProvider : ResultSupplier<Any?> {
  override val result: Any? get() {
    return emptyList<Any>()
  }
}
