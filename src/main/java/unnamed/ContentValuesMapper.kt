/*
 * Turns a feed, a file or a thumbnail into ContentValues keyed by their table's column names,
 * ready for an insert or update. Each method builds a fresh ContentValues and puts the fields one
 * by one. The column names must match those the read side uses, so renaming a column means
 * renaming it in both places.
 */
package unnamed

import android.content.ContentValues
import com.dorvira.teamup.data.model.FeedInfo
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.ThumbnailInfo

/**
 * Rows of the Feed, FileInfo and FileThumb tables, as EstDatabase.getDiskFeeds and getFeedFiles and
 * ThumbnailInfo(Cursor) read them back.
 */
object ContentValuesMapper {
    @JvmStatic
    fun toContentValues(feed: FeedInfo) = ContentValues().apply {
        put("feed", feed.feedId)
        put("team", feed.teamId)
        put("feedgroup", feed.feedGroupId)
        put("groupname", feed.groupName)
        put("type", feed.type)
        put("user", feed.userId)
        put("len", feed.length)
        put("content", feed.content)
        put("removable", feed.removable)
        put("watch", feed.watch)
        put("liked", feed.liked)
        put("tagfeeds", feed.tagFeeds)
        put("tagusers", feed.tagUsers)
        put("replycount", feed.replyCount)
        put("likecount", feed.likeCount)
        put("filecount", feed.fileCount)
        put("mediacount", feed.mediaCount)
        put("created", feed.created)
        put("readcount", feed.readCount)
        put("parent", feed.parentId)
        put("inform", feed.inform)
    }

    /**
     * FileInfo(Cursor) reads the owner from is_deleted, so the owner is written there.
     */
    @JvmStatic
    fun toContentValues(file: FileInfo) = ContentValues().apply {
        // Only id, feed, type and owner are stored; name, size and thumbnail do not go into this
        // row.
        put("id", file.id)
        put("feed_index", file.feed)
        put("file_type_media", file.type)
        put("is_deleted", file.owner)
    }

    @JvmStatic
    fun toContentValues(fileId: String, thumbnail: ThumbnailInfo) = ContentValues().apply {
        // The file id ties this row to its file; width and height are not stored.
        put("feed_file_id", fileId)
        put("host", thumbnail.host)
        put("child_path", thumbnail.path)
    }
}
