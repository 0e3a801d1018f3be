package unnamed

import io.reactivex.functions.Function

/** A tick of the one-time code's countdown (0, 1, 2 ...) as the seconds left of expiredTimeSec. */
class CountdownMapper(private val expiredTimeSec: Long) : Function<Long, Long> {
    override fun apply(tick: Long): Long = expiredTimeSec - tick
}
