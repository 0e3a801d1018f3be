/*
 * Reads and writes a note record as a JSON object for Moshi, mapping short wire keys such as
 * "team", "to" and "filecount" onto the NoteEntry constructor arguments. Each key is matched
 * against a fixed options table, and its value is decoded by one of the delegate adapters built
 * once from the Moshi instance. The value is held in a local until the object closes. Five fields
 * must be present and non-null, while receivers, title, read time, send time and status may be
 * absent or null. Writing uses the same delegates and emits the ten keys in the options order.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON 객체를 [NoteEntry] 객체로 변환하거나,
 * [NoteEntry] 객체를 JSON 객체로 변환하는 모셔의 [JsonAdapter] 입니다.
 */
class NoteEntryJsonAdapter(moshi: Moshi) : JsonAdapter<NoteEntry>() {
  /**
   * The position of each name here is what selectName returns, so the when branches in fromJson
   * depend on this order; reordering or inserting a key means renumbering them. For example,
   * "created" is index 5 and lands in createdTime.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("team", "note", "user", "to", "title", "created",
    "readtime", "sendtime", "status", "filecount")

  /**
   * Primitive long adapter shared by the required team, note, user and created fields.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
    "teamIndex")

  /**
   * Decodes the "to" array element by element into NoteReceiverEntry values; its result is passed
   * straight to the constructor, so it is typed nullable.
   */
  private val nullableListOfNoteReceiverEntryAdapter: JsonAdapter<List<NoteReceiverEntry>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, NoteReceiverEntry::class.java), emptySet(), "receiveUsers")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
    "title")

  /**
   * The boxed Long type lets a JSON null read as a Kotlin null; this adapter is shared by
   * readtime, sendtime and status.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
    "readTime")

  /**
   * Primitive int adapter for the required "filecount" value.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
    "fileCount")

  /**
   * Each value goes into a nullable local so an absent key stays distinguishable from a present
   * one, and a repeated key simply overwrites the earlier value. Required fields are checked only
   * after the whole object is consumed.
   */
  override fun fromJson(reader: JsonReader): NoteEntry {
    var teamIndex: Long? = null
    var noteIndex: Long? = null
    var sendUserIndex: Long? = null
    var receiveUsers: List<NoteReceiverEntry>? = null
    var title: String? = null
    var createdTime: Long? = null
    var readTime: Long? = null
    var sendTime: Long? = null
    var status: Long? = null
    var fileCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here with the path of that value; a key
        // that never appears is caught later, at construction.
        0 -> teamIndex = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'teamIndex' was null at ${reader.path}")
        1 -> noteIndex = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'noteIndex' was null at ${reader.path}")
        2 -> sendUserIndex = longAdapter.fromJson(reader) 
		?: throw JsonDataException("Non-null value 'sendUserIndex' was null at ${reader.path}")
        3 -> receiveUsers = nullableListOfNoteReceiverEntryAdapter.fromJson(reader)
        4 -> title = nullableStringAdapter.fromJson(reader)
        5 -> createdTime = longAdapter.fromJson(reader) 
		?: throw JsonDataException("Non-null value 'createdTime' was null at ${reader.path}")
        // Optional longs are stored as read, so null and absent both end as null.
        6 -> readTime = nullableLongAdapter.fromJson(reader)
        7 -> sendTime = nullableLongAdapter.fromJson(reader)
        8 -> status = nullableLongAdapter.fromJson(reader)
        9 -> fileCount = intAdapter.fromJson(reader) 
		?: throw JsonDataException("Non-null value 'fileCount' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // After skipName the value is still unread, so skipValue is needed to keep the reader
          // aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"team":1,"note":2,"user":3,"created":100} passes the loop but fails here with
    // "Required property 'fileCount' missing", since "filecount" never appeared.
    return NoteEntry(
	  teamIndex ?: throw JsonDataException("Required property 'teamIndex' missing at ${reader.path}"),
      noteIndex ?: throw JsonDataException("Required property 'noteIndex' missing at ${reader.path}"),
      sendUserIndex ?: throw JsonDataException("Required property 'sendUserIndex' missing at ${reader.path}"),
      receiveUsers,
      title,
      createdTime ?: throw JsonDataException("Required property 'createdTime' missing at ${reader.path}"),
      readTime,
      sendTime,
      status,
      fileCount ?: throw JsonDataException("Required property 'fileCount' missing at ${reader.path}")
	)}

  /**
   * Writes each field under the same key and through the same delegate used for reading, so a
   * value read and then written keeps its key names.
   */
  override fun toJson(writer: JsonWriter, value: NoteEntry?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("team")
    longAdapter.toJson(writer, value.teamIndex)
    writer.name("note")
    longAdapter.toJson(writer, value.noteIndex)
    writer.name("user")
    longAdapter.toJson(writer, value.sendUserIndex)
    writer.name("to")
    // Optional values go through the nullable adapters; whether a null becomes JSON null or is
    // dropped depends on the writer's serializeNulls setting.
    nullableListOfNoteReceiverEntryAdapter.toJson(writer, value.receiveUsers)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("created")
    longAdapter.toJson(writer, value.createdTime)
    writer.name("readtime")
    nullableLongAdapter.toJson(writer, value.readTime)
    writer.name("sendtime")
    nullableLongAdapter.toJson(writer, value.sendTime)
    writer.name("status")
    nullableLongAdapter.toJson(writer, value.status)
    writer.name("filecount")
    intAdapter.toJson(writer, value.fileCount)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NoteEntry)"
}
