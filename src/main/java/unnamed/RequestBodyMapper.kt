/*
 * Encodes a bitmap as PNG into memory and wraps the bytes in a request body typed with the
 * parameter's MIME type.
 */
package unnamed

import android.graphics.Bitmap
import io.reactivex.functions.Function
import java.io.ByteArrayOutputStream
import okhttp3.MediaType
import okhttp3.RequestBody

class RequestBodyMapper(private val param: AssetBodyPartCreator.Param): Function<Bitmap, RequestBody> {

    override fun apply(t: Bitmap): RequestBody {
        val outputStream = ByteArrayOutputStream()

        // PNG is lossless, so the quality value is ignored.
        t.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

        val requestBody = RequestBody.create(
                MediaType.parse(param.mimeType), outputStream.toByteArray())
        outputStream.close()

        return requestBody
    }
}
