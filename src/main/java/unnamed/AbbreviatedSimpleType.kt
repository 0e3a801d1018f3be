/*
 * Wraps a simple type together with an abbreviation type; each replace call returns a new wrapper
 * instead of changing this one.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.SimpleType

public class AbbreviatedSimpleType(
        override val delegate: SimpleType,
        val abbreviation: SimpleType
) : SimpleTypeBase() {

    override fun replaceAnnotations(newAnnotations: Annotations): AbbreviatedSimpleType =
            AbbreviatedSimpleType(delegate.replaceAnnotations(newAnnotations), abbreviation)

    /**
     * Both types get the new nullability, unlike replaceAnnotations, which leaves the abbreviation
     * as it was.
     */
    override fun replaceNullability(newNullability: Boolean): AbbreviatedSimpleType =
            AbbreviatedSimpleType(delegate.replaceNullability(newNullability), abbreviation.replaceNullability(newNullability))

}
