package unnamed

/**
 * As a data class, equality and hashCode compare all four fields together.
 */
internal data class ClassData(
        val nameResolver: NameResolver,
        val classProto: ClassProto,
        val metadataVersion: VersionNumber,
        val sourceElement: SourceInfoProvider
)
