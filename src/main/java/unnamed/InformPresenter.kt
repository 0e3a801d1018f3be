/*
 * Drives a two-tab notice list: tab 0 works on normalItems and any other position on watchItems,
 * and both lists are changed in place and then the view is told to redraw. A full load goes
 * through fetchNewsTop, which replaces the current list from NewsListLoader. Later loads page from
 * the server by notiId: getNewsAfter adds to the head, onScrollReachedBottom adds to the tail, and
 * getInformsAfter rebuilds the whole list. Each load fetches the badge counts again through
 * requestInitNewsCount, and those counts live in the companion object. Subscriptions gather in
 * compositeDisposable, apart from the full load, which is held alone so that a new one can cancel
 * the old one.
 */
package unnamed

import com.dorvira.teamup.data.model.EventInfo
import com.dorvira.teamup.data.model.InitNewsCountInfo
import com.dorvira.teamup.data.model.NewsInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * The two lists come from the caller and are never copied. Every load, delete and event below
 * changes them in place and then calls the matching view notify method.
 */
class InformPresenter(
        internal val view: NewsListContract,
        private val normalItems: MutableList<NewsInfo>,
        private val watchItems: MutableList<NewsInfo>
) : ServiceEventListener {

    /**
     * Holds every request except the full load. clear() is used on it rather than dispose(), so it
     * keeps accepting new subscriptions afterwards.
     */
    private val compositeDisposable = CompositeDisposable()
    private val database = EstDatabase.getInstance()
    private val restApi = ApiClient.getInstance()
    private val newsRepository = NewsRepository(restApi, database)
    /**
     * Set when a pull-to-refresh timer is subscribed in onRefresh. disableNotRefreshing clears it
     * and stops the view's refresh indicator, and refreshIfPending reads it.
     */
    private var nowRefreshing = false
    /**
     * Each tab has a scroll lock and a loading flag that gate onScrollReachedBottom. Outside that
     * method, they are only cleared in fetchNewsTop, when a reload leaves that tab with fewer than
     * 20 items.
     */
    private var normalScrollLock = false
    private var normalLoading = false
    private var watchScrollLock = false
    private var watchLoading = false
    private var isShowing = false
    /**
     * Tab 0 selects normalItems. getCurrentTagItems treats any other value as the watch tab, while
     * most when blocks act only on 0 and 1.
     */
    var currentTabPos = 0
    var watchMultiSelectEnabled = false
    var normalMultiSelectEnabled = false
    /**
     * Kept outside compositeDisposable so that fetchNewsTop can cancel only the previous full
     * load, while stopRunningTasks cancels it along with everything else.
     */
    private var newsTopDisposable: Disposable? = null

    /**
     * An empty tab gets a spinner and a full load. A filled tab is redrawn and then asks the
     * server how many newer notices exist, and getNewsAfterCount picks the next step from that
     * count. Tab positions other than 0 and 1 do nothing here.
     */
    fun refreshNews() {
        when (currentTabPos) {
            0 -> {
                if (normalItems.isEmpty()) {
                    view.showLoading()
                    fetchNewsTop()
                } else {
                    notifyCurrentTagAdapter()
                    getNewsAfterCount()
                }
            }
            1 -> {
                if (watchItems.isEmpty()) {
                    view.showLoading()
                    fetchNewsTop()
                } else {
                    notifyCurrentTagAdapter()
                    getNewsAfterCount()
                }
            }
        }
    }

    /**
     * Any earlier full load still running is disposed first, so two loads never refill the same
     * list at once.
     */
    private fun fetchNewsTop() {
        if (newsTopDisposable != null && !newsTopDisposable!!.isDisposed)
            newsTopDisposable!!.dispose()

        // The tab is read when the chain is built and passed to the loader. The result handler
        // reads currentTabPos again on delivery, but tab switches cancel this subscription through
        // stopRunningTasks.
        newsTopDisposable = Observable.just(currentTabPos)
                .flatMap { tabPosition ->
                    // The stored rows until the server's first page arrives, each with the users it names.
                    val loader = NewsListLoader(newsRepository, database)
                    loader.execute(tabPosition).doOnNext { loader.saveUserInfo(it) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(
                        {
                            // Runs for every emission. The list is cleared and refilled each time,
                            // so the last emission decides the contents.
                            view.hideLoading()
                            when (currentTabPos) {
                                0 -> {
                                    normalItems.clear()

                                    if (it?.isNotEmpty() == true) {
                                        normalItems.addAll(it)
                                    }
                                    view.notifyNormalDataChanged()
                                    view.refreshNormalListLayout()

                                    // 20 is the page size used in every getNewsPage call. A list
                                    // shorter than one page is taken as complete, which frees the
                                    // bottom-scroll gate again.
                                    if (normalItems.size < 20) {
                                        normalLoading = false
                                        normalScrollLock = false
                                    }
                                }
                                1 -> {
                                    watchItems.clear()

                                    if (it?.isNotEmpty() == true) {
                                        watchItems.addAll(it)
                                    }
                                    view.notifyWatchDataChanged()
                                    view.refreshWatchListLayout()

                                    if (watchItems.size < 20) {
                                        watchLoading = false
                                        watchScrollLock = false
                                    }

                                }
                            }
                            // Each emission also fetches the badge counts again and ends any
                            // pull-to-refresh indicator.
                            requestInitNewsCount()
                            disableNotRefreshing()
                        },

                        {
                            disableNotRefreshing()
                            it.printStackTrace()
                        },
                        {
                            disableNotRefreshing()
                        }
                )
    }

    /**
     * Called from success, error and completion alike, so the spinner and the refresh indicator
     * are always taken down. stopRefreshing is only sent while a pull-to-refresh is active.
     */
    private fun disableNotRefreshing() {
        if (nowRefreshing) {
            nowRefreshing = false
            view.stopRefreshing()
        }
        view.hideLoading()
    }

    /**
     * Rebuilds the current list from the server, starting just below its last id. For example, if
     * the last item has notiId 500, paging starts from 499. Pending requests are cancelled first
     * so that none of them write into the list during the rebuild. An empty list falls back to a
     * full load.
     */
    private fun refreshCurrentTabAll() {
        stopRunningTasks()
        val result = ArrayList<NewsInfo>()
        val lastIndex = getCurrentTagItems().size - 1
        if (lastIndex >= 0)
            getInformsAfter(result, getCurrentTagItems()[lastIndex].notiId - 1)
        else
            fetchNewsTop()
    }

    /**
     * The delete menu only opens while a connection allowed by ConnectivityObserver is present.
     * Otherwise a network error toast is shown.
     */
    override fun onActionNewsMenuClicked() = executeIfOnline {
        view.showDeleteOptionsDialog()
    }

    /**
     * In multi-select mode a tap toggles the item's check. Outside that mode, a tap on a checked
     * item is ignored. Only other taps go on to the online check and open the detail.
     */
    override fun onItemClicked(position: Int) {
        when (currentTabPos) {
            0 -> {
                if (normalMultiSelectEnabled) {
                    view.toggleNormalItemCheck(position)
                    return
                } else if (view.isNormalChecked(position))
                    return
            }

            else -> {
                if (watchMultiSelectEnabled) {
                    view.toggleWatchItemCheck(position)
                    return
                } else if (view.isWatchChecked(position))
                    return
            }
        }

        // The item is looked up inside the online block, after the checks above. The analytics
        // label differs only by tab.
        executeIfOnline {
            val infoItem = when (currentTabPos) {
                0 -> normalItems[position]
                else -> watchItems[position]
            }
            if (currentTabPos == 0) {
                Analytics.getTracker()?.let {
                    StringBuilders.sendEvent("01_Notifications", "0102_Notifications_Click", "010201_General", it)
                }
            } else {
                Analytics.getTracker()?.let {
                    StringBuilders.sendEvent("01_Notifications", "0102_Notifications_Click", "010202_Watchfeed", it)
                }
            }

            view.openNewsDetail(infoItem)
        }
    }

    /**
     * Every online-only action goes through this gate, so offline taps show a toast and run
     * nothing.
     */
    private fun executeIfOnline(executable: () -> Unit) {
        if (ConnectivityObserver.hasAllowedConnection()) {
            executable.invoke()
        } else {
            view.showNetworkErrorToast()
        }
    }

    /**
     * Leaving the normal tab's check mode reloads the current tab in full.
     */
    override fun onNormalListCheckCleared() {
        if (watchItems.isEmpty())
            view.showLoading()
        fetchNewsTop()
    }

    /**
     * A long press only animates when multi-select is off on the current tab. Any tab other than 1
     * counts as the normal tab here.
     */
    override fun onItemLongClicked() {
        when (currentTabPos) {
            1 -> if (watchMultiSelectEnabled) return else view.animateWatchCell()
            else -> if (normalMultiSelectEnabled) return else view.animateNormalItem()
        }
    }

    /**
     * Deletion itself is handed to the view for the current tab.
     * onDeleteNoticeItemsPositiveClicked later receives the chosen ids.
     */
    override fun onActionItemClicked() {
        when (currentTabPos) {
            0 -> view.deleteSelectedNormal()
            1 -> view.deleteSelectedWatch()
        }
    }

    private fun getCurrentTagItems(): MutableList<NewsInfo> =
            when (currentTabPos) {
                0 -> normalItems
                else -> watchItems
            }

    /**
     * Only tabs 0 and 1 are notified. Other positions get no redraw.
     */
    private fun notifyCurrentTagAdapter() {
        when (currentTabPos) {
            0 -> view.notifyNormalDataChanged()
            1 -> view.notifyWatchDataChanged()
        }
    }

    /**
     * Fetches notices newer than the list's first item and puts them in front. An empty list
     * cannot supply an id, so it falls back to a full load.
     */
    private fun getNewsAfter() {
        val notiId = when (currentTabPos) {
            0 -> {
                if (normalItems.isEmpty()) {
                    fetchNewsTop()
                    return
                }
                normalItems[0].notiId
            }
            1 -> {
                if (watchItems.isEmpty()) {
                    fetchNewsTop()
                    return
                }
                watchItems[0].notiId
            }
            else -> return
        }

        // The page argument and the 2 match getInformsAfter, while onScrollReachedBottom passes 1
        // with the last id instead. Each page is sorted and saved to the database before it
        // reaches the subscriber.
        val disposable = restApi.getNewsPage(currentTabPos, 20, 2, notiId)
                .doOnSuccess {
                    Collections.sort(it)
                    database.saveNews(it)
                }
                .compose(SchedulerTransformers.single())
                .subscribe(
                        { news ->
                            when (currentTabPos) {
                                0 -> {
                                    // Inserting at index 0 keeps the sorted page as one block in
                                    // front of the existing rows.
                                    normalItems.addAll(0, news)
                                    view.notifyNormalDataChanged()
                                    normalLoading = false
                                }
                                1 -> {
                                    watchItems.addAll(0, news)
                                    view.notifyWatchDataChanged()
                                    watchLoading = false
                                }
                            }
                            requestInitNewsCount()
                        },
                        {
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * The server deletes the chosen notices, and the current tab is then reloaded in full to show
     * what remains. The third argument is the only difference from the delete-all request below.
     */
    override fun onDeleteOnlyReadNoticePossitiveClicked() {
        view.showProgressDialog()
        val disposable = restApi.deleteNoti(currentTabPos, null, 1)
                .compose(SchedulerTransformers.completable)
                .subscribe(
                        {
                            view.dismissProgressDialog()
                            fetchNewsTop()
                        },
                        {
                            view.dismissProgressDialog()
                            view.showOccurError()
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * After a full delete, the list is emptied locally rather than reloaded. The watch tab also
     * clears its selection before its rows go.
     */
    override fun onDeleteAllNoticePossitiveClicked() {
        view.showProgressDialog()
        val disposable = restApi.deleteNoti(currentTabPos, null, 0)
                .compose(SchedulerTransformers.completable)
                .subscribe(
                        {
                            view.dismissProgressDialog()
                            when (currentTabPos) {
                                0 -> {
                                    normalItems.clear()
                                    view.notifyNormalDataChanged()
                                }
                                1 -> {
                                    view.clearWatchSelection()
                                    watchItems.clear()
                                    view.notifyWatchDataChanged()
                                }
                            }
                            requestInitNewsCount()
                        },
                        {
                            view.dismissProgressDialog()
                            view.showOccurError()

                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Asks the server how many notices are newer than the list's first item. 0 changes nothing, 1
     * to 20 fit in one page and are fetched with getNewsAfter, and more than 20 trigger a full
     * reload. For example, 5 fetches one page, while 25 reloads. An empty list makes no request.
     */
    private fun getNewsAfterCount() {
        val notiId = when (currentTabPos) {
            0 -> {
                if (normalItems.isEmpty())
                    return
                normalItems[0].notiId
            }
            1 -> {
                if (watchItems.isEmpty())
                    return
                watchItems[0].notiId
            }
            else -> return
        }
        val disposable = restApi.getInformFeedsCount(currentTabPos, notiId)
                .compose(SchedulerTransformers.single())
                .subscribe(
                        {
                            if (it > 0) {
                                if (20 < it)
                                    fetchNewsTop()
                                else
                                    getNewsAfter()
                            }
                        },
                        {
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(disposable)
    }

    // Pages forward until a short page arrives, then replaces the current list.
    private fun getInformsAfter(tempList: ArrayList<NewsInfo>, sinceMinId: Long) {
        // Each page comes from the newest id collected so far, and each response is put in front
        // of tempList. This keeps the newest id at index 0.
        val disposable = restApi.getNewsPage(currentTabPos, 20, 2, sinceMinId)
                .doOnSuccess {
                    Collections.sort(it)
                    database.saveNews(it)
                }
                .compose(SchedulerTransformers.single())
                .subscribe(
                        {
                            tempList.addAll(0, it)

                            // A full page of 20 may have more after it, so the method calls itself
                            // from the new first id. The first shorter page, even an empty one,
                            // ends the chain and copies tempList into the current tab's list.
                            if (it.size == 20) {
                                getInformsAfter(tempList, tempList[0].notiId)
                            } else
                                when (currentTabPos) {
                                    0 -> {
                                        normalItems.clear()
                                        normalItems.addAll(tempList)
                                        view.notifyNormalDataChanged()
                                    }

                                    1 -> {
                                        watchItems.clear()
                                        watchItems.addAll(tempList)
                                        view.notifyWatchDataChanged()
                                    }

                                }
                        },
                        {
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Fetches all badge counts and passes them to onUpdateNewsCount. Loads, deletes and
     * refreshIfPending call this after they change the list.
     */
    internal fun requestInitNewsCount() {
        val disposable = restApi.getNewsCount(true, true, true, true)
                .compose(SchedulerTransformers.single())
                .subscribe(
                        {
                            onUpdateNewsCount(it)
                        },
                        {
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Reads the companion counts shared by all instances. While currentTabPos is 0 and isShowing
     * is true, a positive watch count leaves the watch badge as it is, neither shown nor hidden.
     */
    fun updateCount() {
        if (normalBadgeCount > 0) {
            view.setNormalCount(normalBadgeCount.toString())
            view.showNormalTabCount()
        } else
            view.hideNormalTabCount()


        if (watchBadgeCount > 0) {
            if (currentTabPos != 0 || !isShowing) {
                view.setWatchCount(watchBadgeCount.toString())
                view.showWatchTabCount()
            }
        } else
            view.hideWatchTabCount()
    }

    /**
     * Entry point for the view: loads the current tab as refreshNews decides.
     */
    override fun subscribe() {
        refreshNews()

    }

    /**
     * An empty list does not enter multi-select. Any other case, including an unknown tab
     * position, starts action mode.
     */
    override fun onDeleteSelectedNotiClicked() {
        when (currentTabPos) {
            0 -> {
                if (normalItems.isEmpty())
                    return
                normalMultiSelectEnabled = true
                view.showNormalCheckboxes()
            }
            1 -> {
                if (watchItems.isEmpty())
                    return
                watchMultiSelectEnabled = true
                view.showWatchCheckboxes()
            }
        }
        view.startActionMode()

    }

    /**
     * The shared companion counts are stored first, because updateCount reads them.
     */
    override fun onUpdateNewsCount(newsCountInfo: InitNewsCountInfo) {
        normalBadgeCount = newsCountInfo.informFeed
        watchBadgeCount = newsCountInfo.informWatch
        updateCount()

        // While the normal tab is showing, only the watch notices count toward the tab badge.
        // Otherwise both do. For example, 3 and 2 give 2 or 5.
        val normalCount = if (currentTabPos == 0 && isShowing) {
            newsCountInfo.informWatch
        } else
            newsCountInfo.informFeed + newsCountInfo.informWatch

        if (normalCount > 0) {
            view.setBadgeText(4, normalCount.toString())
            view.showBadge(4)
        } else
            view.hideBadge(4)
    }

    /**
     * Only the current tab's selection mode is closed. The list is then refreshed, which may fetch
     * newer notices.
     */
    override fun onDestroyActionMode() {
        if (currentTabPos == 0 && normalMultiSelectEnabled) {
            normalMultiSelectEnabled = false
            view.stopNormalCheckMode()
        } else if (currentTabPos == 1 && watchMultiSelectEnabled) {
            watchMultiSelectEnabled = false
            view.hideWatchCheckboxes()
        }
        refreshNews()
    }

    /**
     * After a successful reset, the item is not changed locally. The list is only redrawn.
     */
    override fun onNewsCellBackNoreadClicked(selectedPos: Int) {
        executeIfOnline {
            val news = getCurrentTagItems()[selectedPos]

            view.showProgressDialog()
            val disposable = restApi.resetInformFeed(news.notiId)
                    .compose(SchedulerTransformers.completable)
                    .subscribe(
                            {
                                view.dismissProgressDialog()
                                notifyCurrentTagAdapter()
                            },
                            {
                                view.dismissProgressDialog()
                            }
                    )
            compositeDisposable.add(disposable)
        }
    }

    /**
     * The tab is copied before the request, so the item is removed from the list it was taken from
     * even if the tab changes meanwhile. Removal is by object, not by position, so shifts in the
     * list since the tap do not matter.
     */
    override fun onNewsCellBackDeleteClicked(selectedPos: Int) {
        executeIfOnline {
            val tabPos = currentTabPos
            val news = when (tabPos) {
                0 -> normalItems[selectedPos]
                1 -> watchItems[selectedPos]
                else -> return@executeIfOnline
            }

            view.showProgressDialog()
            val disposable = restApi.deleteNoti(tabPos, news.notiId, null)
                    .compose(SchedulerTransformers.completable)
                    .subscribe(
                            {
                                view.dismissProgressDialog()
                                if (tabPos == 0) {
                                    normalItems.remove(news)
                                    view.notifyNormalDataChanged()
                                } else {
                                    watchItems.remove(news)
                                    view.notifyWatchDataChanged()
                                }
                            },
                            {
                                view.dismissProgressDialog()
                                view.showOccurError()
                                it.printStackTrace()
                            }
                    )
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Only the composite is cleared. The full load in newsTopDisposable is cancelled by
     * stopRunningTasks and by the next fetchNewsTop.
     */
    override fun unsubscribe() {
        if (!compositeDisposable.isDisposed) compositeDisposable.clear()
        view.dismissProgressDialog()
    }

    override fun onActivityCreated() {
        updateCount()
    }

    /**
     * Reloads the current tab in full and redraws the badges from the stored counts.
     */
    override fun onUpdate() {
        fetchNewsTop()
        updateCount()
    }

    /**
     * Tapping the tab that is already current only shows its list. Switching cancels all running
     * requests before currentTabPos changes, so no late response fills the wrong list, and it
     * turns off the other tab's multi-select.
     */
    override fun onNormalTabBtnClicked() {
        view.highlightNormalTab()
        if (currentTabPos == 0)
            view.showNormalList()
        else {
            stopRunningTasks()
            currentTabPos = 0
            watchMultiSelectEnabled = false
            view.showNormalTabContent()
        }
    }


    /**
     * Appends the page that follows the last item. The empty check and the two flags stop a second
     * request while one is running or the tab is locked. Both flags are set before the request, so
     * repeated bottom events in between are dropped.
     */
    override fun onScrollReachedBottom() {
        val notiId: Long = when (currentTabPos) {
            0 -> {
                if (normalItems.isEmpty() || normalLoading || normalScrollLock)
                    return
                normalScrollLock = true
                normalLoading = true
                normalItems[normalItems.size - 1].notiId
            }
            1 -> {
                if (watchItems.isEmpty() || watchLoading || watchScrollLock)
                    return
                watchScrollLock = true
                watchLoading = true
                watchItems[watchItems.size - 1].notiId

            }
            else -> return
        }
        val disposable = restApi.getNewsPage(currentTabPos, 20, 1, notiId)
                .doOnSuccess {
                    Collections.sort(it)
                    database.saveNews(it)
                }
                .compose(SchedulerTransformers.single())
                .subscribe(
                        {
                            when (currentTabPos) {
                                0 -> {
                                    normalItems.addAll(it)
                                    // The lock stays on after a page arrives. In the code shown,
                                    // only fetchNewsTop releases it.
                                    normalScrollLock = true
                                    view.hideLoading()
                                    normalLoading = false
                                }
                                1 -> {
                                    watchItems.addAll(it)
                                    view.hideLoading()
                                    watchScrollLock = true
                                    watchLoading = false
                                }
                            }
                        },
                        {
                            when (currentTabPos) {
                                0 -> {
                                    normalLoading = true
                                    view.hideLoading()
                                    it.printStackTrace()
                                }
                                1 -> {
                                    watchLoading = true
                                    view.hideLoading()

                                    it.printStackTrace()
                                }
                            }
                        }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Mirror of onNormalTabBtnClicked for tab 1.
     */
    override fun onWatchTabBtnClicked() {
        view.highlightWatchTab()
        if (currentTabPos == 1)
            view.showWatchList()
        else {
            stopRunningTasks()
            currentTabPos = 1
            normalMultiSelectEnabled = false
            view.showWatchTabContent()
        }
    }

    /**
     * The selected ids are notiIds. On success the current tab leaves multi-select, action mode
     * ends, and the tab is reloaded in full.
     */
    override fun onDeleteNoticeItemsPositiveClicked(selectedItems: List<Long>) {
        view.showProgressDialog()
        val disposable = restApi.deleteSelectedNoti(currentTabPos, selectedItems)
                .compose(SchedulerTransformers.completable)
                .subscribe(
                        {
                            when (currentTabPos) {
                                0 -> {
                                    normalMultiSelectEnabled = false
                                    view.stopNormalCheckMode()
                                }

                                1 -> {
                                    // The feedIds are read from watchItems before fetchNewsTop
                                    // replaces the list. Ids with no matching item are skipped.
                                    val newsIds = mutableListOf<Long>()
                                    for (notiId in selectedItems) {
                                        val feedId = watchItems.find { it.notiId == notiId }?.feedId
                                        feedId?.let { newsIds.add(it) }
                                    }

                                    for (feedId in newsIds) {
                                        view.openFeedById(feedId)
                                    }

                                    watchMultiSelectEnabled = false
                                    view.hideWatchCheckboxes()

                                }
                            }
                            view.finishActionMode()
                            view.dismissProgressDialog()
                            fetchNewsTop()
                        },
                        {
                            view.dismissProgressDialog()
                            view.showOccurError()
                            it.printStackTrace()
                        }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Only opens the confirmation dialog for the current tab. The delete runs from
     * onDeleteAllNoticePossitiveClicked.
     */
    override fun onDeleteAllNoticeClicked() {
        when (currentTabPos) {
            0 -> view.showDeleteAllNormalDialog()
            1 -> view.showDeleteAllWatchDialog()
        }
    }

    override fun onDeleteOnlyReadNoticeClicked() {
        when (currentTabPos) {
            0 -> view.showDeleteReadNormalDialog()
            1 -> view.showDeleteReadWatchDialog()
        }
    }

    /**
     * A list shorter than one page is reloaded in full. A longer one is redrawn and only the newer
     * notices are fetched. Used after removals caused by events.
     */
    private fun refreshInforms() {
        if (getCurrentTagItems().size < 20)
            fetchNewsTop()
        else {
            notifyCurrentTagAdapter()
            getNewsAfter()
        }
    }

    /**
     * Leaving the watch tab's check mode reloads the current tab in full.
     */
    override fun onWatchListCheckCleared() {
        if (normalItems.isEmpty())
            view.showLoading()
        fetchNewsTop()
    }

    override fun onChangeTab() {
        if (currentTabPos == 1)
            view.showWatchList()
        else
            view.showNormalList()
    }

    /**
     * Only the current tab's selection is cleared. Any tab other than 0 counts as the watch tab.
     */
    override fun onUncheckAllItems() {
        if (currentTabPos == 0)
            view.clearNormalSelection()
        else
            view.clearWatchSelection()
    }

    /**
     * Waits one second and then reloads in full. nowRefreshing is set when the timer is
     * subscribed, so the load's ending turns off the refresh indicator.
     */
    override fun onRefresh() {
        Single.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { nowRefreshing = true }
                .subscribeBy(onError = { it.printStackTrace() }) {
                    fetchNewsTop()
                }
                .also { compositeDisposable.add(it) }
    }

    /**
     * Marks matching notices on the current tab with status 2 and redraws. Type 1 matches content
     * events by feedId, and type 2 matches membership events by group id. Other types are ignored.
     */
    override fun onEvent(busInfo: BoardEvent) {
        when (busInfo.type) {
            1 -> {
                for (news in getCurrentTagItems()) {
                    if (news.isContentEvent() && news.feedId == busInfo.feedId)
                        news.status = 2
                }
                notifyCurrentTagAdapter()
            }
            2 -> {
                for (news in getCurrentTagItems()) {
                    if (news.isMembershipEvent() && news.feedGroupId == busInfo.targetId)
                        news.status = 2
                }
                notifyCurrentTagAdapter()
            }
        }
    }

    /**
     * Events are ignored while the current tab is in multi-select, so the list does not change
     * under a selection.
     */
    override fun onCatchEvent(eventInfo: EventInfo) {
        val type = eventInfo.eventType

        if (currentTabPos == 0) {
            if (normalMultiSelectEnabled)
                return
        } else if (currentTabPos == 1) {
            if (watchMultiSelectEnabled)
                return
        }
        when {
            // The listed feed events rebuild the whole current list from the server.
            type == "feed.feed"
                    || type == "feed.tagfeed"
                    || type == "feed.changefeed"
                    || type == "feed.changereply"
                    || type == "feed.read"
                    || type == "feed.reply"
                    || type == "feed.removereply"
                    || type == "feed.tagreply"
                    || type == "feed.like"
                    || type == "feed.removelike"
                    || type == "feed.likereply" -> {
                refreshCurrentTabAll()
            }
            type == "feed.removefeed" -> {
                val currentList =
                        when (currentTabPos) {
                            0 -> normalItems
                            else -> watchItems
                        }

                // After a removal the index steps back by one, so the element that moved into slot
                // i is checked too. For example, with two matching items at 0 and 1, both are
                // removed.
                var i = 0
                while (i < currentList.size) {
                    if (currentList[i].feedId == eventInfo.feed.feedId) {
                        currentList.removeAt(i)
                        i -= 1
                    }
                    i += 1
                }
                refreshInforms()
            }

            // When the watch value is anything but 1, only the first matching item is removed. The
            // method returns at once, so iteration never goes on after the list has changed. A
            // value of 1 refreshes the list instead.
            type == "feed.watch" -> {
                if (eventInfo.feed.watch != 1) {
                    val currentList =
                            when (currentTabPos) {
                                0 -> normalItems
                                else -> watchItems
                            }

                    currentList.forEach {
                        if (it.feedId == eventInfo.feed.feedId) {
                            currentList.remove(it)
                            notifyCurrentTagAdapter()
                            return
                        }
                    }
                } else {
                    refreshNews()
                }
            }

            // Must come before the startsWith("feedgroup") case, because the when takes the first
            // branch that matches.
            type == "feedgroup.detach" -> {
                val currentList =
                        when (currentTabPos) {
                            0 -> normalItems
                            else -> watchItems
                        }

                var i = 0
                while (i < currentList.size) {
                    if (currentList[i].feedGroupId == eventInfo.feedGroup.feedGroupId) {
                        currentList.removeAt(i)
                        i -= 1
                    }
                    i += 1
                }
                refreshInforms()
            }
            eventInfo.eventType.startsWith("feedgroup")
                    || eventInfo.eventType == "organization.update" -> {
                refreshCurrentTabAll()
            }

            // Applies only when the event names this device's user. It then drops that team's
            // notices from both lists, whatever the current tab.
            type == "user.exit"
                    || type == "user.block" -> {
                if (eventInfo.user.users.contains(database.getMyUserId())) {
                    var i = 0
                    while (i < normalItems.size) {
                        if (normalItems[i].teamId == eventInfo.user.teamId) {
                            normalItems.removeAt(i)
                            i -= 1
                        }
                        i += 1
                    }
                    i = 0
                    while (i < watchItems.size) {
                        if (watchItems[i].teamId == eventInfo.user.teamId) {
                            watchItems.removeAt(i)
                            i -= 1
                        }
                        i += 1
                    }
                }
            }
            // Only notices of type "likereply" with the same replyId are removed, and the removal
            // loop steps back after each removal.
            type == "feed.removelikereply" -> {
                val currentList =
                        when (currentTabPos) {
                            0 -> normalItems
                            else -> watchItems
                        }

                var i = 0
                while (i < currentList.size) {
                    val notice = currentList[i]
                    if (notice.type == "likereply" && notice.replyId == eventInfo.feed.replyId) {
                        currentList.removeAt(i)
                        i -= 1
                    }
                    i += 1
                }
                refreshInforms()
            }
        }

    }

    /**
     * Cancels all queued requests and the running full load. The composite stays usable for new
     * requests.
     */
    private fun stopRunningTasks() {
        if (!compositeDisposable.isDisposed) compositeDisposable.clear()
        newsTopDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    /**
     * The counts sit in the companion object, so every instance and every caller shares one pair
     * of values.
     */
    companion object {

        private var watchBadgeCount: Int = 0
        private var normalBadgeCount: Int = 0

        fun setWatchBadgeCount(count: Int) {
            watchBadgeCount = count
        }

        fun setNormalBadgeCount(count: Int) {
            normalBadgeCount = count
        }

        var watchCount: Int
            get() = watchBadgeCount
            set(count) { watchBadgeCount = count }

        var normalCount: Int
            get() = normalBadgeCount
            set(count) { normalBadgeCount = count }

        /** After a notice changed: unless a refresh is running, the counts are fetched again. */
        fun refreshIfPending(presenter: InformPresenter) {
            if (!presenter.nowRefreshing) presenter.requestInitNewsCount()
        }

    }

}
