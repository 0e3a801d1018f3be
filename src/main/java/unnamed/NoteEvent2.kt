/*
 * Events about notes, each carrying a note index, except bulk delete, which carries which group of
 * notes to delete.
 */
package unnamed

sealed class NoteEvent2 {

    data class NoteDelete(val noteIndex: Long): NoteEvent2()

    data class NoteDeleteAll(val deleteAllType: DeleteAllType): NoteEvent2()

    data class NoteRead(val noteIndex: Long): NoteEvent2()

    data class NoteReadSelf(val noteIndex: Long): NoteEvent2()

    data class NoteNew(val noteIndex: Long): NoteEvent2()

    enum class DeleteAllType {
        UNKNOWN, INBOX, SENT, UNREAD, RESERVED, READ;
        companion object {
            /**
             * Maps an ordinal back to its constant: 1 gives INBOX, while 6 or -1 gives null.
             */
            fun fromOrdinal(value: Int): DeleteAllType?
                = DeleteAllType.values().getOrNull(value)
        }
    }
}
