package com.dorvira.teamup.ui.note.common

/**
 * The two boxes of notes: those the user received and those the user sent. Parcels keep the
 * ordinal, so the order stays.
 */
enum class NoteBox {
    INBOX,
    SENT
}
