package unnamed

import android.view.View

/**
 * What a note list's adapter asks of its screen: the row layout (getViewType), filling a row, and
 * what a tap on a row (navigateDetail) or on its profile area (navigateProfile) opens.
 */
interface ListNoteHolderBindDelegation<T> {
    fun getViewType(): Int
    fun onBindItem(itemView: View, item: T)
    fun navigateDetail(item: T)
    fun navigateProfile(item: T)
}
