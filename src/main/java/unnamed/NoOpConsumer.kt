package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Consumer

class NoOpConsumer<T> : Consumer<TeamInfo> {
    override fun accept(value: TeamInfo) {
        // 아무 작업도 하지 않는다.
    }

    companion object {
        /**
         * One shared instance, as accept keeps no state.
         */
        val INSTANCE = NoOpConsumer<Any>()
    }
}
