/*
 * Turns stored chat records and locally pending room items into view models for a chat list. The
 * Iterable overload walks a mixed list, hands every item to a message interceptor, and sends each
 * ChatInfo through the single-chat map. That map builds invite (3) and exit (4) models directly
 * and routes every other type through mapRemoteMessage. There, text and retrieved messages are
 * kept in the shared cache keyed by message id, so later mappings can reuse the same instance.
 * Message text is tag-highlighted and emojified, and thumbnail sizes for pending media come from
 * thumbnail metadata, the local image or a video frame.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.text.Spannable
import android.text.SpannableString
import com.dorvira.teamup.data.model.ChatInfo
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R
import java.text.DateFormat
import java.util.Date

/**
 * myIndex is compared with each chat's userId to choose the self variants of text, file and
 * retrieved messages.
 */
class ChatMapper(val context: Context, val myIndex: Long) {
    // Every ChatInfo should be mapped to the one and only instance of ChatViewModel
    // so that the state of the class would be shared across the same messages inside list
    val cache = mutableMapOf<Long, RemoteMessageViewModel>()

    /**
     * One button mapper is shared by every message and bottom bar this mapper builds.
     */
    private val buttonMapper = BotButtonMapper()

    /**
     * Screen density converts dp to pixels for the fallback thumbnail size, so a density of 2.0
     * gives 200 by 80 dp as 200 by 160 pixels.
     */
    private val density = context.resources.displayMetrics.density
    private val defaultVideoWidth = (100 * density).toInt()
    private val defaultVideoHeight = (80 * density).toInt()

    /**
     * Short time format for the default locale, so only the time of day is shown and the date is
     * not.
     */
    private val df = DateFormat.getTimeInstance(DateFormat.SHORT)

    /**
     * created values are epoch seconds, so 90 becomes 90000 milliseconds before formatting.
     */
    private fun makeDateString(timeInSeconds: Long): String {
        val mills = timeInSeconds * 1000
        return df.format(Date(mills))
    }

    /**
     * Invite and exit models are built fresh on every call and never go into the cache.
     */
    fun map(chat: ChatInfo): ChatViewModel {
        return when (chat.type) {
            3 -> {
                // A list holding two names A and B becomes the single string "A, B".
                val names = chat.usernames.joinToString(separator = ", ")
                InviteViewModel(
                    userName = chat.userInfo.name,
                    invitedUserNames = names
                )
            }

            4 -> {
                ExitViewModel(userName = chat.userInfo.name)
            }

            else -> mapRemoteMessage(chat)
        }
    }

    private fun mapRemoteMessage(chat: ChatInfo): ChatViewModel {
        // Messages sent by this user get their own view types
        val type =
            when {
                // A type 1 message whose userId equals myIndex becomes view type 7, while the same
                // type from anyone else stays 1 and falls to the else branch below.
                chat.type == 1 && chat.userId == myIndex -> 7
                chat.type == 2 && chat.userId == myIndex -> 8
                chat.type == 5 && chat.userId == myIndex -> 9
                else -> chat.type
            }
        // Type 1 from other users, and any type not listed here, reach the else branch.
        return when (type) {
            // File messages from others are rebuilt on every call and are not cached.
            2 -> {
                FileViewModel(
                    index = chat.messageId,
                    popupContent = getFileString(chat.file),
                    userIndex = chat.userId,
                    created = makeDateString(chat.created),
                    profileImageUrl = chat.userInfo.getProfileImageUrl(400),
                    userName = chat.userInfo.name,
                    file = chat.file
                )
            }

            // A plain assignment, not getOrPut, so a retrieved message overwrites any model cached
            // earlier for the same id, such as its former text model.
            5 -> {
                RetrieveViewModel(
                    index = chat.messageId,
                    popupContent = context.getString(R.string.chat_retrieved_message),
                    created = makeDateString(chat.created),
                    userName = chat.userInfo.name,
                    userIndex = chat.userId,
                    profileImageUrl = chat.userInfo.getProfileImageUrl(400),
                ).also {
                    cache[it.index] = it
                }
            }

            7 -> {
                // getOrPut returns an existing entry unchanged, so text, truncation and buttons
                // are computed only on the first mapping of this id, even if the chat's content
                // later differs.
                cache.getOrPut(chat.messageId) {
                    ChatMessageItem(
                        messageId = chat.messageId,
                        modifiedText = styleText(chat),
                        hasExtraInfo = isContentTruncated(chat),
                        movementMethod = LinkMovementHandler(null),
                        userProfilePicture = chat.userInfo.getProfileImageUrl(400),
                        userName = chat.userInfo.name,
                        tagUserIds = chat.tagFeedIds?.toSet() ?: emptySet(),
                        created = makeDateString(chat.created),
                        buttons = chat.extras?.let { extras ->
                            val extraV2 = extras.extraV2
                            // V2 extras win over V1 when both exist, and buttons the mapper
                            // returns null for are dropped.
                            if (extraV2 != null) {
                                extraV2.messageButtons?.mapNotNull { buttonMapper.map(it, false) }
                            } else {
                                extras.extraV1?.msgButtons?.mapNotNull { buttonMapper.map(it) }
                            }
                        }
                    )
                }
            }

            // The user's own file messages are not cached either.
            8 -> {
                FileSelfViewModel(
                    index = chat.messageId,
                    created = makeDateString(chat.created),
                    file = chat.file,
                    popupContent = getFileString(chat.file),
                    profileImageUrl = chat.userInfo.getProfileImageUrl(400),
                    userName = chat.userInfo.name
                )
            }

            // Like the retrieved case above, this overwrites the cache entry, replacing the user's
            // own cached text model for that id.
            9 -> {
                RetrieveSelfMessage(
                    messageId = chat.messageId,
                    content = context.getString(R.string.chat_retrieved_message),
                    createdAt = makeDateString(chat.created),
                    userName = chat.userInfo.name,
                    userProfilePhotoUrl = chat.userInfo.getProfileImageUrl(400),
                ).also {
                    cache[it.index] = it
                }
            }

            else -> {
                // Other users' messages are cached like self text messages, so a second call with
                // the same messageId returns the first model.
                cache.getOrPut(chat.messageId) {
                    val extras = chat.extras
                    val extraV2 = extras?.extraV2
                    val buttons =
                        when {
                            // With no extras at all there are no inline buttons, and the bottom
                            // bar below is also null.
                            extras == null -> null
                            extraV2 != null -> extraV2.messageButtons?.mapNotNull { buttonMapper.map(it, false) }
                            else -> extras.extraV1?.msgButtons?.mapNotNull { buttonMapper.map(it) }
                        }
                    val bottom =
                        when {
                            extras == null -> null
                            extraV2 != null -> {
                                val extraBottom = extraV2.bottom
                                // The V2 bottom type string picks the bar, and a null or unknown
                                // type gives none. A button bar is built only when at least one
                                // button maps.
                                when (extraBottom?.type) {
                                    "text" -> TextBottomItem(extraBottom?.id)
                                    "calendar" -> CalendarBottomItem(extraBottom?.id, extraBottom?.range ?: false)
                                    "button" -> extraBottom?.buttons
                                        ?.mapNotNull { buttonMapper.map(it, false) }
                                        ?.takeIf { it.isNotEmpty() }
                                        ?.let { ButtonBottomItem(it) }
                                    else -> null
                                }
                            }
                            else -> extras.extraV1?.inputButtons
                                ?.mapNotNull { buttonMapper.map(it) }
                                ?.takeIf { it.isNotEmpty() }
                                ?.let { ButtonBottomItem(it) }
                        }
                    // Arguments are positional, so their order must match the OtherChatMessageItem
                    // constructor.
                    OtherChatMessageItem(
                        chat.messageId,
                        styleText(chat),
                        isContentTruncated(chat),
                        LinkMovementHandler(null),
                        chat.userId,
                        chat.userInfo.getProfileImageUrl(400),
                        chat.userInfo.name,
                        chat.tagFeedIds?.toSet() ?: emptySet(),
                        makeDateString(chat.created),
                        buttons,
                        chat.extras?.extraV2?.scrollButtons?.mapNotNull { buttonMapper.map(it, true) },
                        bottom
                    )
                }
            }
        }.also {
            (it as? UserPrefs)?.setToken(chat.text)
        }
    }

    /**
     * Appends "..." when the content is truncated, highlights tagged ids, then applies emoji
     * processing. Null content gives an empty spannable.
     */
    private fun styleText(chat: ChatInfo): Spannable {
        return chat.content
            ?.let {
                val truncatedContent =
                    it +
                        when {
                            isContentTruncated(chat) -> "..."
                            else -> ""
                        }
                val tagIds = chat.tagFeedIds
                    ?.toSet() ?: emptySet()
                val afterLinkified =
                    truncatedContent
                        .highlightTags(tagIds, context.resources)
                val afterEmojified =
                    EmojiProcessor.emojify(context, afterLinkified)
                afterEmojified
            }
            ?: SpannableString("")
    }

    /**
     * Variant for pending messages that have no ChatInfo, where the "..." suffix depends on
     * ViewUtils.isFullLength with the given length. Callers pass the text's own length.
     */
    private fun styleText(content: String?, taggedFeedIndices: List<Long>?, length: Long): Spannable {
        return content
            ?.let {
                val truncatedContent =
                    it +
                            when {
                                ViewUtils.isFullLength(it, length) -> ""
                                else -> "..."
                            }
                val tagIds = taggedFeedIndices
                    ?.toSet() ?: emptySet()
                val afterLinkified =
                    truncatedContent
                        .highlightTags(tagIds, context.resources)
                val afterEmojified =
                    EmojiProcessor.emojify(context, afterLinkified)
                afterEmojified
            }
            ?: SpannableString("")
    }

    /**
     * Null content counts as not truncated, so no "..." is added.
     */
    private fun isContentTruncated(chat: ChatInfo): Boolean {
        return chat.content
            ?.let { !ViewUtils.isFullLength(it, chat.length) }
            ?: false
    }

    /**
     * Maps the file type string to a popup label, and any other type yields an empty string.
     */
    private fun getFileString(file: FileInfo): String {
        return when (file.type) {
            "image" -> context.getString(R.string.chat_popup_photo)
            "video" -> context.getString(R.string.chat_popup_video)
            "normal" -> context.getString(R.string.chat_popup_file)
            else -> ""
        }
    }

    /**
     * Created only on the first call of the list overload below.
     */
    private val msgInterceptor by lazy { MessageInterceptor() }

    /**
     * Output keeps input order, but items that produce no model are skipped, so the list can be
     * shorter than the input. Every item still goes to the interceptor first.
     */
    fun map(chats: Iterable<Any>): List<ChatViewModel> {
        val retList = arrayListOf<ChatViewModel>()
        for (message in chats) {
            msgInterceptor.createMessage(message)

            val view = when (message) {
                is ChatInfo -> {
                    map(message)
                }

                is RoomComponent.SendingMessage -> {
                    // Failed sends with a "normal" file get a plain failure model, and other file
                    // types get a media failure model with a computed thumbnail size.
                    if (message.type == 2) { // Failed message
                        val file = message.file
                        if (file != null) {
                            if (file.type == "normal") {
                                FileFailedViewModel(
                                    sendingId = message.sendingId,
                                    created = message.created,
                                    file = file,
                                )
                            } else {
                                MediaFileFailedViewModel(
                                    sendingId = message.sendingId,
                                    created = message.created,
                                    file = file,
                                    thumbnailSize = thumbnailSize(file)
                                )
                            }
                        } else {
                            // A failed text send keeps its raw text and also a styled copy with
                            // tag highlighting.
                            val content = message.text
                            NormalFailedMessage(
                                localId = message.sendingId,
                                createdTime = message.created,
                                content = content,
                                modifiedText = styleText(content, message.taggedFeedIndices, message.text.length.toLong()),
                                movementMethod = LinkMovementHandler(null),
                                tagUserIds = message.taggedFeedIndices?.toSet() ?: emptySet(),
                            )
                        }
                    } else {
                        // Pending sends that have not failed become either a media item or a plain
                        // text item.
                        val file = message.file
                        if (file != null) {
                            MediaMessageItem(message.sendingId, message.created, file, thumbnailSize(file))
                        } else {
                            PlainMessageItem(
                                modifiedText = styleText(message.text, message.taggedFeedIndices, message.text.length.toLong()),
                                movementMethod = LinkMovementHandler(null),
                            )
                        }
                    }
                }

                is RoomComponent.ReadLine -> ReadLineCellType
                is RoomComponent.DateDivider -> DateDividerItem(message.date)
                else -> null
            }
            // Unsupported item kinds map to null and are left out here.
            view?.let { retList.add(it) }
        }
        return retList
    }

    /**
     * Size order: stored thumbnail metadata first, then the local image's dimensions, then a frame
     * of the local video. Any exception, or a type other than image or video, gives the
     * density-scaled default.
     */
    private fun thumbnailSize(fileInfo: FileInfo): Pair<Int, Int> {
        return fileInfo.thumbnail?.let { it.width to it.height }
            ?: if (fileInfo.type == "image") {
                try {
                    val pair = ViewUtils.getImageSize(fileInfo.uploadFilePath)
                    // The raw width and height are passed to ImageResizer to compute the displayed
                    // thumbnail size.
                    val pair2 = ImageResizer.computeThumbnailSize(pair.first, pair.second)
                    pair2.first to pair2.second
                } catch (e: Exception) {
                    defaultVideoWidth to defaultVideoHeight
                }
            } else if (fileInfo.type == "video") {
                try {
                    val filePath = fileInfo.uploadFilePath
                    // Released in the finally block, so the retriever is freed even when
                    // setDataSource or frame extraction throws.
                    val retriever = MediaMetadataRetriever()
                    val width: Int
                    val height: Int
                    try {
                        retriever.setDataSource(filePath)
                        val bmp = retriever.frameAtTime
                        // When no frame is available the !! throws, and the outer catch returns
                        // the default size.
                        width = bmp!!.width
                        height = bmp.height
                    } finally {
                        retriever.release()
                    }
                    val thumbnailSize = ImageResizer.computeThumbnailSize(width, height)
                    thumbnailSize.first to thumbnailSize.second
                } catch (e: Exception) {
                    defaultVideoWidth to defaultVideoHeight
                }
            } else {
                // Types such as "normal" files have no size to read, so the default is used.
                defaultVideoWidth to defaultVideoHeight
            }
    }
}
