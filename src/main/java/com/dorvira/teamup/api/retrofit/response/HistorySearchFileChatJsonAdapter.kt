/*
 * Converts between a ten-key JSON object and a HistorySearchFileChat using Moshi. The keys "msg",
 * "room", "user", "name", "size", "created", "id" and "type" are required and must not be null.
 * "owner" and "thumbnail" may be null or absent. fromJson gathers values into local variables,
 * builds the object with the two optional fields set to null, and then copies in the values of
 * those optional keys that actually appeared. toJson writes all ten keys in a fixed order.
 */
package com.dorvira.teamup.api.retrofit.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HistorySearchFileChatJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HistorySearchFileChat>() {
  /**
   * The position of each name is the index that selectName returns in fromJson. For example,
   * "owner" is 8 and "thumbnail" is 9, so this order and the when branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msg", "room", "user", "name",
      "size", "created", "id", "type", "owner", "thumbnail")
  /**
   * A single instance is shared by all six non-null Long fields. The third argument is only the
   * field name Moshi uses when reporting errors.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "msgIndex")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fileName")
  /**
   * The boxed Long type lets a JSON null come back as null instead of failing, which the optional
   * "owner" key needs.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "fileOwnerIndex")
  private val nullableSearchThumbnailAdapter: JsonAdapter<SearchThumbnail?> = moshi.adapter(SearchThumbnail::class.java, emptySet(),
      "thumbnail")

  override fun fromJson(reader: JsonReader): HistorySearchFileChat {
    var msgIndex: Long? = null
    var roomIndex: Long? = null
    var userIndex: Long? = null
    var fileName: String? = null
    var fileSize: Long? = null
    var fileCreatedTime: Long? = null
    var fileId: String? = null
    var fileType: String? = null
    var fileOwnerIndex: Long? = null
    var thumbnail: SearchThumbnail? = null
    // These flags tell "key present with null" apart from "key absent". Both cases leave the
    // variable null, but only a present key overrides the constructed default in the copy step.
    var fileOwnerIndexSet: Boolean = false
    var thumbnailSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> msgIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'msgIndex' was null at ${reader.path}")
        1 -> roomIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'roomIndex' was null at ${reader.path}")
        2 -> userIndex = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'userIndex' was null at ${reader.path}")
        3 -> fileName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileName' was null at ${reader.path}")
        4 -> fileSize = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileSize' was null at ${reader.path}")
        5 -> fileCreatedTime = longAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'fileCreatedTime' was null at ${reader.path}")
        6 -> fileId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileId' was null at ${reader.path}")
        7 -> fileType = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'fileType' was null at ${reader.path}")
        // An explicit null is accepted here, unlike the required keys. A repeated key overwrites
        // the earlier value.
        8 -> {
          fileOwnerIndex = nullableLongAdapter.fromJson(reader)
          fileOwnerIndexSet = true
        }
        9 -> {
          thumbnail = nullableSearchThumbnailAdapter.fromJson(reader)
          thumbnailSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run in argument order, so the first missing property is the one
    // reported. For example, if both "room" and "name" are absent, the error names roomIndex.
    val result = HistorySearchFileChat(
        msgIndex = msgIndex ?: throw JsonDataException("Required property 'msgIndex' missing at ${reader.path}"),
        roomIndex = roomIndex ?: throw JsonDataException("Required property 'roomIndex' missing at ${reader.path}"),
        userIndex = userIndex ?: throw JsonDataException("Required property 'userIndex' missing at ${reader.path}"),
        fileName = fileName ?: throw JsonDataException("Required property 'fileName' missing at ${reader.path}"),
        fileSize = fileSize ?: throw JsonDataException("Required property 'fileSize' missing at ${reader.path}"),
        fileCreatedTime = fileCreatedTime ?: throw JsonDataException(
            "Required property 'fileCreatedTime' missing at ${reader.path}"),
        fileId = fileId ?: throw JsonDataException("Required property 'fileId' missing at ${reader.path}"),
        fileType = fileType ?: throw JsonDataException("Required property 'fileType' missing at ${reader.path}"),
        fileOwnerIndex = null,
        thumbnail = null
    )
    // Fields whose key never appeared keep the value passed to the constructor above, which is
    // null for both.
    return result.copy(
        fileOwnerIndex = if (fileOwnerIndexSet) fileOwnerIndex else result.fileOwnerIndex,
        thumbnail = if (thumbnailSet) thumbnail else result.thumbnail
    )
  }

  /**
   * The owner and thumbnail names are written even when their values are null. Whether a null pair
   * then appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: HistorySearchFileChat?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msg")
    longAdapter.toJson(writer, value.msgIndex)
    writer.name("room")
    longAdapter.toJson(writer, value.roomIndex)
    writer.name("user")
    longAdapter.toJson(writer, value.userIndex)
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
    nullableLongAdapter.toJson(writer, value.fileOwnerIndex)
    writer.name("thumbnail")
    nullableSearchThumbnailAdapter.toJson(writer, value.thumbnail)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("HistorySearchFileChat").append(')') }
}
