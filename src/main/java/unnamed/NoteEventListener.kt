/*
 * Declares nothing beyond what it inherits from BaseListener.
 */
package unnamed

interface NoteEventListener : BaseListener
