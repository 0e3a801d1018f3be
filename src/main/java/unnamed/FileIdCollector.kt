package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Single
import io.reactivex.functions.Function

class FileIdCollector(val owner: FileSearchUseCase,
                      val request: FileSearchUseCase.Param)
    : Function<List<Pair<FileInfo, CategoryChat>>, Single<List<SearchedChatFile>>> {

    /**
     * The second element of each input pair is dropped; only the FileInfo is used.
     */
    override fun apply(files: List<Pair<FileInfo, CategoryChat>>): Single<List<SearchedChatFile>> {

        // Collect the owner of each file
        val userIds = files.map { it.first.owner }

        // Load the owners and map them together with the files
        return owner.userRepository.getDatabaseUsers2(request.teamIndex, userIds)
            .map(UserFileMapper(this, files))
    }
}
