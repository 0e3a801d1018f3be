/*
 * A sequence that allows one iteration: the first iterator() call atomically takes the source, and
 * any later call, even a concurrent one, throws IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T>(source: Sequence<T>) : Sequence<T> {
    private val sequence = AtomicReference<Sequence<T>?>(source)

    override fun iterator(): Iterator<T> =
            sequence.getAndSet(null)?.iterator()
                    ?: throw IllegalStateException("This sequence can be consumed only once.")
}
