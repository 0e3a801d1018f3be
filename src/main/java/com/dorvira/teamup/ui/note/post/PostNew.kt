/*
 * Carries only a team across a Parcel. writeToParcel stores that single value, and the creator
 * reads it back to rebuild the object.
 */
package com.dorvira.teamup.ui.note.post

import android.os.Parcel
import android.os.Parcelable

import com.dorvira.teamup.data.model.TeamInfo

class PostNew(
    teamInfo: TeamInfo
) : NotePostArg(teamInfo) {

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Parcel finds by that exact name.
         */
        @JvmField final val CREATOR: Parcelable.Creator<PostNew> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<PostNew> {
        /**
         * A null team read from the parcel throws here.
         */
        override fun createFromParcel(source: Parcel)
            = PostNew(source.readParcelable(TeamInfo::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<PostNew>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(teamInfo, flags)
    }
}
