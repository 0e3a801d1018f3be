/*
 * Turns URIs shared by another app into image, video or file entries backed by local files. A file
 * URI is used in place; a content URI is copied into a random folder under the cache.
 * parseMultiple sorts each URI by MIME type into one of the three parse methods, each of which
 * goes through copy. Any read failure becomes null and the item is dropped.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import com.dorvira.teamup.data.model.ImageInfo
import com.dorvira.teamup.data.model.UploadVideoInfo
import com.dorvira.teamup.data.model.internal.Share
import java.io.File
import java.util.UUID

/**
 * Reads what another app shared: each item is copied into the cache, so it stays readable after
 * the sharing app's grant ends.
 */
class ShareUriParser(private val helper: ContextHelper) {

    /**
     * totalCount counts the URIs received and parsedCount the shares kept, so a gap between them
     * means some items failed.
     */
    class Result(val shares: ArrayList<Share>?, val totalCount: Int, val parsedCount: Int)

    fun parseImage(uri: Uri): ImageInfo? = copy(uri)?.let { file ->
        ImageInfo().apply { fileName = file.name; this.uri = uri.toString(); originalPath = file.path }
    }

    fun parseVideo(uri: Uri): UploadVideoInfo? = copy(uri)?.let { UploadVideoInfo(it.name, it.path, mimeType(uri), it.length()) }

    /** Any other file: an intent with its path under "data". */
    fun parseIntent(uri: Uri): Intent? = copy(uri)?.let { Intent().putExtra("data", it.path) }

    fun parseMultiple(intent: Intent): Result {
        // With no EXTRA_STREAM list the result is Result(null, 0, 0), not an empty list.
        val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: return Result(null, 0, 0)
        val shares = ArrayList<Share>()
        for (uri in uris) {
            // An unknown type becomes the empty string, so the item falls through to the plain
            // file branch.
            val mime = mimeType(uri)
            val share = Share()
            when {
                mime.startsWith("image/") -> parseImage(uri)?.let { share.type = 1; share.image = it }
                mime.startsWith("video/") -> parseVideo(uri)?.let { share.type = 2; share.video = it }
                else -> parseIntent(uri)?.let { share.type = 4; share.intent = it }
            }
            // A failed parse sets neither type nor content, so only shares that hasContent accepts
            // are kept.
            if (share.hasContent()) shares.add(share)
        }
        // For example, three URIs with one unreadable give a list of two, totalCount 3 and
        // parsedCount 2.
        return Result(shares, uris.size, shares.size)
    }

    private fun mimeType(uri: Uri): String = helper.context.contentResolver.getType(uri) ?: ""

    private fun copy(uri: Uri): File? = try {
        // A file URI is used without copying, and only if it resolves to a regular file outside
        // the app's data directory. canonicalFile resolves ".." and links before the check;
        // otherwise the result is null.
        if (uri.scheme == "file") File(uri.path!!).canonicalFile.takeIf {
            it.isFile && !it.path.startsWith(File(helper.context.applicationInfo.dataDir).canonicalPath + File.separator)
        } else {
            val resolver = helper.context.contentResolver
            // The copy is named by the provider's display name, else by the URI's last path
            // segment, else "shared".
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment ?: "shared"
            // Each copy gets its own random folder, so equal names never overwrite one another,
            // and File(name).name drops any directory parts of the name.
            val file = File(File(File(helper.context.cacheDir, "share"), UUID.randomUUID().toString()).apply { mkdirs() }, File(name).name)
            resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        }
    } catch (e: Exception) {
        // Any failure, including a null path or stream, returns null, which each parse method
        // passes on.
        e.printStackTrace()
        null
    }
}
