package unnamed

/**
 * Qualifier with a flag; isForWarningOnly is false unless passed explicitly.
 */
data class NullabilityQualifierWithMigrationStatus(
    val qualifier: wg3,
    val isForWarningOnly: Boolean = false
)
