/*
 * Turns a Uri into ImageInfo through the owner's imageManager, stores it on the owner, sets its
 * resizedPath, and returns the stored value, null when toImageInfo gives null.
 */
package unnamed

import android.net.Uri
import com.dorvira.teamup.data.model.ImageInfo
import io.reactivex.functions.Function

class ImageUriMapper2<T, R>(private val owner: UserTeamProfileEditPresenter) : Function<T, R> {

    override fun apply(t: T): R? {

        val uri = t as Uri

        val imageInfo: ImageInfo? = owner.imageManager.toImageInfo(uri)

        owner.imageInfo = imageInfo

        imageInfo?.let { it.resizedPath = owner.imageManager.getResizedPath(it) }

        return owner.imageInfo as R?
    }

}
