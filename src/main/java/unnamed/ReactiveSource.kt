package unnamed

import kotlin.reflect.KCallable

/**
 * Declares no members of its own. It only joins KCallable and Function under one type.
 */
interface ReactiveSource<T> : KCallable<T>, Function<T>
