/*
 * Routes an incoming intent to a navigation target or an error shown through the view. Checks run
 * in a fixed order: a login still in progress, a missing access token, a deep link with one of two
 * schemes, a "Type" extra, and then shared text, links or files. The deep-link path reads a user
 * row from the SQLCipher database and then gets or creates a chat room asynchronously. Every other
 * path decides synchronously. Shared content is packed into a Share whose numeric type marks what
 * it carries.
 */
package unnamed

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.data.model.internal.Share
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import net.sqlcipher.database.SQLiteDatabase

class IntentShareHandler(
    val view: BlockStateCallback,
    private val permissionChecker: ContextHolder,
    private val shareUriParser: ShareUriParser
) : ShareHandler {

    /**
     * Collects the subscription created for the deep-link room lookup.
     */
    private val disposables = CompositeDisposable()

    /**
     * A null intent is ignored and leads to neither a movement nor an error.
     */
    override fun handle(intent: Intent?) {
        if (intent != null) {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        // A login still under way (login_finished false) shows QUIET and stops; a missing flag
        // counts as finished.
        if (!SessionPreferences.instance().preferences.getBoolean("login_finished", true)) {
            view.showError(ChatSendError.QUIET)
            return
        }

        // 로그인 되지 않은 상태로 진입시 로그인 이동
        if (TextUtils.isEmpty(TokenPreferences.getInstance().accessToken)) {
            view.handleMovement(SplashMovement.LockMovement)
            return
        }

        var linkUrl: String? = null
        var linkTitle: String? = null
        var linkImage = ""

        val data = intent.data
        // Any intent whose data has a scheme ends inside this block. A scheme other than the two
        // listed returns silently, without looking at the Type extra or the share extras.
        if (data != null && intent.data!!.scheme != null) {
            val uri = intent.data
            when (uri!!.scheme) {
                "teamup-sampleteamup", "teamup-sampleteamup-test" -> {
                    val account = uri.getQueryParameter("account")
                    val teamIndex = uri.getQueryParameter("team")
                    // The team value is parsed with toInt; digits beyond Int range are treated
                    // as invalid.
                    if (account != null && DigitChecks.isNumeric(teamIndex) && teamIndex!!.toIntOrNull() != null) {
                        var userInfo: UserInfo? = null
                        // The value is checked as numeric and fitting an Int before conversion;
                        // for example "42" becomes 42L and is sent back to the query as the text
                        // "42".
                        val team = teamIndex!!.toInt().toLong()
                        val estDatabase = EstDatabase.getDatabase()
                        // The database is opened before its db handle is read for the query.
                        EstDatabase.getDatabase().open()
                        val db: SQLiteDatabase = estDatabase.db
                        // The argument order must match the placeholders: the team index first,
                        // the account second.
                        val selectionArgs = arrayOf(team.toString(), account)
                        // Any exception from the query yields a null cursor, which then ends as
                        // CHAT_USER_NOT_FOUND rather than crashing.
                        val query: Cursor? = try {
                            db.query(false, "UserInfo", null, "team_index = ? AND account = ?", selectionArgs,
                                null, null, null, null)
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                            null
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                            null
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        // Only the first matching row is mapped; any further rows are ignored.
                        if (query != null && query.moveToFirst()) {
                            userInfo = UserInfoMapper2.fromCursor(query)
                        }
                        // The cursor is closed whether or not a row was read.
                        query?.close()

                        if (userInfo == null) {
                            view.showError(ChatSendError.CHAT_USER_NOT_FOUND)
                            return
                        }

                        val getOrCreateRoom = GetOrCreateRoom(RoomRepository.getInstance())
                        val params = GetOrCreateRoom.Params(userInfo.teamId, userInfo.index)
                        // The callable runs on the io scheduler. If it produces no room,
                        // switchIfEmpty creates one in the team with this single user. No
                        // observeOn is applied, so the success and error handlers run on the
                        // thread where the chain emits.
                        disposables.add(
                            Maybe.fromCallable<RoomInfo>(RangeQueryTask<RoomInfo>(getOrCreateRoom, params))
                                .switchIfEmpty(
                                    getOrCreateRoom.roomRepository.createRoom(
                                        params.teamIndex,
                                        listOf(params.userIndex)
                                    )
                                )
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(SettingEnableConsumer<Unit>(this))
                                .subscribe(RoomInfoHandler(this), BlockStateErrorHandler(this))
                        )
                        // Returns at once; the outcome reaches the view later through the
                        // subscribed handlers.
                        return
                    } else {
                        // Reached when the account is missing or the team value is not an
                        // Int-sized number.
                        view.showError(ChatSendError.UNKNOWN)
                        return
                    }
                }

                else -> return
            }
        }


        // Reached only when the intent has no data or its data has no scheme.
        val type = intent.getStringExtra("Type")
        if (type != null) {
            when (type) {
                "Note" -> {
                    // A missing NoteIndex becomes 0. The Feed extras below become -1 when missing.
                    val noteIndex = intent.getLongExtra("NoteIndex", 0)
                    view.handleMovement(SplashMovement.NoteMovement(noteIndex))
                }

                "Feed" -> {
                    val focusedReply = intent.getLongExtra("focusedReply", -1)
                    val focusedReplyParent = intent.getLongExtra("focusedReplyParent", -1)
                    val seq = intent.getLongExtra("FeedSeq", -1)
                    view.handleMovement(SplashMovement.FeedMovement(focusedReply, focusedReplyParent, seq))
                }

                "Message" -> {
                    // Passed on as read, which is null when the extra is absent.
                    val roomInfo = intent.getParcelableExtra<RoomInfo>(RoomInfo::class.java.simpleName)
                    view.handleMovement(SplashMovement.RoomMovement(roomInfo))
                }

                else -> view.showError(ChatSendError.UNKNOWN)
            }

            // Every Type value, known or not, ends handling here, so the share handling below
            // never runs for such an intent.
            return
        }

        // 갤러리 또는 다른 앱에서 공유된 파일, 웹에서 퍼온 웹주소링크
        val action = intent.action
        val type2 = intent.type

        //공유기능으로
        val shareChatContent = intent.getStringExtra("chat_content")

        // Needs an action plus either a chat_content extra or a MIME type; otherwise the intent is
        // rejected before the progress indicator is shown.
        val sendType2Valid =
            action != null && (shareChatContent != null || type2 != null)

        if (!sendType2Valid) {
            view.showError(ChatSendError.UNKNOWN)
            return
        }

        // Progress is turned on before any branch below runs, including the permission request and
        // the error outcomes.
        view.showProgress(true)

        //공유 시작
        if (shareChatContent != null) {
            // The chat_content path takes precedence over the action and MIME type; its emr_button
            // extra becomes the link title.
            val shareChatEmrButton = intent.getStringExtra("emr_button")
            linkUrl = shareChatContent
            linkTitle = shareChatEmrButton
            // Only UnsupportedEncodingException and IllegalArgumentException are caught. In
            // either case linkImage keeps its initial value.
            try {
                var imgStr = intent.getStringExtra("emr_uri")
                // A missing emr_uri is decoded as an empty string. Percent escapes are decoded, so
                // "a%2Fb" becomes "a/b", and "+" becomes a space.
                imgStr = URLDecoder.decode(imgStr ?: "", "UTF-8")
                linkImage = imgStr

            } catch (e: UnsupportedEncodingException) {
            } catch (e: IllegalArgumentException) {
            }


            val share = Share()
            // Type codes set in this method: 7 for chat_content, 0 for text, 1 for image, 2 for
            // video, 4 for any other single stream and 5 for multiple streams.
            share.type = 7
            share.linkUrl = linkUrl
            share.linkTitle = linkTitle
            share.linkImage = linkImage

            view.handleMovement(SplashMovement.ShareMovement(share))

            //공유받은 텍스트
        } else if (action == Intent.ACTION_SEND && type2 != null && type2.startsWith("text/plain")) {
            // The MIME type matches by prefix, so "text/plain; charset=utf-8" also lands here. The
            // text is null if EXTRA_TEXT is absent.
            val text = intent.getStringExtra(Intent.EXTRA_TEXT)

            val share = Share()
            share.type = 0
            share.text = text

            view.handleMovement(SplashMovement.ShareMovement(share))

            // 공유 이미지 및 동영상
        } else if (!PermissionUtils.hasPermission(permissionChecker.context,
                "android.permission.WRITE_EXTERNAL_STORAGE")
        ) {
            // Cancelling the settings dialog, by its button or by back, closes the splash screen.
            PermissionUtils.requestPermission(view!!.requireActivity(),
                51,
                FinishOnClickListener(view as SplashFragment),
                CancelActivityListener(view as SplashFragment))
        } else if (action == Intent.ACTION_SEND) {
            // Reached only when the storage permission is already granted. Without it, every
            // non-text share, single or multiple, goes to the permission request instead.
            var share: Share? = null
            val action = intent.action
            val type = intent.type
            if (action == Intent.ACTION_SEND && intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) is Uri) {
                // EXTRA_STREAM must be a Uri for any of the three branches to run; otherwise
                // share stays null.
                if (type != null && type.startsWith("image/")) {
                    // MIME prefixes decide the parser. For example, "image/png" goes to
                    // parseImage, while "application/pdf" falls through to parseIntent and becomes
                    // type 4.
                    val result =
                        shareUriParser.parseImage(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri)
                    if (result != null) {
                        share = Share()
                        share.type = 1
                        share.image = result
                    }
                } else if (type != null && type.startsWith("video/")) {
                    val result =
                        shareUriParser.parseVideo(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri)
                    if (result != null) {
                        share = Share()
                        share.type = 2
                        share.video = result
                    }
                } else {
                    val result =
                        shareUriParser.parseIntent(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri)
                    if (result != null) {
                        share = Share()
                        share.type = 4
                        share.intent = result
                    }
                }
            }

            // A null share and a share without content both end as UNSUPPORTED_FILE.
            if (share != null && share.hasContent()) {
                view.handleMovement(SplashMovement.ShareMovement(share))
            } else {
                view.showError(ChatSendError.UNSUPPORTED_FILE)
            }

            // 복수 공유
        } else if (action == Intent.ACTION_SEND_MULTIPLE) {
            // parseMultiple reports the parsed shares together with the total and parsed counts.
            val r =
                if (intent.action == Intent.ACTION_SEND_MULTIPLE) shareUriParser.parseMultiple(intent) else ShareUriParser.Result(null, 0, 0)
            // The size limit is checked before parse success. For example, 11 items give
            // TOO_MUCH_FILE even if all of them parsed, while 10 items with 9 parsed give
            // UNSUPPORTED_FILE.
            if (r!!.totalCount > 10) {
                // 최대
                view.showError(ChatSendError.TOO_MUCH_FILE)
            } else if (r.parsedCount == 0 || r.totalCount != r.parsedCount || r.shares == null) {
                view.showError(ChatSendError.UNSUPPORTED_FILE)
            } else {
                // Type 5 carries the whole parsed list, and it is sent on only if hasContent
                // accepts it.
                val share = Share()
                share.type = 5
                share.shares = r.shares
                if (share.hasContent()) {
                    view.handleMovement(SplashMovement.ShareMovement(share))
                } else {
                    view.showError(ChatSendError.UNSUPPORTED_FILE)
                }
            }
        } else {
            // Any other action that got past the checks above ends here.
            view.showError(ChatSendError.UNSUPPORTED_FILE)
        }
    }

    override fun release() {
    }
}
