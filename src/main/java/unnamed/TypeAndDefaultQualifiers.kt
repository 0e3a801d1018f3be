package unnamed

/**
 * Pairs a type with its default qualifiers, which may be null.
 */
data class   TypeAndDefaultQualifiers(val type: AbstractDescriptorKey, val defaultQualifiers: DefaultQualifiers?)
