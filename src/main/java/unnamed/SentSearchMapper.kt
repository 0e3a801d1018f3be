package unnamed

import com.dorvira.teamup.api.retrofit.response.note.NoteSearchEntry

/**
 * Maps a page of sent-box search results; it is NoteSearchEntryMapper.
 */
typealias SentSearchMapper = NoteSearchEntryMapper<List<NoteSearchEntry>, List<NoteSearchSimple>>
