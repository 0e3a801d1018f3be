package unnamed

import com.dorvira.teamup.data.model.FileInfo
import unnamed.SingleSource
import io.reactivex.functions.Function

class FileIdsMapper(private val useCase: FileSearchUseCase,
                    private val param: FileSearchUseCase.Param) : Function<List<Pair<FileInfo, FileShareInfo?>>, SingleSource<*>> {

    override fun apply(list: List<Pair<FileInfo, FileShareInfo?>>): SingleSource<*> {
        val userRepository = useCase.userRepository
        val teamIndex = param.teamIndex
        // Owner ids are collected in list order, duplicates kept, to load those users for the
        // team.
        val arrayList = ArrayList<Long>(list.size)
        list.forEach { (fileInfo, _) ->
            arrayList.add(fileInfo.owner)
        }
        // FileItemMapper receives the original pairs together with the loaded users.
        return userRepository.getDatabaseUsers2(teamIndex, arrayList)
                .map(FileItemMapper(this, list))
    }
}
