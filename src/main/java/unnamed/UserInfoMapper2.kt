/*
 * Converts UserInfo to and from UserInfo table rows: toContentValues writes fields by column name,
 * fromCursor reads them back with defaults for absent or NULL columns, and
 * buildPrimaryProfileQueries builds UPDATE statements. Flags are stored inverted, true as 0, and
 * both directions keep that rule. Extras travel as LoganSquare JSON in extra_plain_json.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import com.bluelinelabs.logansquare.LoganSquare

import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.data.model.extra.user.UserCompanyExtras

import java.io.IOException

internal object UserInfoMapper2 {
    @JvmStatic
    fun toContentValues(info: UserInfo): ContentValues {
        return ContentValues().apply {
            put("idx", info.index)
            put("name", info.name)
            put("email", info.email)
            put("mobile", info.mobile)
            put("phone", info.phone)
            put("profile_image", info.profileImage)
            put("message", info.message)
            put("status", info.status)
            put("team_index", info.teamId)
            // Stores the department index if there is a department, else createdAt; fromCursor
            // reads this column back into createdAt, not into department.
            put("parent", info.department?.index ?: info.createdAt)
            put("job", info.jobTitle)
            put("rank", info.position)
            put("is_active", if (info.active) 0 else 1)
            put("user_status", info.userStatus)
            put("memo", info.memo)
            put("account", info.account)
            put("organization_index", info.organizationIndex)
            put("primary_profile", if (info.primary) 0 else 1)
            // let also runs for null extras; isNullOrEmpty then skips the column, as it does for
            // empty JSON.
            info.extras?.toJson().let {
                if (!it.isNullOrEmpty()) {
                    put("extra_plain_json", it)
                }
            }
            // Empty birthday, pcStatus and mobileStatus are not put at all; fromCursor turns a
            // NULL or absent column into an empty string.
            if (!info.birthday.isNullOrEmpty()) {
                put("birthday", info.birthday)
            }
            if (!info.pcStatus.isNullOrEmpty()) {
                put("pc_status", info.pcStatus)
            }
            if (!info.mobileStatus.isNullOrEmpty()) {
                put("mobile_status", info.mobileStatus)
            }
            // Digits only, so +1 (555) 010 becomes 1555010; a null number stores null.
            put("phone_numeric", info.phone?.filter { ch -> ch.isDigit() })
            put("mobile_numeric", info.mobile?.filter { ch -> ch.isDigit() })
        }
    }

    @JvmStatic
    fun fromCursor(cursor: Cursor): UserInfo {
        return UserInfo().apply {
            // getColumnIndex gives -1 for an absent column, which the helpers at the end of the
            // file turn into the default.
            index = cursor.getLongOrDefault(cursor.getColumnIndex("idx"), 0L)
            name = cursor.getStringOrDefault(cursor.getColumnIndex("name"), "")
            birthday = cursor.getStringOrDefault(cursor.getColumnIndex("birthday"), "")
            email = cursor.getStringOrDefault(cursor.getColumnIndex("email"), "")
            mobile = cursor.getStringOrDefault(cursor.getColumnIndex("mobile"), "")
            phone = cursor.getStringOrDefault(cursor.getColumnIndex("phone"), "")
            profileImage = cursor.getStringOrDefault(cursor.getColumnIndex("profile_image"), "")
            message = cursor.getStringOrDefault(cursor.getColumnIndex("message"), "")
            status = cursor.getStringOrDefault(cursor.getColumnIndex("status"), "")
            teamId = cursor.getLongOrDefault(cursor.getColumnIndex("team_index"), 0L)
            createdAt = cursor.getLongOrDefault(cursor.getColumnIndex("parent"), 0L)
            jobTitle = cursor.getStringOrDefault(cursor.getColumnIndex("job"), "")
            position = cursor.getStringOrDefault(cursor.getColumnIndex("rank"), "")
            pcStatus = cursor.getStringOrDefault(cursor.getColumnIndex("pc_status"), "")
            mobileStatus = cursor.getStringOrDefault(cursor.getColumnIndex("mobile_status"), "")
            // 0 reads as true to match the inverted write, so an absent or NULL is_active,
            // defaulting to 0, reads as active; primary below behaves the same.
            active = cursor.getIntOrDefault(cursor.getColumnIndex("is_active"), 0) == 0
            userStatus = cursor.getStringOrDefault(cursor.getColumnIndex("user_status"), "")
            memo = cursor.getStringOrDefault(cursor.getColumnIndex("memo"), "")
            account = cursor.getStringOrDefault(cursor.getColumnIndex("account"), "")
            organizationIndex = cursor.getLongOrDefault(cursor.getColumnIndex("organization_index"), 0L)
            primary = cursor.getIntOrDefault(cursor.getColumnIndex("primary_profile"), 0) == 0
            // An absent, NULL or empty column yields empty text, for which fromJson throws
            // IOException, so extras also keeps its default then.
            try {
                extras = cursor.getStringOrDefault(cursor.getColumnIndex("extra_plain_json"), "")
                    .fromJson(UserCompanyExtras::class.java)
            } catch (e: IOException) {
                // unparsable extras leave the default value in place
            }
        }
    }

    /**
     * One UPDATE per user, keyed by team_index and idx; 1 is the inverted false, so each listed
     * user becomes not primary. Empty input gives an empty list.
     */
    fun buildPrimaryProfileQueries(users: List<UserInfo>): List<String> {
        return users.map { info ->
            val queryWhere = "team_index = ${info.teamId} AND idx = ${info.index}"
            "UPDATE UserInfo SET primary_profile = 1 WHERE $queryWhere"
        }
    }
}

/**
 * A negative index (absent column) or SQL NULL gives default; otherwise the cursor's typed value.
 */
private fun Cursor.getLongOrDefault(index: Int, default: Long) = if (index < 0 || isNull(index)) default else getLong(index)

private fun Cursor.getIntOrDefault(index: Int, default: Int) = if (index < 0 || isNull(index)) default else getInt(index)

private fun Cursor.getStringOrDefault(index: Int, default: String): String = if (index < 0 || isNull(index)) default else getString(index)

private fun <T> String.fromJson(type: Class<T>): T = if (isEmpty()) throw IOException("no json") else LoganSquare.parse(this, type)
