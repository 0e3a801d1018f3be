/*
 * Moshi adapter for CopyFileFeedGroupFile, which maps the JSON keys group and feeds to
 * feedGroupIndex and a list of CopyFileFeedFile. It is the middle level of the copy request: the
 * request holds a list of these groups, and each group holds the feed entries with their file ids.
 * Each element of feeds is handed to the adapter that Moshi supplies for CopyFileFeedFile. Both
 * keys are required. A null value fails as soon as it is read, and a missing key fails after the
 * object is closed.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CopyFileFeedGroupFileJsonAdapter(moshi: Moshi) : JsonAdapter<CopyFileFeedGroupFile>() {

    /**
     * The option order sets the indexes used in fromJson: 0 is group and 1 is feeds.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group", "feeds")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
	    emptySet(), "feedGroupIndex")

    private val listOfCopyFileFeedFileAdapter: JsonAdapter<List<CopyFileFeedFile>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, CopyFileFeedFile::class.java),
                emptySet(), "feeds")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CopyFileFeedGroupFile)"
    }

    override fun fromJson(reader: JsonReader): CopyFileFeedGroupFile {
        var feedGroupIndex: Long? = null
        var feeds: List<CopyFileFeedFile>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The group index is a primitive long, so a JSON null is rejected here and not
                    // left for the later check.
                    feedGroupIndex = this.longAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'feedGroupIndex' was null at ${reader.path}")
                }
                1 -> {
                    feeds = this.listOfCopyFileFeedFileAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'feeds' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each elvis throw covers a key that never appeared, because a key present with null has
        // already failed inside the loop.
        return CopyFileFeedGroupFile(
                feedGroupIndex = feedGroupIndex ?: throw JsonDataException(
                        "Required property 'feedGroupIndex' missing at ${reader.path}"),
                feeds = feeds ?: throw JsonDataException(
                        "Required property 'feeds' missing at ${reader.path}")
        )
    }

    /**
     * toJson writes group and then feeds in this order, and it needs a non-null value unless the
     * adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CopyFileFeedGroupFile?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group")
        this.longAdapter.toJson(writer, value.feedGroupIndex)
        writer.name("feeds")
        this.listOfCopyFileFeedFileAdapter.toJson(writer, value.feeds)
        writer.endObject()
    }
}
