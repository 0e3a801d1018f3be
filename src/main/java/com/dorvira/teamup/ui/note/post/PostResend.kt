/*
 * Sends a team and a note index through a Parcel. writeToParcel emits the team then the index, and
 * the creator decodes them in the same sequence to build a new instance.
 */
package com.dorvira.teamup.ui.note.post

import android.os.Parcel
import android.os.Parcelable

import com.dorvira.teamup.data.model.TeamInfo

class PostResend(
    teamInfo: TeamInfo,
    val noteIndex: Long
) : NotePostArg(teamInfo) {

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<PostResend> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<PostResend> {
        /**
         * The non-null assertion throws if the team written was null.
         */
        override fun createFromParcel(source: Parcel)
                = PostResend(source.readParcelable(TeamInfo::class.java.classLoader)!!, source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<PostResend>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(teamInfo, flags)
        dest.writeLong(noteIndex)
    }
}
