/*
 * A detail argument carrying only the base index and box. `writeToParcel` and `CREATOR` must keep
 * the same field order, a long then an int.
 */
package com.dorvira.teamup.ui.note.detail

import android.os.Parcel
import android.os.Parcelable
import com.dorvira.teamup.ui.note.common.NoteBox

class NoteDetailNormal(
    noteIndex: Long,
    box: NoteBox,
) : NoteDetailArg(noteIndex, box) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(noteIndex)
        // The box is stored by its enum ordinal, so changing the order of the `NoteBox` constants
        // changes which box a parcel decodes to.
        parcel.writeInt(box.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NoteDetailNormal> {

        override fun createFromParcel(parcel: Parcel): NoteDetailNormal {
            return NoteDetailNormal(
                parcel.readLong(),
                NoteBox.values()[parcel.readInt()]
            )
        }

        override fun newArray(size: Int): Array<NoteDetailNormal?> = arrayOfNulls(size)
    }
}
