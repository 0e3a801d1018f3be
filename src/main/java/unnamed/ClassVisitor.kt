package unnamed

internal interface ClassVisitor {

  /**
   * Accepts every class descriptor and does nothing with it.
   */
  object NoopClassVisitor : ClassVisitor {
    fun visitClassDescriptor(classDescriptor: ClassRecord) {}
  }

}
