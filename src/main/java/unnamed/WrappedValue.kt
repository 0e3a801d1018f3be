/*
 * Abstract ValueHolder subtype that passes its constructor value straight to ValueHolder.
 */
package unnamed

abstract class WrappedValue<T>(
        /**
         * Actual value.
         */
        value: T
) : ValueHolder<T>(value)
