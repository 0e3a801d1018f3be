/*
 * Declares a Source that also exposes a Name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

interface NamedEntity : Source {
    val name: Name
}
