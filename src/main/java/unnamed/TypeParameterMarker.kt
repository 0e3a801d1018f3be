/*
 * Marker interface that extends JavaType and adds no members.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType

internal interface TypeParameterMarker : JavaType
