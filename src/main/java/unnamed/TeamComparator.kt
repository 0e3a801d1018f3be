/*
 * Orders elements cast to Team by name, and compareValues puts null names first.
 */
package unnamed

import com.dorvira.teamup.data.model.Team

class TeamComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        return compareValues((a as Team).name, (b as Team).name)
    }
}
