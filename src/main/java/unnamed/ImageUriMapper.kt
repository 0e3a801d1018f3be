/*
 * Maps a picked Uri to image info through the presenter's image manager, storing the result on the
 * presenter and filling in its resized path as side effects.
 */
package unnamed

import android.net.Uri

import com.dorvira.teamup.data.model.ImageInfo

import io.reactivex.functions.Function

class ImageUriMapper(private val userTeamProfileEditPresenter: UserProfileEditPresenter): Function<Uri, ImageInfo> {
    override fun apply(t: Uri): ImageInfo? {
        userTeamProfileEditPresenter.image = userTeamProfileEditPresenter.imageManager.fromUri(t)
        return userTeamProfileEditPresenter.image?.let { imageInfo ->
            imageInfo.apply {
                resizedPath = userTeamProfileEditPresenter.imageManager.getResizedPath(imageInfo)
            }
        }.also {
            // The value returned is the presenter's image property as read here, which is null
            // when fromUri gave nothing, not the result of the let block.
            return userTeamProfileEditPresenter.image
        }
    }
}
