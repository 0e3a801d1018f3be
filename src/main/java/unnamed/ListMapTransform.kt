package unnamed

import io.reactivex.functions.Function

class ListMapTransform<T, R>(
    private val owner: ListMapper
) : Function<T, R> {

    // Maps every element of the incoming list with the owner's current mapper
    @Suppress("UNCHECKED_CAST")
    override fun apply(oldItems: T): R {
        // Read once per apply, so a whole list goes through one mapper.
        val mapper = owner.mapper
        return (oldItems as List<Any?>).map {
            mapper(it)
        } as R
    }
}
