/*
 * Maps a list of FileInfo to a new list of their id strings, in the same order.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.functions.Function

object FileInfoUrlMapper : Function<List<FileInfo>, List<String>> {
    override fun apply(it: List<FileInfo>): List<String> = mutableListOf<String>().apply { it.forEach { add(it.id) } }
}
