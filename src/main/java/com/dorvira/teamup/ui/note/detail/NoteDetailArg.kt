/*
 * Sealed Parcelable base holding the note index and box that its subclasses share.
 */
package com.dorvira.teamup.ui.note.detail

import android.os.Parcelable
import com.dorvira.teamup.ui.note.common.NoteBox

sealed class NoteDetailArg(val noteIndex: Long, val box: NoteBox) : Parcelable
