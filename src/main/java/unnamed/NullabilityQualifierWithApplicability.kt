/*
 * Pairs a nullability qualifier with the applicability types it covers, and gives the pair value
 * equality over both fields.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType

/**
 * This class represents a nullability qualifier with information
 * about applicability types that this qualifier can be applied to.
 */
class NullabilityQualifierWithApplicability(
    val nullabilityQualifier: NullabilityQualifierWithMigrationStatus,
    val qualifierApplicabilityTypes: Collection<AnnotationQualifierApplicabilityType>
) {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullabilityQualifierWithApplicability) return false

        if (nullabilityQualifier != other.nullabilityQualifier) return false
        // Uses the collections' own equals, so whether order matters depends on the concrete
        // collection type passed in.
        if (qualifierApplicabilityTypes != other.qualifierApplicabilityTypes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nullabilityQualifier.hashCode()
        // Combines both field hashes with the factor 31, matching equals, which compares the same
        // two fields.
        result = 31 * result + qualifierApplicabilityTypes.hashCode()
        return result
    }

    override fun toString(): String {
        return "NullabilityQualifierWithApplicability(nullabilityQualifier=$nullabilityQualifier, qualifierApplicabilityTypes=$qualifierApplicabilityTypes)"
    }


}
