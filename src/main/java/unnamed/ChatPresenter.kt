/*
 * Runs one chat room screen. It loads the room and its messages from the local cache and the
 * server, maps them to view models and pushes them to the view. It also sends text, date, button,
 * emoticon, cloud-file and uploaded-file messages. Most work is a Single or Maybe composed onto
 * IO-to-main schedulers, whose result replaces the shared chatViewModels list or roomViewModel
 * before the view is redrawn. Ordinary sends go through messageSender, whose result stream is
 * subscribed once in init; each success redraws from the cache and then asks the server for newer
 * messages. The usual entry is initRoomData, which leads to loadRoomAndMessagesFromLocal or
 * loadRoom; unsubscribe clears only the short-lived subscriptions.
 */
package unnamed

import com.dorvira.teamup.api.request.PostRoomRequest
import com.dorvira.teamup.data.model.ChatInfo
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.TagFeedInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.BuildConfig
import com.dorvira.teamup.ui.chat.ChatActivity
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.ptrstovka.calendarview2.CalendarDay
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * roomMode 1 lets the user send even before joining, and loadRoom sets it to 0 once the server's
 * room arrives. An enteredMiddleIndex of -1 means no message to jump to. myIndex becomes the owner
 * of uploaded files.
 */
class ChatPresenter(
    userRepository: UserInfoRepository,
    @JvmField val chatRepository: ChatRepository,
    readCountRepository: ChatReadCountRepository,
    @JvmField val sendingChatRepository: SendingRepository,
    val fileRepository: FileRepository,
    val mapper: ChatMapper,
    @JvmField val view: ChatContract.View,
    roomInfo: RoomInfo,
    @JvmField var roomMode: Int,
    val myIndex: Long,
    var sendInitBot: Boolean,
    val copyFilesToCloud: CopyFilesToCloud,
    @JvmField val roomRepository: RoomRepository,
    val enteredMiddleIndex: Long
) : ChatContract.Presenter {
    /**
     * Taken from the newest calendar prompt in drawBotUI and passed into date and date-range
     * message creation.
     */
    var lastCalendarId: String? = null
    /**
     * Set once the single member of a private room turns out to be a bot.
     */
    var opponentIsBot = false
    /**
     * Makes loadRoom send its analytics screen view only on its first success for this presenter.
     */
    var gaScreenViewReported = false
    /**
     * The message the banner announces; hideMessageBanner drops it once the loaded list reaches
     * its index.
     */
    var bannerMessage: RemoteMessageViewModel? = null
    /**
     * True when the server reports more than 100 newer messages, or when at least 20 unread are
     * found on first load. While it is set, refreshAfterSending does nothing and
     * loadMessagesAfterSending reloads the recent page, which resets it.
     */
    var surelyMessageRemained = false
    /**
     * Cleared here only when a full page of 100 tag feeds arrives.
     */
    @JvmField var isTagFeedLoading = false
    @JvmField var currentTagFeedNumber: Long = 0
    /**
     * Stays false until refreshMessagesAndScrollLast first succeeds; until then
     * getAfterMessageCount counts newer messages but fetches none.
     */
    var initialized = false

    /**
     * Starts with an empty user list; assignRoomInfo replaces it with a copy carrying the loaded
     * room and members.
     */
    @JvmField var roomViewModel: RoomViewModel = RoomViewModel(roomInfo, emptyList(), myIndex)
    val roomIndex: Long = roomInfo.room
    val teamIndex: Long = roomInfo.team
    /**
     * The loaders below share this use case and read the merged message list through it.
     */
    val getAllCachedMessages = GetAllCachedMessages(chatRepository, sendingChatRepository, readCountRepository)
    val loadRecentAndGetAllMessages =
        LoadRecentAndGetAllMessages(chatRepository, readCountRepository, getAllCachedMessages)
    /**
     * Its team is updated again in assignRoomInfo after each room load.
     */
    val getOneRecentMessage = GetOneRecentMessage(roomInfo.team, roomInfo.room, userRepository, readCountRepository)
    val loadAfterAndGetAllMessages =
        LoadAfterAndGetAllMessages(chatRepository, readCountRepository, getAllCachedMessages)
    @JvmField val loadBeforeAndGetAllMessages =
        LoadBeforeAndGetAllMessages(chatRepository, readCountRepository, getAllCachedMessages)
    val getMiddleMessages = GetMiddleMessages(chatRepository, readCountRepository, getAllCachedMessages)
    val getChatReadCounts = ReadCountRepositoryFactory(readCountRepository)
    val getPcStatus = PcStatusUseCase(
        PcStatusRepository(ApiClient.getInstance(), EstDatabase.getDatabase()),
        userRepository
    )
    val createUploadFile = CreateUploadFile(fileRepository, sendingChatRepository)
    val uploadFileOnStash = UploadFileOnStash(fileRepository, sendingChatRepository)
    /**
     * Cleared by unsubscribe. The other two sets are not: longLifeDisposables holds the
     * send-result stream and msgDisposables holds profile lookups and room creation.
     */
    @JvmField val disposables = CompositeDisposable()
    @JvmField val longLifeDisposables = CompositeDisposable()
    @JvmField val msgDisposables = CompositeDisposable()
    /**
     * Keyed by sendingId; a second upload with the same id replaces the earlier entry.
     */
    val fileDisposableMap: MutableMap<Long, Disposable> = LinkedHashMap()
    val database: EstDatabase = EstDatabase.getDatabase()
    @JvmField val restApi: ApiClient = ApiClient.getInstance()
    val getCachedRoomInfo =
        GetCachedRoomInfo(chatRepository, getAllCachedMessages, readCountRepository, database, restApi)
    /**
     * Always replaced as a whole, never changed in place; the first and last lookups and the
     * banner checks read whatever list was assigned last.
     */
    @JvmField var chatViewModels: List<ChatViewModel> = emptyList()
    /**
     * Pages are appended, and a request with start 0 clears it first.
     */
    @JvmField val tagFeedList: MutableList<TagFeedInfo> = ArrayList()
    /**
     * Uses a fixed US locale so the digits and pattern do not follow the device locale; the output
     * feeds the date text that onSendButtonClicked splits.
     */
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Queues outgoing messages; the outcome of each send comes back through its stream, which init
     * subscribes to.
     */
    val messageSender = ChatMessageSender(
        chatRepository,
        sendingChatRepository,
        roomRepository,
        RxUtil.applySingleIOToMainThreadSchedulers()
    )
    /**
     * Holds the emoticon picked in the input, read at send time.
     */
    @JvmField val chatInputState = ChatInputHolder()

    /**
     * The result is mapped and passed to the banner consumer. If there is no recent message the
     * Maybe completes empty and neither handler runs.
     */
    fun getOneRecentMessageForBanner() {
        val maybe = getOneRecentMessage.execute(Unit)
            .flatMap(ChatInfoMapper<ChatInfo, ChatItem>(this))
            .compose(RxUtil.applyMaybeIOToMainThreadSchedulers())
        val disposable = maybe.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = BannerMessageConsumer(this)
        )
        disposables.add(disposable)
    }

    /**
     * Takes the file out of the failed view model and retries through the FileInfo overload.
     */
    fun retryFailedChat(sendingId: Long, fileFailedViewModel: FileFailedViewModel) {
        retryFailedChat(sendingId, fileFailedViewModel.file)
    }

    /**
     * Each file becomes a sending message that is sent as soon as it is created. The refresh and
     * the analytics event happen once, after all files are done. An empty list completes at once,
     * so both still happen.
     */
    fun sendCloudFileMessage(cloudFiles: List<FileInfo>) {
        val observable = cloudFiles.toObservable()
            .flatMapSingle { sendingChatRepository.createCloudFileMessage(it, true) }
            .compose(RxUtil.applyObservableIOToMainThreadSchedulers())
        observable.subscribeBy(
            onError = { it.printStackTrace() },
            onComplete = {
                refreshAfterSending()
                val tracker: Tracker? = Analytics.getTracker()
                if (tracker != null) {
                    AnalyticsEvent.send("03_Conversations", "0301_Storage", "030102_Cloud", tracker)
                }
            },
            onNext = { sendMessage(it) }
        )
    }

    /**
     * A list that holds only other view model kinds, such as failed ones, counts as empty.
     */
    fun hasNoMessage(): Boolean {
        return chatViewModels.none { it is RemoteMessageViewModel }
    }

    /**
     * The banner stays up while its message is newer than the last completed one. With banner
     * index 120 and last index 118 it stays; once the last index reaches 120 it is hidden.
     */
    fun hideMessageBanner() {
        val banner = bannerMessage
        if (banner != null) {
            val bannerIndex = banner.index
            val lastMessage = lastCompletedMessage()
            if (lastMessage != null && bannerIndex <= lastMessage.index) {
                view.hideBanner()
                bannerMessage = null
            }
        }
    }

    /**
     * Reads as (joined and not disabled) or roomMode 1, so roomMode 1 allows sending even in a
     * disabled room.
     */
    fun isSendMessageEnabled(): Boolean {
        val viewModel = roomViewModel
        return viewModel.roomInfo.joinStatus == 1 && !viewModel.isDisabled() || roomMode == 1
    }

    fun lastCompletedMessage(): RemoteMessageViewModel? {
        return chatViewModels.lastOrNull { it is RemoteMessageViewModel } as? RemoteMessageViewModel
    }

    /**
     * With messages already shown and no large backlog, only newer messages are fetched; otherwise
     * the recent page is reloaded from scratch.
     */
    fun loadMessagesAfterSending() {
        if (!hasNoMessage() && !surelyMessageRemained) {
            getAfterMessageCount(true, true)
        } else {
            refreshMessagesAndScrollLast()
        }
    }

    /**
     * Draws cached messages right away, then calls loadRoom(true) on both success and error so the
     * server's data always follows. Only the message half of the cached pair is used here.
     */
    fun loadRoomAndMessagesFromLocal() {
        val single = getCachedRoomInfo.execute(GetCachedRoomInfo.Params(teamIndex, roomIndex))
            .compose(RxUtil.applySingleIOToMainThreadSchedulers())
        val disposable = single.subscribeBy(
            onError = { throwable ->
                throwable.printStackTrace()
                loadRoom(true)
            },
            onSuccess = { pair ->
                val messages = pair.second
                view.bindRoomInfo(roomMode, roomViewModel)
                view.showMessages(mapper.map(messages))
                view.notifyMessagesChanged()
                view.scrollToBottom()
                loadRoom(true)
            }
        )
        disposables.add(disposable)
    }

    /**
     * Applies only when sendInitBot is set, sending is allowed, and the room is private (type 1)
     * with exactly one listed user. It runs after every successful recent reload.
     */
    fun postInitMessageWhenRoomIsValid() {
        val info = roomViewModel.roomInfo
        if (sendInitBot && isSendMessageEnabled() && info.roomType == 1 && info.users.size == 1) {
            val team = info.team
            val userIndex = info.users[0]
            val maybe = restApi.authApi.getUserProfile(userIndex, team)
                .compose(RxUtil.applyMaybeIOToMainThreadSchedulers())
            val disposable = maybe.subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = { userInfo ->
                    if (userInfo.isBot) {
                        val repository = chatRepository
                        // The bot init uses the repository's own room index and room info, which
                        // assignRoomInfo keeps in step with this presenter.
                        val completable = repository.restApi.edgeApi.postBotInitMessage(
                            repository.roomIndex,
                            repository.roomInfo.users.first { it != repository.myIndex }
                        ).compose(RxUtil.applyCompletableIOToMainThreadSchedulers())
                        completable.subscribeBy(
                            onError = { it.printStackTrace() },
                            onComplete = BotInitCompleteHandler(this)
                        )
                        opponentIsBot = true
                    }
                }
            )
            msgDisposables.add(disposable)
        }
    }

    /**
     * Puts back the plain input and removes any bot scroll buttons.
     */
    fun showKeyboardWithoutScrollButton() {
        view.showDefaultInput()
        view.showBotButtons(emptyList())
    }

    /**
     * The first success also schedules FirstLoadTask directly on the IO scheduler, outside any
     * disposable. The flag reset is needed because the list now ends at the newest message, so
     * later sends can count newer messages again.
     */
    fun refreshMessagesAndScrollLast() {
        val messages = loadRecentAndGetAllMessages.execute(Unit)
        val single = messages.map { mapper.map(it) }
            .compose(RxUtil.applySingleIOToMainThreadSchedulers())
        val disposable = single.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = { messageList ->
                if (!initialized) {
                    Schedulers.io().scheduleDirect(FirstLoadTask(this))
                }
                surelyMessageRemained = false
                initialized = true
                postInitMessageWhenRoomIsValid()
                chatViewModels = messageList
                view.showMessages(messageList)
                view.notifyMessagesChanged()
                view.scrollToBottom()
                drawBotUI(messageList)
                view.updateSendState(isSendMessageEnabled(), roomViewModel.isDisabled())
                view.hideProgress()
                view.onMessagesLoaded()
            }
        )
        disposables.add(disposable)
    }

    /**
     * The JvmName keeps this internal overload's plain name for Java callers. It does not clash
     * with the other overloads because their parameter types differ.
     */
    @JvmName("retryFailedChat") internal fun retryFailedChat(sendingId: Long, fileFailedViewModel: MediaFileFailedViewModel) {
        retryFailedChat(sendingId, fileFailedViewModel.file)
    }

    /**
     * Redraws from the local cache only and scrolls to the bottom. It is skipped while a backlog
     * is known, since that list does not end at the newest message.
     */
    fun refreshAfterSending() {
        if (!surelyMessageRemained) {
            refreshMessages(false, true)
        }
    }

    /** The send steps' name for refreshAfterSending. */
    fun refreshMessagesIfIdle() = refreshAfterSending()

    /** A chat deleted for everyone shows as taken back (SendChatAction). */
    fun deleteChat(chatId: Long) = onChatRetrieved(chatId)

    /** A chat deleted for oneself leaves the list, redrawn from the cache (SendChatAction). */
    fun loadChatItems(withRemote: Boolean) = refreshMessages(withRemote)

    /** The newest message of the room goes to the banner (MessagesLoadedHandler). */
    fun loadOneRecentMessage() = getOneRecentMessageForBanner()

    /** The banner announces this message (MessagesLoadedHandler). */
    fun setNewMessageMarker(message: RemoteMessageViewModel) = showMessageBanner(message)

    /** The bottom input follows the newest message (MessagesLoadedHandler). */
    fun updateChatInputState(chats: List<ChatViewModel>) = drawBotUI(chats)

    /**
     * Returns silently when the message has no file. On success it records the server file id as
     * the message content, links the file to this message and room, and then sends it. A
     * FileUploadException removes the local pending message; any other error only redraws.
     */
    fun uploadFile(sendingMessage: RoomComponent.SendingMessage) {
        val file = sendingMessage.file ?: return
        val single = uploadFileOnStash.execute(
            UploadFileOnStash.Param(
                teamIndex,
                sendingMessage.sendingId,
                file.size,
                file.uploadFilePath,
                file.name,
                file.uploadFileMimeType,
                UploadProgressListener(sendingMessage)
            )
        ).compose(RxUtil.applySingleIOToMainThreadSchedulers())
        val disposable = single.subscribeBy(
            onError = { e ->
                e.printStackTrace()
                if (e is FileUploadException) {
                    view.showUploadError(e)
                    removeFailedChat(sendingMessage.sendingId)
                } else {
                    refreshMessages()
                }
            },
            onSuccess = { info ->
                ChatActivity.progressValueMap.remove(sendingMessage.sendingId)
                info.owner = myIndex
                sendingMessage.content = info.id
                FileInfoCache.put(info)
                file.msg = sendingMessage.sendingId
                file.room = roomIndex
                view.notifyMessagesChanged()
                sendMessage(sendingMessage)
            }
        )
        fileDisposableMap[sendingMessage.sendingId] = disposable
    }

    fun firstCompletedMessage(): RemoteMessageViewModel? {
        return chatViewModels.firstOrNull { it is RemoteMessageViewModel } as? RemoteMessageViewModel
    }

    /**
     * clear rather than dispose, so the same set can take new subscriptions afterwards.
     */
    override fun unsubscribe() {
        disposables.clear()
    }

    /**
     * Only when clearCache is true does the IO-to-main scheduler pair get added. The list built by
     * map is thrown away, so only each item's updateReadCount call has any effect.
     */
    fun refreshReadCounts(clearCache: Boolean) {
        var single = getChatReadCounts.readCountRepository.loadReadCounts(clearCache)
        if (clearCache) {
            single = single.compose(RxUtil.applySingleIOToMainThreadSchedulers())
        }
        val disposable = single.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = { readCounts ->
                chatViewModels.filterIsInstance<RemoteMessageViewModel>()
                    .map { it.updateReadCount(readCounts.get(it.index)) }
                view.showMessages(chatViewModels)
                view.notifyMessagesChanged()
            }
        )
        disposables.add(disposable)
    }

    /**
     * Deletes the local pending copy and then redraws from the cache without the server.
     */
    fun removeFailedChat(sendingId: Long) {
        val completable = sendingChatRepository.deleteLocalSendingMessage(sendingId)
            .compose(RxUtil.applyCompletableIOToMainThreadSchedulers())
        completable.subscribeBy(
            onError = { it.printStackTrace() },
            onComplete = { refreshMessages(withRemote = false) }
        )
    }

    /**
     * withRemote chooses between the cache merged with the server and the cache alone. Read counts
     * are refreshed from the cache before the bot input is redrawn and the list is shown.
     */
    fun refreshMessages(withRemote: Boolean = true, scrollBottom: Boolean = false) {
        val messageSingle = if (withRemote) getAllCachedMessages.get() else getAllCachedMessages.getWithoutRemote()
        val single = messageSingle.compose(RxUtil.applySingleIOToMainThreadSchedulers())
        single.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = { allMessages ->
                chatViewModels = mapper.map(allMessages)
                refreshReadCounts(false)
                drawBotUI(chatViewModels)
                view.showMessages(chatViewModels)
                view.notifyMessagesChanged()
                if (scrollBottom) {
                    view.scrollToBottom()
                    hideMessageBanner()
                }
            }
        )
    }

    /**
     * Does nothing when no completed message is shown. For example, a server count of 150 sets the
     * backlog flag, loads 100 messages after the last index and passes the flag on. A count of 0
     * refreshes read counts from the server and hides both loaders. A positive count before
     * initialization loads nothing.
     */
    fun getAfterMessageCount(showPopup: Boolean, allowScroll: Boolean) {
        val lastMessage = lastCompletedMessage()
        if (lastMessage != null) {
            val lastIndex = lastMessage.index
            val repository = chatRepository
            val countSingle = repository.restApi.edgeApi.getAfterMessageCount(repository.roomIndex, lastIndex)
                .map { it.count }
                .compose(RxUtil.applySingleIOToMainThreadSchedulers())
            val disposable = countSingle.subscribeBy(
                onError = {
                    it.printStackTrace()
                    view.hideLoadingMore()
                    refreshReadCounts(true)
                },
                onSuccess = { count ->
                    surelyMessageRemained = count > 100
                    if (count > 0) {
                        if (initialized) {
                            val useCase = loadAfterAndGetAllMessages
                            // Waits for both the message page and freshly loaded read counts, then
                            // hands the pair to the use case.
                            val messages = Singles.zip(
                                useCase.chatRepository.getMessages(100, 2, lastIndex, false),
                                useCase.chatReadCountRepository.loadReadCounts(true)
                            ).flatMap(useCase::execute)
                            val mapped = messages.map(AfterMessagesMapper(this))
                                .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                            val afterDisposable = mapped.subscribeBy(
                                onError = ShowErrorHandler(this),
                                onSuccess = MessagesLoadedHandler(this, allowScroll, showPopup, surelyMessageRemained)
                            )
                            disposables.add(afterDisposable)
                        }
                    } else {
                        refreshReadCounts(true)
                        view.hideLoadingMore()
                        view.hideProgress()
                    }
                }
            )
            disposables.add(disposable)
        }
    }

    /**
     * Loads pages of 100 feeds. Start 0 replaces the list and scrolls it to the top. A shorter
     * page leaves isTagFeedLoading as it was. The caller owns the returned disposable.
     */
    fun getTagFeed(start: Int, currentTagFeedNumber: Long): Disposable {
        this.currentTagFeedNumber = currentTagFeedNumber
        val disposable = FeedRepository.getInstance().getTagFeeds(teamIndex, 100, start, currentTagFeedNumber)
            .compose(RxUtil.applySingleIOToMainThreadSchedulers())
            .subscribe({ tagFeedInfos ->
                if (start == 0) {
                    tagFeedList.clear()
                }
                tagFeedList.addAll(tagFeedInfos)
                if (tagFeedList.isNotEmpty()) {
                    view.showTagFeeds(tagFeedList, currentTagFeedNumber.toString())
                    if (start == 0) {
                        view.scrollTagFeedsToTop()
                    }
                } else {
                    view.showEmptyTagFeeds()
                }
                if (tagFeedInfos.size == 100) {
                    isTagFeedLoading = false
                }
            }, { it.printStackTrace() })
        return disposable
    }

    /**
     * Redraws the local list so the failed item shows, then checks the server for newer messages.
     */
    fun onMessageSendingFailure(t: Throwable) {
        refreshMessages(withRemote = false)
        loadMessagesAfterSending()
        if (t is HttpException && t.code() == 413) {
            // payload too large
            view.showPayloadTooLarge()
        }
    }

    /**
     * Needs a non-empty member list. The second request argument is true only when no file is
     * attached.
     */
    fun sendMessage(sendingMessage: RoomComponent.SendingMessage) {
        val users = roomViewModel.roomInfo.users
        if (!users.isNullOrEmpty()) {
            messageSender.sendMessage(
                ChatMessageSender.Request(
                    CreateMessage.Params(sendingMessage, roomIndex),
                    sendingMessage.file == null
                )
            )
        } else {
            view.showNoMember()
        }
    }

    /**
     * For "A ~ B" the range ends are "A" and "B"; a single part is passed on untrimmed. Outside
     * date mode, a chosen emoticon is sent first and the text second, and empty text sends only
     * the emoticon. Every branch clears the input and the tag selection.
     */
    fun onSendButtonClicked(text: String, tagFeeds: List<Long>, sendingDate: Boolean) {
        if (sendingDate) {
            // Date text has the form "start~end". Two or more parts make a range message from the
            // first two parts. A single part makes a one-date message. Spaces next to "~" are
            // trimmed from the range parts.
            val jsonInitChat = text.split("~")
            if (jsonInitChat.size > 1) {
                val startCalendarId = jsonInitChat[0].trim()
                val endCalendarId = jsonInitChat[1].trim()
                showKeyboardWithoutScrollButton()
                val single = sendingChatRepository.createDateRangeMessage(lastCalendarId, startCalendarId, endCalendarId)
                    .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                single.subscribeBy(onError = { it.printStackTrace() }, onSuccess = ChatResultHandler(this))
            } else {
                val calendarId = jsonInitChat[0]
                showKeyboardWithoutScrollButton()
                val single = sendingChatRepository.createDateMessage(lastCalendarId, calendarId)
                    .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                single.subscribeBy(onError = { it.printStackTrace() }, onSuccess = ChatResultHandler(this))
            }
            view.clearCalendarSelection()
        } else {
            val emoticon = chatInputState.emoticon
            if (emoticon != null) {
                sendEmoticonMessage(emoticon)
            }
            if (text.isNotEmpty()) {
                sendNormalMessage(text, tagFeeds)
            }
        }
        view.clearMessageInput()
        view.clearSelectedTagFeeds()
    }

    /**
     * Only the very last list item is checked. If it is a normal message whose bottom item is
     * text, that text is used as the chat id of a text response and the tagged feeds are dropped.
     * Otherwise a plain message carrying the tags is created.
     */
    fun sendNormalMessage(content: String, taggedFeedIndices: List<Long>) {
        val lastViewModel = chatViewModels.lastOrNull()
        val message = lastViewModel as? NormalViewModel
        val inputType = message?.bottom
        val replyInput = inputType as? TextBottomItem
        val chatId = replyInput?.text
        val createStream = if (chatId != null) {
            sendingChatRepository.createTextResponseMessage(content, chatId)
        } else {
            sendingChatRepository.createNormalMessage(content, taggedFeedIndices, true)
        }
        val single = createStream.compose(RxUtil.applySingleIOToMainThreadSchedulers())
        single.subscribeBy(
            onError = ErrorLoggingAction(this),
            onSuccess = ChatResultHandler(this)
        )
    }

    /**
     * Creates the local pending message first and sets its progress to 0. It redraws so the item
     * appears, and only then starts the upload.
     */
    fun sendFileMessage(filePath: String, fileName: String, mimeType: String, fileSize: Long, fileType: String) {
        val single = createUploadFile.execute(
            CreateUploadFile.Param(
                teamIndex,
                filePath,
                fileName,
                mimeType,
                fileType,
                fileSize
            )
        ).compose(RxUtil.applySingleIOToMainThreadSchedulers())
        single.subscribeBy(
            onError = { e ->
                refreshAfterSending()
                if (e is FileUploadException) {
                    view.showUploadError(e)
                }
            },
            onSuccess = { sendingMessage ->
                ChatActivity.progressValueMap[sendingMessage.sendingId] = 0
                refreshAfterSending()
                uploadFile(sendingMessage)
            }
        )
    }

    /**
     * Changes nothing unless the room is private (type 1) and sending is allowed. Failed items are
     * skipped, so for a list ending in a normal message with buttons followed by a
     * FileFailedViewModel, those buttons are shown. A calendar prompt records its text for the
     * next date message.
     */
    fun drawBotUI(chats: List<ChatViewModel>) {
        if (roomViewModel.roomInfo.roomType == 1 && isSendMessageEnabled()) {
            // the newest message that is not a failed one decides the bot input
            val lastChat = chats.lastOrNull {
                it !is NormalFailedMessage && it !is MediaFileFailedViewModel && it !is FileFailedViewModel
            }
            if (lastChat is NormalViewModel) {
                val inputType = lastChat.bottom
                if (inputType is ButtonBottomItem) {
                    view.showRetrieveList(inputType.buttons)
                } else if (inputType is CalendarBottomItem) {
                    lastCalendarId = inputType.text
                    view.clearCalendarSelection()
                    view.showCalendar(inputType.checked)
                } else {
                    view.showDefaultInput()
                }
                val buttons = lastChat.scrollButtons
                view.showBotButtons(buttons ?: emptyList())
                return
            }
            view.showDefaultInput()
            view.showBotButtons(emptyList())
            return
        }
    }

    /**
     * The failed local copy is removed first. A file without a server id is uploaded again from
     * its local path; one with an id is resent as a cloud file message.
     */
    fun retryFailedChat(sendingId: Long, file: FileInfo) {
        val completable = sendingChatRepository.deleteLocalSendingMessage(sendingId)
            .compose(RxUtil.applyCompletableIOToMainThreadSchedulers())
        completable.subscribeBy(
            onError = { it.printStackTrace() },
            onComplete = {
                refreshMessages()
                if (file.id == null) {
                    sendFileMessage(
                        file.uploadFilePath,
                        file.uploadFileName,
                        file.uploadFileMimeType,
                        file.size,
                        file.type
                    )
                } else {
                    val single = sendingChatRepository.createCloudFileMessage(file, true)
                        .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                    single.subscribeBy(
                        onError = RetryFileErrorHandler(this),
                        onSuccess = ChatResultHandler(this)
                    )
                }
            }
        )
    }

    /**
     * The two retrieve actions run in order 0 then 1 after the repository call on IO. The banner
     * is hidden only when the retrieved chat is the newest completed message.
     */
    fun onChatRetrieved(chatId: Long) {
        val single = Single.fromCallable {
            chatRepository.retrieveChat(chatId)
            Unit
        }
            .subscribeOn(Schedulers.io())
            .doOnSuccess(ChatRetrievedAction(0, this))
            .doOnSuccess(ChatRetrievedAction(1, this))
            .compose(RxUtil.applySingleIOToMainThreadSchedulers())
        val disposable = single.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = {
                val lastIndex = chatViewModels.filterIsInstance<RemoteMessageViewModel>().last().index
                if (chatId == lastIndex) {
                    view.hideBanner()
                }
            }
        )
        disposables.add(disposable)
    }

    /**
     * Kind 1 sends the trimmed response text as an ordinary message; other kinds send a
     * button-click message with the button id. Blank text or an empty member list stops after the
     * input reset and scroll, and nothing is sent. Other NamedItem kinds are ignored.
     */
    fun onBotButtonClicked(chatButton: NamedItem) {
        if (chatButton is TextBotButton) {
            if (isSendMessageEnabled()) {
                if (roomViewModel.roomInfo.roomType == 1) {
                    showKeyboardWithoutScrollButton()
                }
                view.scrollToBottom()

                val responseText: String = chatButton.responseText.trim()
                val users = roomViewModel.roomInfo.users
                if (users.isNullOrEmpty() || responseText.isEmpty()) return

                if (chatButton.kind == 1) {
                    sendNormalMessage(responseText, emptyList())
                } else {
                    val single = sendingChatRepository.createButtonClickedMessage(chatButton.id, responseText)
                        .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                    single.subscribeBy(onError = { it.printStackTrace() }, onSuccess = ChatResultHandler(this))
                }
            } else {
                view.showCannotSendMessage()
            }
        } else if (chatButton is ImageButtonItem) {
            view.openButtonImage(chatButton.url)
        } else if (chatButton is NormalButton) {
            view.openButtonLink(chatButton.link)
        }
    }

    /**
     * Mode 1 writes one date, and mode 3 writes the same date as both ends in the "D ~ D" form
     * that the send path splits. Other modes leave the input unchanged, and deselecting clears it.
     */
    fun onDateSelected(calendarDay: CalendarDay, selectionMode: Int, selected: Boolean) {
        if (selected) {
            val date: Date = calendarDay.date
            val pickedDate: String = simpleDateFormat.format(date)
            if (selectionMode != 1) {
                if (selectionMode == 3) {
                    view.setInputText("$pickedDate ~ $pickedDate")
                }
            } else {
                view.setInputText(pickedDate)
            }
        } else {
            view.setInputText("")
        }
    }

    /**
     * Expects at least one day; the first and last days are the range ends, so a one-day list
     * gives the same date twice.
     */
    fun onDateRangeSelected(calendarDayList: List<CalendarDay>) {
        val startDate: Date = calendarDayList[0].date
        val endDate: Date = calendarDayList[calendarDayList.size - 1].date
        val pickedDate: String = simpleDateFormat.format(startDate) + " ~ " + simpleDateFormat.format(endDate)
        view.setInputText(pickedDate)
    }

    /**
     * forwardToSomeone and its negation both go into the params. The result is ignored and nothing
     * is shown on success.
     */
    fun onSaveOnCloudClicked(file: FileInfo, forwardToSomeone: Boolean) {
        val single = copyFilesToCloud.execute(
            CopyFilesToCloud.Params(
                forwardToSomeone,
                teamIndex,
                null,
                roomIndex,
                null,
                listOf(file),
                !forwardToSomeone,
                true
            )
        )
        single.subscribeBy(onError = { it.printStackTrace() }, onSuccess = {})
    }

    /**
     * Steps before compose run on IO: room and team names are filled from the database, analytics
     * is sent once, and the room is saved. Steps after compose run on main. With no messages
     * shown, 15 unread jumps to the last read message without the backlog flag, 25 jumps and sets
     * the flag, and 8 reloads the recent page.
     */
    fun loadRoom(refreshMessage: Boolean) {
        val roomSingle: Single<RoomInfo> = roomRepository.loadRoom(roomViewModel.roomInfo.room)
        val viewModel = roomViewModel
        val team = viewModel.roomInfo.team
        val userIndices = viewModel.userList.map { it.index }
        val single = Singles.zip(roomSingle, getPcStatus.execute(PcStatusUseCase.Params(team, userIndices)))
            .doOnSuccess { pair ->
                val info = pair.first
                info.teamName = database.getTeamName(info.team)
                info.displayName = database.getRoomName(info.team, info.users)
                if (!gaScreenViewReported) {
                    gaScreenViewReported = true
                    if (info.roomType == 1) {
                        val reportedTeam = info.team
                        val tracker: Tracker? = Analytics.getTracker()
                        if (tracker != null) {
                            // The screen name is cleared after the hit so later hits on the shared
                            // tracker do not carry it.
                            tracker.setScreenName("Private_Conversations")
                            tracker.send(
                                HitBuilders.ScreenViewBuilder()
                                    .setCustomDimension(1, reportedTeam.toString())
                                    .build()
                            )
                            tracker.setScreenName(null)
                        }
                    } else {
                        val reportedTeam = info.team
                        val tracker: Tracker? = Analytics.getTracker()
                        if (tracker != null) {
                            tracker.setScreenName("Group_Conversations")
                            tracker.send(
                                HitBuilders.ScreenViewBuilder()
                                    .setCustomDimension(1, reportedTeam.toString())
                                    .build()
                            )
                            tracker.setScreenName(null)
                        }
                    }
                }
                database.insertRoom(info)
            }
            .compose(RxUtil.applySingleIOToMainThreadSchedulers())
            .doOnSuccess { pair ->
                roomMode = 0
                assignRoomInfo(pair.first, pair.second)
            }
            .map { it.first }
        val disposable = single.subscribeBy(
            onError = { throwable ->
                if (throwable is IOException) {
                    view.showNetworkError()
                }
                view.hideProgress()
            },
            onSuccess = { info ->
                view.bindRoomInfo(roomMode, roomViewModel)
                view.updateSendState(isSendMessageEnabled(), roomViewModel.isDisabled())
                // the room is known: content shared into it goes out (once; the view then drops it)
                view.hideKeyboard()
                if (enteredMiddleIndex != -1L) {
                    getMessagesMiddle(enteredMiddleIndex, false)
                } else if (refreshMessage) {
                    if (hasNoMessage()) {
                        val unreadCount = info.unreadCount
                        if (unreadCount > 10) {
                            surelyMessageRemained = unreadCount >= 20
                            getMessagesMiddle(info.lastReadIndex, true)
                        } else {
                            refreshMessagesAndScrollLast()
                        }
                    } else {
                        getAfterMessageCount(true, false)
                    }
                }
            }
        )
        disposables.add(disposable)
    }

    /**
     * Records the room in the shared companion field. roomMode 1 with members forces the join
     * status to 1, saves, and loads locally; roomMode 1 without members and other non-zero modes
     * do nothing more. An unjoined private room with exactly one member is created on the server
     * first.
     */
    fun initRoomData(roomMode: Int, roomInfo: RoomInfo) {
        StringBuilder("\ud638\uc774\ud638\uc774 : ").append(roomInfo.users).toString()
        currentRoomIndex = roomInfo.room
        if (roomMode != 0) {
            if (roomMode == 1) {
                val users = roomInfo.users
                if (!users.isNullOrEmpty()) {
                    roomInfo.joinStatus = 1
                    val single = Single.fromCallable(RoomInfoSaveCallable(1, this, roomInfo))
                        .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                    single.subscribeBy(onError = { it.printStackTrace() }, onSuccess = RoomInfoSavedHandler(1, roomMode, this, roomInfo))
                    loadRoomAndMessagesFromLocal()
                }
            }
        } else if (roomInfo.joinStatus == 0 && roomInfo.roomType == 1) {
            val users = roomInfo.users
            if (users != null && users.size == 1) {
                val single = restApi.edgeApi.postRoom(roomInfo.team, PostRoomRequest(roomInfo.users))
                    .map(RoomIdMapper.toRoomId)
                    .flatMap(PostRoomFlatMapper(this))
                    .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                val disposable = single.subscribeBy(
                    onError = PostRoomErrorHandler(this),
                    onSuccess = PostRoomSuccessHandler(this)
                )
                msgDisposables.add(disposable)
            } else {
                loadRoomAndMessagesFromLocal()
            }
        } else {
            val single = Single.fromCallable(RoomInfoSaveCallable(0, this, roomInfo))
                .compose(RxUtil.applySingleIOToMainThreadSchedulers())
            single.subscribeBy(onError = { it.printStackTrace() }, onSuccess = RoomInfoSavedHandler(0, roomMode, this, roomInfo))
        }
    }

    /**
     * Requests 20 messages around middleIndex, merges the page, and then pairs it with freshly
     * loaded read counts. readLine is passed on to the consumer.
     */
    fun getMessagesMiddle(middleIndex: Long, readLine: Boolean) {
        val useCase = getMiddleMessages
        val params = CachedMessagesFetcher.LoadRequest(middleIndex, readLine)
        val fetched = useCase.chatRepository.getMessages(20, 1, params.middleIndex, true)
            .flatMap(MessagePageMerger(useCase, params))
        val messages = Singles.zip(fetched, useCase.chatReadCountRepository.loadReadCounts(true))
            .flatMap(useCase::execute)
        val single = messages.map(MiddleMessagesMapper(this))
            .compose(RxUtil.applySingleIOToMainThreadSchedulers())
        val disposable = single.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = MiddleMessagesConsumer(this, readLine, middleIndex)
        )
        disposables.add(disposable)
    }

    /**
     * Uses the given members when there are any, otherwise reads them from the database. The
     * repository and the recent-message use case get the new room and team so later calls target
     * it.
     */
    fun assignRoomInfo(roomInfo: RoomInfo, users: List<UserInfo>?) {
        roomViewModel = if (users != null && users.isNotEmpty()) {
            roomViewModel.copy(roomInfo = roomInfo, userList = users)
        } else {
            roomViewModel.copy(roomInfo = roomInfo, userList = database.getRoomUserInfo(roomInfo))
        }
        chatRepository.roomInfo = roomInfo
        getOneRecentMessage.teamIndex = roomInfo.team
    }

    fun showMessageBanner(remoteMessageViewModel: RemoteMessageViewModel) {
        bannerMessage = remoteMessageViewModel
        view.showMessageBanner(remoteMessageViewModel)
    }

    /**
     * When the build flag is on, the download starts only from the warning's callback.
     */
    fun onDownloadFile(file: FileInfo) {
        if (BuildConfig.ENABLE_FILE_AND_USAGE_WARNING) {
            view.showFileWarning { view.downloadFile(file) }
        } else {
            view.downloadFile(file)
        }
    }

    /**
     * Strips the asset URL prefix to open the file from app assets, but passes the full path on to
     * the upload. use closes the descriptor after its length has been read; a missing asset ends
     * in the emoticon error.
     */
    fun sendEmoticonMessage(emoticon: ChatInputHolder.Emoticon) {
        try {
            view.activityContext.assets.openFd(emoticon.path.removePrefix("file:///android_asset/"))
                .use { fileDescriptor ->
                    sendFileMessage(emoticon.path, emoticon.name, "image/png", fileDescriptor.length, "image")
                }
        } catch (e: IOException) {
            e.printStackTrace()
            view.showEmoticonError()
        }
    }

    /**
     * currentRoomIndex is static, so it holds the room of whichever presenter last ran
     * initRoomData.
     */
    companion object {
        @JvmField
        var currentRoomIndex: Long? = null

        /**
         * Lets Java callers trigger the idle refresh on a given presenter.
         */
        @JvmStatic
        fun refreshMessagesIfIdle(presenter: ChatPresenter) = presenter.refreshMessagesIfIdle()
    }

    /**
     * Declared after all properties, so messageSender is already built when this runs. The
     * subscription lasts as long as longLifeDisposables. onErrorReturn turns an upstream error
     * into one final item, after which this subscription completes.
     */
    init {
        val stream = messageSender.stream
            .doOnNext(ChatPresenterDoOnNext(messageSender))
            .doOnSubscribe(ChatPresenterDoOnSubscribe(messageSender))
            .doOnDispose(ClearQueueTask(messageSender))
            .onErrorReturn(ThrowableToErrorMapper)
        longLifeDisposables.add(stream.subscribe { result ->
            if (result is ChatMessageSender.Result.Success) {
                view.refreshRoomInfo(roomMode, roomViewModel)
                refreshMessages(withRemote = false)
                loadMessagesAfterSending()
            } else if (result is ChatMessageSender.Result.Failure) {
                onMessageSendingFailure(result.throwable)
            }
        })
    }
}
