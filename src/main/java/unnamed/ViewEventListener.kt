/*
 * Callbacks a view sends about loading, selecting, removing and moving items, reaching the list
 * end, opening and closing a panel, range changes and refresh.
 */
package unnamed

interface ViewEventListener {

    fun onLoadStarted()

    fun onLoadFinished()

    fun onItemSelected(position : Int)

    fun onItemRemoved(position : Int)

    fun onItemMoved(position : Int)

    fun onListEnd()

    fun onPanelOpened()

    fun onPanelClosed()

    fun onRangeChanged(start : Long, end : Long)

    fun onRefresh()
}
