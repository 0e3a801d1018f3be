package unnamed

/**
 * Descriptor that also exposes an integer size.
 */
interface SizedMember : ParameterizedDescriptor {
    val size: Int
}
