package com.dorvira.teamup.ui.note.common

/** The note screens of this package name the box NoteBox; it is BoxType. */
typealias NoteBox = unnamed.BoxType
