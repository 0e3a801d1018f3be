package unnamed

/** A screen that can open a user's profile for the note lists it hosts. */
interface NoteNavigator {
    fun openProfile(teamIndex: Long, userIndex: Long)
}
