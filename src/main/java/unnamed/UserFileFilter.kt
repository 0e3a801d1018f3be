/*
 * Given a user, keeps the files of fileSource whose owner equals that user's index, in their
 * original order.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class UserFileFilter(val fileSource: PostNoteUseCase.FileSource)
    : Function<UserInfo, List<FileInfo>> {
    override fun apply(t: UserInfo): List<FileInfo> = fileSource.files.filter {
        it.owner == t.index
    }
}
