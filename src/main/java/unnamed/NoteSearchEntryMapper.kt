/*
 * Rx mapping function that casts its input to a list of NoteSearchEntry and converts each entry
 * through the repository for the fixed teamIndex.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.note.NoteSearchEntry
import io.reactivex.functions.Function

class NoteSearchEntryMapper<T, R>(private val repository: NoteRepository, private val teamIndex: Long) : Function<T, R> {
	@Suppress("UNCHECKED_CAST")
	override fun apply(items: T & Any): R {
		return (items as List<NoteSearchEntry>)
				.map { repository.mapSearchEntry(teamIndex, it) } as R
	}
}
