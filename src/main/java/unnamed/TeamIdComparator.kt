/*
 * Orders items by Team index; each item must be a Team for the cast.
 */
package unnamed

import com.dorvira.teamup.data.model.Team

class TeamIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Team).index, (o2 as Team).index)
    }
}
