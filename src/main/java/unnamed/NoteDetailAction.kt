/*
 * Closed set of note detail actions: reply, reply-all, forward and resend carry a team and a note
 * index, and the rest carry a file, nothing, or a note index.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.TeamInfo

sealed class NoteDetailAction {
  data class Reply(val teamInfo: TeamInfo, val noteIndex: Long) : NoteDetailAction()
  data class ReplyAll(val teamInfo: TeamInfo, val noteIndex: Long) : NoteDetailAction()
  data class Forward(val teamInfo: TeamInfo, val noteIndex: Long) : NoteDetailAction()
  data class Resend(val teamInfo: TeamInfo, val noteIndex: Long) : NoteDetailAction()

  class FileShare(val file: FileInfo) : NoteDetailAction()
  /**
   * A singleton, since it carries no data.
   */
  object FileSaved : NoteDetailAction()

  class NoteRemoveSuccess(val noteIndex: Long): NoteDetailAction()
  class NoteReadSuccess(val noteIndex: Long): NoteDetailAction()
}
