/*
 * Returns the first element of a pair cast to TeamInfo; any other type throws ClassCastException.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

object TeamInfoExtractor : Function<Pair<*, *>, TeamInfo> {

    override fun apply(pair: Pair<*, *>): TeamInfo {
        return pair.first as TeamInfo
    }
}
