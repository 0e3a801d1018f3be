/*
 * Consumer that replaces the team's tags with each received item's toString, keeping their order.
 */
package unnamed

import com.dorvira.teamup.data.model.Team
import io.reactivex.functions.Consumer

private class TeamMembersSetter(private val team: Team) : Consumer<List<Any>> {
    override fun accept(t: List<Any>) {
        team.tags = t.map { it.toString() }
    }
}
