package unnamed

object EmptyListProvider : ResultSupplier {
  override fun getResult(): Any? {
    // Always returns an empty list, never null, despite the nullable return type.
    return emptyList<Any>()
  }
}
