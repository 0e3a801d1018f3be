/*
 * Orders UserStatus items by seq using compareValues. Any other item type throws
 * ClassCastException.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.UserStatus
import java.util.Comparator

internal class UserStatusComparator<T> : Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: T, o2: T) = compareValues((o1 as UserStatus).seq, (o2 as UserStatus).seq)
}
