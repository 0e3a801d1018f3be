/*
 * Collects upload metadata. One method reads a video's name, path and MIME type from the media
 * content provider. The other builds file info entries from local paths, reading sizes from disk
 * and picking a media type.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UploadVideoInfo
import java.io.File

/**
 * 업로드할 파일의 정보를 읽는 헬퍼 클래스
 */
class UploadInfoReader(private val context: Context) {

    /**
     * 업로드할 비디오의 정보를 읽는다
     * @param videoUri
     * @return A data model of video ([UploadVideoInfo]), or null if it cannot be read
     */
    fun readVideoInfo(videoUri: Uri): UploadVideoInfo? {
        var cur: Cursor? = null
        var result: UploadVideoInfo? = null

        try {
            val projection = arrayOf(
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID)

            // Any exception from the query or the reads below, such as reading from an empty
            // cursor, is caught and turns the result into null.
            cur = context.contentResolver.query(videoUri, projection, null, null, null)
            if (cur != null) {
                cur.moveToFirst()

                val displayNameIndex = cur.getColumnIndex(projection[0])
                val mimeTypeIndex = cur.getColumnIndex(projection[1])
                val dataIndex = cur.getColumnIndex(projection[2])

                val videoFile = UploadVideoInfo().apply {
                    fileName = cur.getString(displayNameIndex)
                    filePath = cur.getString(dataIndex)
                    mimeType = cur.getString(mimeTypeIndex)
                }
                val mimeType = videoFile.mimeType
                // A video whose MIME type comes back null is treated as unreadable and yields
                // null.
                if (mimeType != null) {
                    result = videoFile
                }
            }
        } catch (ex: Exception) {
            result = null
        } finally {
            // The cursor is closed on every path, including the failure path.
            cur?.close()
        }

        return result
    }

    /**
     * Helper function to create a list of file information.
     *
     * @param uploadFilePaths A list of upload file paths
     */
    fun toFileInfos(uploadFilePaths: List<String>): List<FileInfo> {
        return uploadFilePaths.map {
            val item = FileInfo().apply {
                uploadFilePath = it
                uploadFileName = File(it).name
                name = uploadFileName
                uploadFileMimeType = FileSizeFormatter.getMimeType(FileSizeFormatter.getExtension(name))
                // File.length returns 0 for a path that does not exist, so a missing file gets
                // size 0 rather than an error.
                size = File(it).length()

                // Falls back to MediaTypeFunction, which runs after name, MIME type and size are
                // set on this entry. If that also gives null, the type becomes "normal".
                type = this.type
                        ?: MediaTypeFunction(this)()
                        ?: "normal"
            }
            return@map item
        }
    }
}
