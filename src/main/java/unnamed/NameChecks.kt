/*
 * Bundles a set of checks with what they apply to: one name or a list of names, plus an extra
 * check run against a function descriptor.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.util.Check

class NameChecks private constructor(
    val name: Name?,
    val receiverType: Regex?,
    val nameList: Collection<Name>?,
    val additionalChecks: FunctionDescriptor.() -> String?,
    vararg val checks: Check) {

    /**
     * Matches a single name; receiverType and nameList stay null, and additionalChecks defaults to
     * a lambda returning null.
     */
    constructor(
        name: Name,
        checks: Array<out Check>,
        additionalChecks: FunctionDescriptor.() -> String? = { null }
    ) : this(name, null, null, additionalChecks, *checks)

    /**
     * Matches any name in the list; name and receiverType stay null.
     */
    constructor(
        nameList: Collection<Name>,
        checks: Array<out Check>,
        additionalChecks: FunctionDescriptor.() -> String? = { null }
    ) : this(null, null, nameList, additionalChecks, *checks)
}
