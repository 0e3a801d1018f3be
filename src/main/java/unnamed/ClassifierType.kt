package unnamed

/**
 * A null outerType ends the chain of enclosing types.
 */
class ClassifierType(
    val classifierDescriptor: ClassifierDescriptorRef,
    val arguments: List<TypeArgument>,
    val outerType: ClassifierType?
)
