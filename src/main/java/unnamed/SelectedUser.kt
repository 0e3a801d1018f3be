/*
 * Wraps a UserInfo as a SelectableItem. The key is "User" followed by the user's index, and value
 * is the profile image, or an empty string when TextUtils finds it empty. index always returns the
 * default colleague thumbnail drawable. Equality and hashCode depend only on the wrapped user, so
 * wrappers of equal users count as the same item.
 */
package unnamed

import android.text.TextUtils
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.R

class SelectedUser(val user: UserInfo) : SelectableItem {

    override val data: Any
        get() = user

    override val index: Int
        get() = R.drawable.colleague_thumb_default

    override val key: String
        get() = "User${user.index}"

    override val name: String
        get() = user.name

    override val value: String
        get() = if (TextUtils.isEmpty(user.profileImage)) "" else user.profileImage

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SelectedUser) return false

        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        return user.hashCode()
    }

    override fun toString(): String {
        return "SelectedUser(user=$user)"
    }

}
