/*
 * Converts FcmTokenRequest to and from a JSON object with Moshi, handing each field to a String,
 * nullable String or nullable Int adapter taken from the supplied Moshi instance. Reading matches
 * keys against a fixed name table and keeps one flag per optional field, so a key sent as null can
 * be told apart from a key that is absent. It then builds an instance from the token alone and
 * overlays only the values that were present. Writing emits all twelve keys in table order. The
 * token must be non-null in both directions.
 */
package com.dorvira.teamup.api.retrofit.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FcmTokenRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FcmTokenRequest>() {
  /**
   * Key order fixes the indexes selectName returns, so reordering or inserting a name means
   * renumbering the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "status", "uid",
      "name", "model", "version", "appname", "appversion", "alert", "badge", "sound", "display")

  /**
   * Serves only token, which may not be null, so this adapter is not nullable.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "token")

  /**
   * Shared by status, alert, badge, sound and display; the boxed Integer type lets a JSON null
   * read as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(), "status")

  /**
   * Shared by uid, name, model, version, appname and appversion.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "uid")

  override fun toString(): String = "GeneratedJsonAdapter(FcmTokenRequest)"

  override fun fromJson(reader: JsonReader): FcmTokenRequest {
    var token: String? = null
    var status: Int? = null
    var uid: String? = null
    var name: String? = null
    var model: String? = null
    var version: String? = null
    var appname: String? = null
    var appversion: String? = null
    var alert: Int? = null
    var badge: Int? = null
    var sound: Int? = null
    var display: Int? = null
    // The Set flags separate an explicit null from a missing key: without the key the constructor
    // default stays, while "uid": null replaces it with null.
    var statusSet: Boolean = false
    var uidSet: Boolean = false
    var nameSet: Boolean = false
    var modelSet: Boolean = false
    var versionSet: Boolean = false
    var appnameSet: Boolean = false
    var appversionSet: Boolean = false
    var alertSet: Boolean = false
    var badgeSet: Boolean = false
    var soundSet: Boolean = false
    var displaySet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // A token key holding null fails here at once, while a missing token fails only after the
        // whole object is read.
        0 -> token = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
        1 -> {
          status = nullableIntAdapter.fromJson(reader)
          statusSet = true
        }
        2 -> {
          uid = nullableStringAdapter.fromJson(reader)
          uidSet = true
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        4 -> {
          model = nullableStringAdapter.fromJson(reader)
          modelSet = true
        }
        5 -> {
          version = nullableStringAdapter.fromJson(reader)
          versionSet = true
        }
        6 -> {
          appname = nullableStringAdapter.fromJson(reader)
          appnameSet = true
        }
        7 -> {
          appversion = nullableStringAdapter.fromJson(reader)
          appversionSet = true
        }
        8 -> {
          alert = nullableIntAdapter.fromJson(reader)
          alertSet = true
        }
        9 -> {
          badge = nullableIntAdapter.fromJson(reader)
          badgeSet = true
        }
        10 -> {
          sound = nullableIntAdapter.fromJson(reader)
          soundSet = true
        }
        11 -> {
          display = nullableIntAdapter.fromJson(reader)
          displaySet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value are skipped, so the next hasNext starts at the following
          // member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only token goes to the constructor, so every other property starts at its declared default
    // and copy then swaps in those whose key appeared; for example, {"token":"a","badge":3} yields
    // badge 3 and defaults elsewhere.
    val result = FcmTokenRequest(
        token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"),
    )
    return result.copy(
        status = if (statusSet) status else result.status,
        uid = if (uidSet) uid else result.uid,
        name = if (nameSet) name else result.name,
        model = if (modelSet) model else result.model,
        version = if (versionSet) version else result.version,
        appname = if (appnameSet) appname else result.appname,
        appversion = if (appversionSet) appversion else result.appversion,
        alert = if (alertSet) alert else result.alert,
        badge = if (badgeSet) badge else result.badge,
        sound = if (soundSet) sound else result.sound,
        display = if (displaySet) display else result.display
    )
  }

  /**
   * A null request is rejected rather than written as JSON null, and null properties are passed to
   * the writer as null values.
   */
  override fun toJson(writer: JsonWriter, value: FcmTokenRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value.model)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value.version)
    writer.name("appname")
    nullableStringAdapter.toJson(writer, value.appname)
    writer.name("appversion")
    nullableStringAdapter.toJson(writer, value.appversion)
    writer.name("alert")
    nullableIntAdapter.toJson(writer, value.alert)
    writer.name("badge")
    nullableIntAdapter.toJson(writer, value.badge)
    writer.name("sound")
    nullableIntAdapter.toJson(writer, value.sound)
    writer.name("display")
    nullableIntAdapter.toJson(writer, value.display)
    writer.endObject()
  }
}
