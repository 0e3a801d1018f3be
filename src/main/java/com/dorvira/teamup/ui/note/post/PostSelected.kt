/*
 * Carries a team together with lists of departments and users across a Parcel. writeToParcel
 * writes the team, then the department list, then the user list, and the creator reads in exactly
 * that order. Each list comes back as a new mutable list filled by readList, so an empty list
 * written comes back empty.
 */
package com.dorvira.teamup.ui.note.post

import android.os.Parcel
import android.os.Parcelable

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo

class PostSelected(
    teamInfo: TeamInfo,
    val departments: List<DepartmentInfo>,
    val users: List<UserInfo>
): NotePostArg(teamInfo) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostSelected> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<PostSelected> {
        override fun createFromParcel(source: Parcel): PostSelected {
            // Throws if the parcel held a null team.
            val teamInfo = source.readParcelable<TeamInfo>(TeamInfo::class.java.classLoader)!!
            val departments = mutableListOf<DepartmentInfo>().apply {
                // The class loader is passed so that readList can recreate DepartmentInfo
                // elements.
                source.readList(this, DepartmentInfo::class.java.classLoader)
            }
            val users = mutableListOf<UserInfo>().apply {
                source.readList(this, UserInfo::class.java.classLoader)
            }
            return PostSelected(teamInfo, departments, users)
        }

        override fun newArray(size: Int) = arrayOfNulls<PostSelected>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(teamInfo, flags)
        // Order matters: the creator expects departments before users.
        dest.writeList(departments)
        dest.writeList(users)
    }
}
