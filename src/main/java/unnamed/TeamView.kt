/*
 * Declares the callbacks a presenter uses to drive a team or profile screen. They cover loading,
 * error and retry states, and rendering team, room, user and contact details. They also handle
 * dialogs, keyboard and input control, the camera and gallery pickers, and closing the screen.
 * Data arrives already formatted as strings or model objects, so implementations only render it.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo

interface TeamView {
    /**
     * Takes an error code rather than a message, so the implementation chooses the text.
     */
    fun showError(errorCode: ErrorCode)

    fun showRetry()

    fun showLoading()

    fun hideLoadingView()

    fun showProfileImage(teamInput: FileInfo)

    fun showTitle(titleString: String)

    fun showHint(hintText: String)

    fun showRoom(room: RoomInfo, isReset: Boolean)

    fun showTeam(teamInput: TeamInfo, userInput: UserInfo)

    fun showEmptyView()

    fun showItem(item: PcStatus)

    fun openCamera()

    fun openGallery()

    fun showToast(toastNumber: String)

    fun hideKeyboard()

    fun finishView()

    fun showPhoneIcon()
    fun showSaved()
    /**
     * The user may be null, so implementations must handle an absent user.
     */
    fun showUser(userInfo: UserInfo?)
    fun showEmailIcon()
    fun showName(nameText: String)
    fun showDescription(descriptionText: String)
    fun showMobileIcon()
    fun showDialog()
    fun showDate(dateString: String)
    fun showPhone(headerText: String)
    fun hideDialog()
    fun hidePcStatusIcon()
    fun showList()
    fun clearInput()
    fun showEmail(labelText: String)
    fun refreshList()
    fun resetView()
    fun showExitedUserDialog()
    fun showPlaceholder(placeholderString: String)
    fun openProfileEdit()
    fun setEnabled(enabled: Boolean)
    fun showUrl(urlString: String)
    fun showExitedUserMessage()
    fun showKeyboard()
    fun showMemo()
    fun showTitleText(titleText: String)

    /**
     * Boolean form of the loading state, next to showLoading and hideLoadingView.
     */
    fun setLoading(loading: Boolean)

    fun showMessage(warningMessage: String)

    fun showTakeover(successMessage: String)

    fun showSubtitle(subtitleText: String)


}
