package unnamed

import android.content.Context
import android.graphics.Bitmap
import io.reactivex.functions.BiFunction

/**
 * Makes the notification of a note push: with previews on, the sender, team and text; with them
 * off, the hidden form. Push times arrive in seconds.
 */
class NotePushNotificationMapper(
        private val pushNote: FcmNote,
        private val context: Context,
        private val loadImage: Boolean
) : BiFunction<Boolean, Bitmap, BaseNotification> {
    override fun apply(showPreview: Boolean, image: Bitmap): BaseNotification {
        val time = pushNote.time * 1000L
        return if (showPreview && loadImage)
            NoteNotification.create(pushNote.teamName, pushNote.userName, image, pushNote.content, time,
                    pushNote.unreadNoteCount, pushNote.noteIndex, pushNote.alert)
        else
            NoteNotification.createHidden(image, time, pushNote.unreadNoteCount, pushNote.noteIndex, pushNote.alert)
    }
}
