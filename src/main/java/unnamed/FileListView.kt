/*
 * Declares the calls a presenter uses to drive a list screen of files, rooms and tag feeds:
 * loading and empty states, selection mode, dialogs, keyboard, search bar, progress, messages and
 * navigation to a room or file. The interface holds no state itself; the implementing screen owns
 * the list, selection and dialog state that these calls change.
 */
package unnamed

import android.content.Context
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.TagFeedInfo

interface FileListView {
    fun addItems(data: List<NamedItem?>?)
    fun finish()
    val selectedCount: Int
    fun dismissDialog()
    fun showRetrieveList(list: List<NamedItem?>?)
    fun enableButtons()
    fun showPosition(position: Int)
    fun showTitle(title: String?)
    fun disableButtons()
    fun showError(throwable: Throwable?)
    val context: Context?
    fun runWhenReady(function: (() -> Unit)?)
    fun setItemChecked(id: Long, checked: Boolean)
    fun showRetrieveItem(item: UserPrefs?)
    fun showDialog(tags: LabelProvider?)
    fun showTagFeed(tab: List<TagFeedInfo?>?, selectedTag: String?)
    fun showSuccessMessage(message: String?)
    fun showKeyboard()
    fun updateTitle()
    fun hideDialog()
    fun updateItem(index: Int, item: RoomViewModel?)
    fun updateList(files: List<AdapterItem?>?)
    val isProcessing: Boolean

    /**
     * Two separate flags: whether selection mode is active and whether it is enabled.
     */
    fun setSelectionMode(active: Boolean, enabled: Boolean)
    fun onRefresh()
    fun setProgress(progress: Int)
    fun hideProgress()
    fun removeFile(file: FileInfo?)
    fun hideSearchBar()
    fun showInfoMessage(message: String?)
    fun refreshList()
    fun clearSelection()
    fun hideKeyboard()
    fun showLoading()
    fun showEmptyView()
    fun setButtonsEnabled(enabled: Boolean)
    fun showItem(index: Int, item: RoomViewModel?)
    fun showFiles(data: List<FileInfo?>?, index: Int, item: RoomInfo?)
    fun showList(data: List<AdapterItem?>?)
    fun showSearchBar()
    fun showEditMode()
    fun showNoMore()
    fun hideEmptyView()
    /**
     * readers is a nullable set of nullable ids; openChatDialog is passed through as a flag.
     */
    fun openRoom(id: Long, title: String?, readers: Set<Long?>?, openChatDialog: Boolean)
    /**
     * Three flags accompany the file: allowZoom, hideReadonly and openChatDialog.
     */
    fun openFile(info: FileInfo?, allowZoom: Boolean, hideReadonly: Boolean, openChatDialog: Boolean)
    fun scrollToTop()
    fun setRefreshing(refreshing: Boolean)
    fun showErrorMessage(message: String?)
}
