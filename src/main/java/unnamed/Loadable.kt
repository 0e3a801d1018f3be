/*
 * Contract for a container exposing its data together with empty, loading and message states.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated

interface Loadable<T> : Container, Annotated, Classifier {

    fun getData(): T

    fun isEmpty(): Boolean

    fun isLoading(): Boolean

    fun getMessage(): String
}
