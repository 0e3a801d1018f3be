/*
 * Wraps the request body as a multipart form part named files[] and uses the URL-encoded asset
 * name as the file name, so "my photo.png" becomes "my+photo.png".
 */
package unnamed

import io.reactivex.functions.Function
import java.net.URLEncoder
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MultipartPartMapper(private val param: AssetBodyPartCreator.Param)
    : Function<RequestBody, MultipartBody.Part> {

    override fun apply(t: RequestBody): MultipartBody.Part =
            MultipartBody.Part.createFormData(
                    "files[]", URLEncoder.encode(param.assetName, "UTF-8"), t)
}
