/*
 * Builds an upload part from a bundled asset image: the asset stream opens only when the Single is
 * subscribed. The image is then decoded and flattened onto white, encoded as PNG bytes and wrapped
 * as a multipart form part.
 */
package unnamed

import com.dorvira.teamup.common.TeamUPApplication
import io.reactivex.Single
import okhttp3.MultipartBody

class AssetBodyPartCreator: SingleUseCase<MultipartBody.Part, AssetBodyPartCreator.Param> {

    data class Param(val assetPath: String, val assetName: String, val mimeType: String)

    override fun execute(parameter: Param): Single<MultipartBody.Part> {
        val context = TeamUPApplication.instance.appContext

        return Single.fromCallable(AssetStreamCallable(context, parameter, "file:///android_asset/"))
                .map(BitmapDecoder)
                .map(RequestBodyMapper(parameter))
                .map(MultipartPartMapper(parameter))
    }
}
