/*
 * Converts between a history-search file feed JSON object and HistorySearchFileFeed, mapping short
 * wire keys such as "feed", "user" and "created" to the Kotlin properties. Reading walks the
 * object once and matches each key by its position in options. Values go into local variables, and
 * the object is built only after endObject, so required fields are checked together. Four optional
 * keys are tracked with Set flags and applied through copy, so an explicit JSON null is treated
 * differently from an absent key. Writing emits all thirteen keys in a fixed order through the
 * same delegate adapters.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [HistorySearchFileFeed].
 */
public class HistorySearchFileFeedJsonAdapter(moshi: Moshi) : JsonAdapter<HistorySearchFileFeed>() {
  /**
   * The order of these names is the contract for fromJson: selectName returns the index, so index
   * 9 is "id" and goes to fileId. Inserting or reordering a name without updating the when
   * branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feed", "feedgroup", "groupname",
      "user", "reply", "parent", "name", "size", "created", "id", "type", "owner", "thumbnail")

  /**
   * Shared by the five non-null Long properties, from feedIndex through fileCreatedTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "feedIndex")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "feedGroupName")

  /**
   * Uses the boxed Long type so a JSON null can be read as Kotlin null for reply, parent and
   * owner.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "replyIndex")

  private val nullableSearchThumbnailAdapter: JsonAdapter<SearchThumbnail?> =
      moshi.adapter<SearchThumbnail?>(SearchThumbnail::class.java, emptySet(), "thumbnail")

  override fun toString(): String = "GeneratedJsonAdapter(HistorySearchFileFeed)"

  public override fun fromJson(reader: JsonReader): HistorySearchFileFeed {
    var feedIndex: Long? = null
    var feedGroupIndex: Long? = null
    var feedGroupName: String? = null
    var feedWriterIndex: Long? = null
    var replyIndex: Long? = null
    var parentIndex: Long? = null
    var fileName: String? = null
    var fileSize: Long? = null
    var fileCreatedTime: Long? = null
    var fileId: String? = null
    var fileType: String? = null
    var ownerIndex: Long? = null
    var thumbnail: SearchThumbnail? = null
    // These flags record that a key was present even when its value was null. For example,
    // {"reply":null} sets replyIndexSet, so replyIndex ends up null whatever the default is, while
    // omitting "reply" leaves the default in place.
    var replyIndexSet = false
    var parentIndexSet = false
    var ownerIndexSet = false
    var thumbnailSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key with a null value is rejected at once. If a key repeats, the last value
        // wins.
        0 -> feedIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'feedIndex' was null at ${reader.path}")

        1 -> feedGroupIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'feedGroupIndex' was null at ${reader.path}")

        2 -> feedGroupName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'feedGroupName' was null at ${reader.path}")

        3 -> feedWriterIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'feedWriterIndex' was null at ${reader.path}")

        4 -> {
          replyIndex = nullableLongAdapter.fromJson(reader)
          replyIndexSet = true
        }
        5 -> {
          parentIndex = nullableLongAdapter.fromJson(reader)
          parentIndexSet = true
        }
        6 -> fileName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileName' was null at ${reader.path}")

        7 -> fileSize = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileSize' was null at ${reader.path}")

        8 -> fileCreatedTime = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileCreatedTime' was null at ${reader.path}")

        9 -> fileId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileId' was null at ${reader.path}")

        10 -> fileType = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileType' was null at ${reader.path}")

        11 -> {
          ownerIndex = nullableLongAdapter.fromJson(reader)
          ownerIndexSet = true
        }
        12 -> {
          thumbnail = nullableSearchThumbnailAdapter.fromJson(reader)
          thumbnailSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, including differently cased ones such as "Feed", are consumed whole so
          // the reader stays positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each missing required value throws JsonDataException. When several are missing, the first
    // one in this argument order is reported, so feedIndex comes before feedGroupIndex.
    val result = HistorySearchFileFeed(
        feedIndex = feedIndex ?: throw JsonDataException(
            "Required property 'feedIndex' missing at ${reader.path}"),
        feedGroupIndex = feedGroupIndex ?: throw JsonDataException(
            "Required property 'feedGroupIndex' missing at ${reader.path}"),
        feedGroupName = feedGroupName ?: throw JsonDataException(
            "Required property 'feedGroupName' missing at ${reader.path}"),
        feedWriterIndex = feedWriterIndex ?: throw JsonDataException(
            "Required property 'feedWriterIndex' missing at ${reader.path}"),
        fileName = fileName ?: throw JsonDataException(
            "Required property 'fileName' missing at ${reader.path}"),
        fileSize = fileSize ?: throw JsonDataException(
            "Required property 'fileSize' missing at ${reader.path}"),
        fileCreatedTime = fileCreatedTime ?: throw JsonDataException(
            "Required property 'fileCreatedTime' missing at ${reader.path}"),
        fileId = fileId ?: throw JsonDataException(
            "Required property 'fileId' missing at ${reader.path}"),
        fileType = fileType ?: throw JsonDataException(
            "Required property 'fileType' missing at ${reader.path}")
    )
    // Optional properties absent from the JSON keep the class defaults.
    return result.copy(
        replyIndex = if (replyIndexSet) replyIndex else result.replyIndex,
        parentIndex = if (parentIndexSet) parentIndex else result.parentIndex,
        ownerIndex = if (ownerIndexSet) ownerIndex else result.ownerIndex,
        thumbnail = if (thumbnailSet) thumbnail else result.thumbnail
    )
  }

  /**
   * Writes every property, including nullable ones that are null. Whether those null entries
   * appear in the output depends on the writer's serializeNulls setting. A null value itself is
   * refused, so callers that need to write null must wrap the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: HistorySearchFileFeed?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feed")
    longAdapter.toJson(writer, value.feedIndex)
    writer.name("feedgroup")
    longAdapter.toJson(writer, value.feedGroupIndex)
    writer.name("groupname")
    stringAdapter.toJson(writer, value.feedGroupName)
    writer.name("user")
    longAdapter.toJson(writer, value.feedWriterIndex)
    writer.name("reply")
    nullableLongAdapter.toJson(writer, value.replyIndex)
    writer.name("parent")
    nullableLongAdapter.toJson(writer, value.parentIndex)
    writer.name("name")
    stringAdapter.toJson(writer, value.fileName)
    writer.name("size")
    longAdapter.toJson(writer, value.fileSize)
    writer.name("created")
    longAdapter.toJson(writer, value.fileCreatedTime)
    writer.name("id")
    stringAdapter.toJson(writer, value.fileId)
    writer.name("type")
    stringAdapter.toJson(writer, value.fileType)
    writer.name("owner")
    nullableLongAdapter.toJson(writer, value.ownerIndex)
    writer.name("thumbnail")
    nullableSearchThumbnailAdapter.toJson(writer, value.thumbnail)
    writer.endObject()
  }
}
