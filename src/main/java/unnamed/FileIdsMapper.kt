/*
 * Turns file and optional share info pairs into a deferred list of search results. It collects
 * each file's owner id in list order, duplicates included, and loads those users for the
 * parameter's team through the use case's user repository. It then hands the users and the
 * original pairs to FileItemMapper.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class FileIdsMapper(private val useCase: FileSearchUseCase,
                    val param: FileSearchUseCase.Param) : Function<List<Pair<FileInfo, FileShareInfo?>>, SingleSource<List<FileSearchResult>>> {

    override fun apply(list: List<Pair<FileInfo, FileShareInfo?>>): SingleSource<List<FileSearchResult>> {
        val userRepository = useCase.userRepository
        val teamIndex = param.teamIndex
        val arrayList = ArrayList<Long>(list.size)
        list.forEach { (fileInfo, _) ->
            arrayList.add(fileInfo.owner)
        }
        return userRepository.getDatabaseUsers2(teamIndex, arrayList)
                .map(FileItemMapper(this, list))
    }
}
