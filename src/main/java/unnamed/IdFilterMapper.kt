/*
 * Removes the parameter's userIndex from a list of ids, using unchecked casts on input and output.
 */
package unnamed

import io.reactivex.functions.Function

class IdFilterMapper<T, R>(val param: GetFeedReadAndUnreadUsers.Parameter) : Function<T, R> {
    override fun apply(t: T & Any): R {
        val userIds = t as List<Long?>
        return userIds.filter { (it != param.userIndex) } as R
    }
}
