package unnamed

import com.dorvira.teamup.api.retrofit.response.note.NoteSearchEntry

/**
 * Maps a page of inbox search results; it is NoteSearchEntryMapper.
 */
typealias InboxSearchMapper = NoteSearchEntryMapper<List<NoteSearchEntry>, List<NoteSearchSimple>>
