/*
 * Iterates with a three-state flag: hasNext reads one element ahead and marks it Ready, and next
 * returns that element and resets the flag to NotReady so the following hasNext reads again.
 * hasNext only works when the instance is a RingBuffer.a, whose buffer it reads and whose index
 * and count it advances.
 */
package unnamed

abstract class AbstractIterator<T> : Iterator<T> {
    private var state = State.NotReady
    private var nextValue: T? = null

    override fun hasNext(): Boolean {
        require(state != State.Failed)
        when (state) {
            State.Done -> return false
            State.Ready -> return true
            else -> {
                // The state is set to Failed before the read, so if the read throws, the require
                // above makes every later call throw.
                state = State.Failed
                // The next element is taken from the ring buffer that this iterator walks
                val iterator = this as RingBuffer.a<*>
                if (iterator.count == 0) {
                    state = State.Done
                } else {
                    val ringBuffer = iterator.ringBuffer
                    @Suppress("UNCHECKED_CAST")
                    nextValue = ringBuffer.buffer[iterator.index] as T
                    state = State.Ready
                    // The index wraps modulo capacity: with capacity 4 and index 3, the next read
                    // comes from slot 0.
                    iterator.index = (iterator.index + 1) % ringBuffer.capacity
                    iterator.count--
                }
                return state == State.Ready
            }
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }
}
