/*
 * A detail argument that adds a search keyword to the index and box, parcelled in the fixed order
 * long, int, string.
 */
package com.dorvira.teamup.ui.note.detail

import android.os.Parcel
import android.os.Parcelable
import com.dorvira.teamup.ui.note.common.NoteBox

class NoteDetailSearch(
    noteIndex: Long,
    box: NoteBox,
    private val _keyword: String?,
) : NoteDetailArg(noteIndex, box) {

    /**
     * A null keyword reads as "", so the parcel never holds a null string.
     */
    val keyword: String
        get() = _keyword ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(noteIndex)
        parcel.writeInt(box.ordinal)
        // Writing `keyword` rather than `_keyword` means a null keyword comes back as "" after a
        // round trip.
        parcel.writeString(keyword)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NoteDetailSearch> {

        /**
         * Reads must follow the write order exactly, or the fields are decoded from the wrong
         * bytes.
         */
        override fun createFromParcel(parcel: Parcel): NoteDetailSearch {
            return NoteDetailSearch(
                parcel.readLong(),
                NoteBox.values()[parcel.readInt()],
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NoteDetailSearch?> = arrayOfNulls(size)
    }
}
