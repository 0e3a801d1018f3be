/*
 * Declares the calls a note editing screen accepts from its controller. They show the title,
 * description, names and recipients, and switch the loading, empty, retry, progress and input
 * states. Others add, update, select or remove image and attachment entries, report errors,
 * warnings and messages, and close or finish the screen.
 */
package unnamed

import com.dorvira.teamup.data.model.ImageInfo

interface NoteEditView {

    fun close()
    fun showTitle(title: String)

    fun showDescription(description: String)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun hideEmpty()

    fun showRetry()

    fun showState(state: UserProfileEditViewModel)

    fun addImage(image: ImageInfo)

    fun addAttachment(attachment: ViewState)

    fun showWarning()

    fun showNames(names: Array<String>)

    fun removeAttachment(attachment: ViewState)

    fun clearInput()

    fun showError(message: ErrorType)

    fun showCount(count: String)

    fun updateAttachment(attachment: ViewState)

    fun showProgress()

    fun showMessage(message: String)

    fun selectAttachment(attachment: ViewState)

    fun finishView()

    /**
     * Progress and total arrive as separate raw counts, and the view decides how to present them.
     */
    fun updateProgress(progress: Long, total: Long)

    fun enableInput()

    fun disableInput()

    fun showRecipients(recipients: List<UserTeamStatusViewModel>)

    fun showKeyboard()

    fun showLink(link: String)
    fun showPicker()
    fun showDone()
}
