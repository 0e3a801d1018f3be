/*
 * FeedQueryOption implementation carrying a NoteRepository and declaring no members of its own.
 */
package unnamed

class NoteSource(val noteRepository: NoteRepository) : FeedQueryOption<Any>
