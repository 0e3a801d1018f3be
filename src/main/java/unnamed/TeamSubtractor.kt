/*
 * Set difference by team index that keeps the first list's order and any duplicate entries.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

/**
 * subtractFrom의 팀 중 subtract에 없는 팀만 남겨 return.
 */
object TeamSubtractor : Function<Any, List<TeamInfo>> {

    override fun apply(
        source: Any
    ): List<TeamInfo> {
        // Input that is not a Pair throws ClassCastException here.
        val (subtractFrom, subtract) = source as Pair<ArrayList<TeamInfo>, List<TeamInfo>>

        val subtractFromIds = subtractFrom.map { it.index }.toSet()
        val subtractIds = subtract.map { it.index }.toSet()

        // For example, indexes {1,2,3} minus {2} leave {1,3}.
        val remainIds = subtractFromIds - subtractIds

        return subtractFrom.filter { remainIds.contains(it.index) }
    }
}
