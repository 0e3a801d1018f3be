/*
 * Drives a list screen of users selected by a numeric type: users who liked a feed (1) or a reply
 * (2), users who read a feed (3) and group members who have not read it (4). The constructor
 * picks, once per type, lambdas for the first load, for further pages and for title updates, so
 * later code just calls them. subscribe runs the first load, and its Rx chain ends in
 * onGetTopSuccess, which fills the shared listItems and notifies the view. getBeforeFunction
 * appends further pages, and every subscription goes into one CompositeDisposable that unsubscribe
 * disposes.
 */
package unnamed

import com.dorvira.teamup.data.model.Likes
import com.dorvira.teamup.data.model.Read
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.zipWith

/**
 * This presenter is for model list.
 *
 * @property view The concrete view to bind with this presenter.
 * @property feedRepository The feed repository used to retrieve list of items.
 * @property userRepository The user repository used to retrieve user info.
 */
class ListPresenter constructor(
        @JvmField val view: ViewEventListener,
        @JvmField val type: Long,
        teamIndex: Long,
        feedIndex: Long,
        replyIndex:Long,
        feedGroupIndex: Long,
        feedOwnerIndex: Long,
        listItems: MutableList<ListItemViewModel>,
        private val userRepository: UserRepository) : LikePresenter {
    private val teamIndex = teamIndex
    private val feedIndex = feedIndex
    private val replyIndex = replyIndex
    private val feedGroupIndex = feedGroupIndex
    private val feedOwnerIndex = feedOwnerIndex
    @JvmField val listItems = listItems
    /**
     * Set to true when a further-page request starts, and set back to false by onGetBeforeSuccess
     * or unsubscribe.
     */
    @JvmField var isLoading: Boolean = false
    @JvmField var isScrollIdle: Boolean = true
    /**
     * Taken from the shared repository instance, not from the constructor.
     */
    private val feedRepository = FeedRepository.getInstance()
    /**
     * Once disposed, a CompositeDisposable stays disposed, and any disposable added to it
     * afterwards is disposed at once.
     */
    private val disposables = CompositeDisposable()
    private val getTopFunction: () -> Unit
    @JvmField val getBeforeFunction: () -> Unit
    private val setActionBarTitleCntFunction: (Int) -> Unit
    private val setActionBarTitleFunction: () -> Unit

    init {
        // Each branch is a block whose value is the inner lambda, so each branch only stores the
        // lambda and nothing loads until subscribe calls it. Types 1 and 2 ask for up to 100
        // likes.
        getTopFunction = when (type) {
            1L ->  { { ->
                val disposable = feedRepository.reloadLikes(teamIndex, feedIndex, 100)
                .map(LikesMapper<Likes, ListViewModel>(this))
                .compose(RxSchedulers.applyToMainThreadSchedulers())
                .subscribe(ResultConsumer4(this),
                    ErrorConsumer3(this))
                disposables.add(disposable)
                Unit
            }
            }
            2L ->  { { ->
                val disposable = feedRepository.refreshReplyLikes(teamIndex, feedIndex, replyIndex, 100)
                .map(LikesMapper2<Likes, ListViewModel>(this))
                .compose(RxSchedulers.applyToMainThreadSchedulers())
                .subscribe(ToastConsumer(this),
                    ErrorConsumer3(this))
                disposables.add(disposable)
                Unit
            }
            }
            // No scheduler step is needed here because getReadUnreadUsers already composes its
            // result onto the main thread.
            3L ->  { { ->
                val disposable = getReadUnreadUsers()
                .map { it.reads }
                .map { mapReadsToListViewModel(it) }
                .subscribe(ResultConsumer4(this),
                    ErrorConsumer3(this))
                disposables.add(disposable)
                Unit
            }
            }
            4L ->  { { ->
                val disposable = getReadUnreadUsers()
                .map { it.unreads }
                .map { mapUnReadsToListViewModel(it) }
                .subscribe(ResultConsumer4(this), ErrorConsumer3(this))
                disposables.add(disposable)
                Unit
            }
            }
            0L ->  { { view.onRefresh()
            }
            }
            else -> throw RuntimeException("Invalid Type")
        }

        // Paging uses listItems.size as the offset, so with 100 items shown the next request asks
        // for 100 more starting at 100. An empty list skips the request, leaving the first page to
        // getTopFunction. Types 3 and 4 load everything in one call, so they have no next page.
        getBeforeFunction = when (type) {
            1L -> { { ->
                if(listItems.isNotEmpty()) {
                    isLoading = true
                    val disposable = feedRepository.getLikes(teamIndex, feedIndex, 100, listItems.size)
                    .map { mapLikesToListViewModel(it) }
                    .compose(RxSchedulers.applyToMainThreadSchedulers())
                    .subscribe(ResultConsumer3(this),
                        ErrorForwardConsumer(this))
                    disposables.add(disposable)
                }
            }
            }
            2L -> { { ->
                if(listItems.isNotEmpty()){
                    isLoading = true
                    val disposable = feedRepository.getReplyLikesBefore(teamIndex, replyIndex, 100L, listItems.size)
                    .map(LikesMapper4<Likes, ListViewModel>(this))
                            .compose(RxSchedulers.applyToMainThreadSchedulers())
                    .subscribe(ResultConsumer3(this),
                        ErrorForwardConsumer(this))
                    disposables.add(disposable)
                }
            }
            }
            3L ->  { { ->
                doNothing()
            }
            }
            4L -> { { ->
                doNothing()
            }
            }
            0L -> { { ->
                view.onRefresh()
            }
            }
            else -> throw RuntimeException("Invalid Type")
        }

        // Receives the total count from onGetTopSuccess, and each type routes it to its own view
        // callback.
        setActionBarTitleCntFunction = when (type) {
            1L -> { cnt -> view.onItemRemoved(cnt)}
            2L -> { cnt -> view.onItemRemoved( cnt) }
            3L -> { cnt -> view.onItemSelected( cnt) }
            4L -> { cnt -> view.onItemMoved( cnt ) }
            else -> throw RuntimeException("Invalid Type")
        }

        // Called by subscribe just before the first load.
        setActionBarTitleFunction = when (type) {
            1L -> { -> view.onLoadFinished()}
            2L -> { -> view.onLoadFinished() }
            3L -> { -> view.onListEnd() }
            4L -> { -> view.onPanelOpened() }
            else -> throw RuntimeException("Invalid Type")
        }
    }



    /**
     * Splits the feed group's members into readers and non-readers, and attaches each reader's
     * read time.
     */
    private fun getReadUnreadUsers(): Single<GetFeedReadAndUnreadUsers.Result> {

        val useCase = GetFeedReadAndUnreadUsers(feedRepository, userRepository)
                val parameter = GetFeedReadAndUnreadUsers.Parameter(teamIndex, feedIndex, feedGroupIndex, feedOwnerIndex)
                // Readers come from the cached feed, not from a network call.
                val reads = useCase.feedRepository.getCachedFeed(parameter.feedIndex).map(FeedInfoReadsMapper).map { it as List<Read> }
                // Members of the feed group, without the feed owner
                val members = useCase.feedRepository.getFeedGroupUserIds(parameter.feedGroupIndex)
                        .map(IdFilterMapper<List<Long>, List<Long>>(parameter))
                        .flatMap { useCase.userRepository.getDatabaseUsersFilled(parameter.teamIndex, it) }
                // zipWith emits only after both the reads and the members have arrived.
                val zipped = reads.zipWith(members)
                val result = zipped
                        .map { (readList, memberList) ->
                            readList to memberList.filter { member -> readList.none { it.user == member.index } }
                        }
                        .flatMap { (readList, unreadMembers) ->
                            useCase.userRepository.getDatabaseUsersFilled(parameter.teamIndex, readList.map { it.user })
                                    .map { users ->
                                        val readUsers = users.zip(readList) { user, read ->
                                            GetFeedReadAndUnreadUsers.ReadUserInfo(user, read.created)
                                        }
                                        readUsers to unreadMembers.map { GetFeedReadAndUnreadUsers.UnReadUserInfo(it) }
                                    }
                        }
                        .map { (readList, unreadList) ->
                            GetFeedReadAndUnreadUsers.Result(readList, unreadList)
                        }
                // Moves delivery onto the main thread so the consumers can touch the view and
                // listItems.
                val mainThreadResult = result.compose(RxSchedulers.applyToMainThreadSchedulers())
                return mainThreadResult
            }


    override fun subscribe() {
        // && binds tighter than ||, so loading stops only when teamIndex is 0, or when both
        // feedIndex and replyIndex are 0. For example, team 5, feed 0 and reply 7 still loads.
        if (teamIndex == 0L || feedIndex == 0L && replyIndex == 0L) {
            view.onRefresh()
        }else {
            setActionBarTitleFunction()
            getTopFunction()
        }
    }


    override fun unsubscribe() {
        isLoading = false
        // Cancels every pending load in one step.
        if(!disposables.isDisposed) disposables.dispose()
    }

    private fun doNothing() {

    }

    private fun onGetBeforeFailed(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun logTopError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * The count is the list size here, because the whole read list arrives at once.
     */
    private fun mapReadsToListViewModel(list: List<GetFeedReadAndUnreadUsers.ReadUserInfo>): ListViewModel {
        val size = list.size
        val items = ArrayList<ListItemViewModel>(list.size)
        for (read in list) {
            items.add(mapUserToListItemViewModel(read.user, read.created))
        }
        return ListViewModel(size, items)
    }

    private fun mapUnReadsToListViewModel(list: List<GetFeedReadAndUnreadUsers.UnReadUserInfo>): ListViewModel {
        val size = list.size
        val items = ArrayList<ListItemViewModel>(list.size)
        for (unread in list) {
            items.add(mapUserToListItemViewModel(unread.user, null))
        }
        return ListViewModel(size, items)
    }

    /**
     * created is null for unread users and for likes, which have no read time. department?.name is
     * null when the user has no department.
     */
    private fun mapUserToListItemViewModel(info: UserInfo, created: Long?): ListItemViewModel {
        return ListItemViewModel(
                info.index,
                info.profileImage,
                info.positionLabel,
                info.name,
                info.displayStatus,
                info.department?.name,
            created
        )
    }

    fun mapLikesToListViewModel(likes: Likes): ListViewModel {
        // The count comes from likes.count rather than from the page size, so a total of 250 likes
        // reaches the title even when only 100 items are in this page.
        val count = likes.count
        val likeList = likes.userList
        val list = ArrayList<ListItemViewModel>(likeList.size)
        for (like in likeList) {
            val userInfo = like.userInfo
            list.add(mapUserToListItemViewModel(userInfo,null))
        }

        return ListViewModel(
                count, list

        )
    }

    /**
     * Replaces the whole list, so a repeated first load never duplicates items.
     */
    fun onGetTopSuccess(listViewModel: ListViewModel) {
        setActionBarTitleCntFunction(listViewModel.count)
        view.onPanelClosed()
        listItems.clear()
        listItems.addAll(listViewModel.getItems())
        view.onLoadStarted()
    }

    /**
     * Appends after the existing items, so the next offset grows by the page size. For example,
     * 100 items plus a page of 100 makes the next offset 200.
     */
    private fun onGetBeforeSuccess(listViewModel: ListViewModel) {
        listItems.addAll(listViewModel.getItems())
        view.onLoadStarted()
        isLoading = false
    }

    /** The static steps the presenter's result and error consumers call. */
    companion object {
        /**
         * These let classes outside ListPresenter reach its private success and failure steps
         * through a presenter reference.
         */
        fun onGetTopSuccess(presenter: ListPresenter, listViewModel: ListViewModel) = presenter.onGetTopSuccess(listViewModel)

        fun onGetBeforeSuccess(presenter: ListPresenter, listViewModel: ListViewModel) = presenter.onGetBeforeSuccess(listViewModel)

        fun onGetBeforeFailed2(presenter: ListPresenter, throwable: Throwable) = presenter.onGetBeforeFailed(throwable)
    }
}
