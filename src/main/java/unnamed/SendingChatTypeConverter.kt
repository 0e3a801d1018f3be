/*
 * Room type converters for chat rows. SendState is stored as its ordinal, and Extras and FileInfo
 * are stored as Gson JSON, with an empty string standing for null in both directions. Lists of
 * Long are stored as JSON arrays.
 */
package unnamed

import androidx.room.TypeConverter
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.extra.Extras
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SendingChatTypeConverter {

    private val gson = Gson()

    /**
     * Stores the enum's ordinal, so reordering or inserting SendState constants changes the
     * meaning of rows already saved.
     */
    @TypeConverter
    fun toDatabase(type: SendState): Int = type.ordinal

    /**
     * Throws NoSuchElementException when no SendState constant has the stored ordinal.
     */
    @TypeConverter
    fun toState(ordinal: Int): SendState =
            SendState.values().first { it.ordinal == ordinal }

    /**
     * An empty column value reads back as null, mirroring toJson, so a null Extras round-trips.
     */
    @TypeConverter
    fun toExtras(json: String): Extras? =
            if (json.isEmpty()) null else gson.fromJson(json, Extras::class.java)

    @TypeConverter
    fun toJson(extras: Extras?): String =
            if (extras == null) "" else gson.toJson(extras)

    @TypeConverter
    fun toFile(json: String): FileInfo? =
            if (json.isEmpty()) null else gson.fromJson(json, FileInfo::class.java)

    @TypeConverter
    fun toJson(info: FileInfo?): String =
            if (info == null) "" else gson.toJson(info)

    @TypeConverter
    fun toJson(tagFeeds: List<Long>): String = gson.toJson(tagFeeds, object : TypeToken<List<Long>>() {}.type)

    /**
     * The TypeToken carries the List<Long> element type, so Gson builds Long elements instead of
     * Double.
     */
    @TypeConverter
    fun toTagFeeds(json: String): List<Long> =
            gson.fromJson<List<Long>>(json, object : TypeToken<List<Long>>() {}.type)
}
