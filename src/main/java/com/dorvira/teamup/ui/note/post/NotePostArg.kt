/*
 * Sealed parcelable base; every subclass must supply a TeamInfo when constructed.
 */
package com.dorvira.teamup.ui.note.post

import android.os.Parcelable

import com.dorvira.teamup.data.model.TeamInfo

sealed class NotePostArg(val teamInfo: TeamInfo) : Parcelable
