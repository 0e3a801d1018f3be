/*
 * Zero-argument function that returns the value given at construction on every call.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ConstantValueProvider(
  private val value: Any?
): Lambda<Any?>(0), Function0<Any?> {
  override fun invoke(): Any? = value
}
