package unnamed

/**
 * Keeps only ClassDescriptor instances; any other data is rejected.
 */
object DataItemFilter : (BaseColorSource) -> Boolean {

  override fun invoke(data: BaseColorSource): Boolean {
    return data is ClassDescriptor
  }

}
