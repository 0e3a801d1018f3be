/*
 * Classifies a file's upload path as "image", "video" or null by the prefix of its MIME type.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

class MediaTypeFunction(val file: FileInfo) : () -> String? {
    override fun invoke(): String? {
        val mimeType: String? = file.uploadFilePath?.let { path ->
            ViewUtils.getMimeType(path)
        }
        // Stays null when there is no upload path, no MIME type, or another type such as audio.
        var mediaType: String? = null
        if (mimeType != null) {
            if (mimeType.startsWith("image")) {
                mediaType = "image"
            } else if (mimeType.startsWith("video")) {
                mediaType = "video"
            }
        }
        return mediaType
    }
}
