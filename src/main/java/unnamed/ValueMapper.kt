package unnamed

import io.reactivex.functions.Function

/** A mapping step of a stream. */
interface ValueMapper<T, R> : Function<T, R>
