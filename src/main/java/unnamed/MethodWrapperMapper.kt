package unnamed

import java.lang.reflect.Method

/** Wraps a reflected method. */
private object MethodWrapperMapper : Function1<Method, nx3> {
	/**
	 * Builds a new nx3 on every call; wrappers are not cached.
	 */
	override fun invoke(method: Method): nx3 = nx3(method)
}
