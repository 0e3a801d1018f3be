/*
 * Takes file and feed pairs, then loads the owner of each file as a user of the param's team. It
 * hands those users and the pairs to FeedItemMapper, which builds the search results.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.Single
import io.reactivex.functions.Function

class FeedSearchResultMapper(
    private val fileRepository: FileSearchUseCase,
    val fileParams: FileSearchUseCase.Param
) : Function<List<Pair<FileInfo, FileFeed>>, Single<List<FileSearchResult>>> {

    override fun apply(files: List<Pair<FileInfo, FileFeed>>): Single<List<FileSearchResult>> =
        fileRepository.userRepository.getDatabaseUsers2(fileParams.teamIndex, files.map { (file, _) -> file.owner }).map(FeedItemMapper(this, files))
}
