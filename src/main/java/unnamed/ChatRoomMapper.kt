/*
 * Pairs each Conversation passed to apply with the NoteDetail given at construction.
 */
package unnamed

import io.reactivex.functions.Function

class ChatRoomMapper(
    private val room: NoteDetail
): Function<Conversation, Pair<NoteDetail, Conversation>> {
    override fun apply(conversation: Conversation) = Pair(room, conversation)
}
