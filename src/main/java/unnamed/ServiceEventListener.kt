/*
 * Declares the calls a notification screen makes on its presenter. They cover subscription and
 * lifecycle, refreshing and paging the list, item clicks and action mode, and switching between
 * the normal and watch tabs with their check states. They also cover delete prompts and their
 * confirmations, the news count update and incoming bus and event objects.
 */
package unnamed

import com.dorvira.teamup.data.model.EventInfo
import com.dorvira.teamup.data.model.InitNewsCountInfo

/**
 * The notification screen's actions, events and lifecycle as its presenter takes them.
 */
interface ServiceEventListener {
    fun subscribe()
    fun unsubscribe()
    fun onActivityCreated()
    fun onUpdate()
    fun onRefresh()
    fun onScrollReachedBottom()
    fun onItemClicked(position: Int)
    fun onItemLongClicked()
    fun onActionItemClicked()
    fun onActionNewsMenuClicked()
    fun onDestroyActionMode()
    fun onNormalTabBtnClicked()
    fun onWatchTabBtnClicked()
    fun onNormalListCheckCleared()
    fun onWatchListCheckCleared()
    fun onChangeTab()
    fun onUncheckAllItems()
    fun onNewsCellBackNoreadClicked(selectedPos: Int)
    fun onNewsCellBackDeleteClicked(selectedPos: Int)
    fun onDeleteSelectedNotiClicked()
    fun onDeleteAllNoticeClicked()
    fun onDeleteOnlyReadNoticeClicked()
    fun onDeleteAllNoticePossitiveClicked()
    fun onDeleteOnlyReadNoticePossitiveClicked()
    fun onDeleteNoticeItemsPositiveClicked(selectedItems: List<Long>)
    fun onUpdateNewsCount(newsCountInfo: InitNewsCountInfo)
    fun onEvent(busInfo: BoardEvent)
    fun onCatchEvent(eventInfo: EventInfo)
}
