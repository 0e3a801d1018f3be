/*
 * Fetches event or chat configuration, or both, from the REST API and writes each received value
 * into the preference holder. The work is returned as a Completable chosen by the request enum.
 * For BOTH, andThen starts the chat fetch only after the event fetch completes, so a failed event
 * fetch ends the chain and no chat values are written.
 */
package unnamed

import com.dorvira.teamup.data.model.ChatEventConfig
import com.dorvira.teamup.data.model.EventConfig
import io.reactivex.Completable

class EventChatConfigUseCase(
    private val restApi: ApiClient,
    private val configPref: PreferenceHolder
) : CompletableUseCase<EventChatConfigUseCase.Request2> {

    enum class Request2 {
        EVENT,
        CHAT,
        BOTH
    }

    override fun execute(parameter: Request2): Completable {
        return when (parameter) {
            Request2.EVENT -> {
                getEventConfig2()
            }
            Request2.CHAT -> {
                getChatConfig2()
            }
            Request2.BOTH -> {
                getEventConfig2().andThen(getChatConfig2())
            }
        }
    }

    private fun getEventConfig2(): Completable {
        return restApi.eventConfigApi.getEventConfigs()
            .flatMapCompletable { data: EventConfig ->
                configPref.setLpIdleTime(data.lpIdleTime)
                configPref.setLpWaitTimeout(data.lpWaitTimeout)
                // Returning an already-complete Completable makes this step finish right after the
                // preferences are written.
                Completable.complete()
            }
    }

    private fun getChatConfig2(): Completable {
        return restApi.edgeApi.getChatConfigs().flatMapCompletable { data: ChatEventConfig ->
            configPref.setRoomMaxUserCount(data.roomMaxUserCount)
            configPref.setRoomNameUserCount(data.roomNameUserCount)
            configPref.setNoteMaxUserCount(data.noteMaxUserCount)
            Completable.complete()
        }
    }
}
