package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.data.model.EventInfo
import com.dorvira.teamup.data.model.notification.ChatNotification
import com.dorvira.teamup.data.model.notification.ToastableNotification
import com.dorvira.teamup.ui.push.ChatToast
import com.dorvira.teamup.ui.push.ShowChatPushActivity
import net.sqlcipher.SQLException
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

open class NotificationPresenter(p: AppPreferences, @JvmField var notificationFactory: NotificationFactory) {

    /**
     * Routes each notification from the stream. The returned disposable is filed by dispatchEvent
     * under chat, feed or note, so a zero count can drop it. Errors are only printed, which ends
     * this subscription without throwing.
     */
    fun subscribeNotification(context: Context, notifications: bj2<out BaseNotification>): vj2 {
        return notifications.subscribeOn(qy2.b())
                .observeOn(rj2.a())
                .subscribe({ n: BaseNotification ->
                    if (n !is ToastableNotification) {
                        // Lib.acquireWakeLock runs before the hop to the main looper. The posted
                        // block releases Lib.wakeLock and nulls it after showing, so the lock
                        // covers the delay before posting. Non-alerting notifications are shown
                        // directly on the observing thread.
                        if (n.shouldAlert() && isChannelEnabled(n.channelId())) {
                            Lib.acquireWakeLock()
                            Handler(Looper.getMainLooper()).post {
                                showNotification(context, n)
                                val wakeLock = Lib.wakeLock
                                if (wakeLock != null) {
                                    wakeLock.release()
                                    Lib.wakeLock = null
                                }
                            }
                        } else {
                            showNotification(context, n)
                        }
                    } else {
                        // Toastable notifications always go to the shade first. A toast or the
                        // popup activity is added only when alerting is on and the channel is
                        // enabled.
                        showNotification(context, n)

                        if (n.shouldAlert() && isChannelEnabled(n.channelId())) {
                            // An in-app toast is used only when the app is in the foreground, the
                            // cooldown is off and no popup activity is open. Otherwise the popup
                            // activity is started instead.
                            if (TeamUPApplication.isForeground()
                                    && !toastCooldown && ShowChatPushActivity.activeInstance == null) {
                                toastSubject.onNext(n.createToast(context, currentToast))
                            } else {
                                // The visible toast is cancelled so it does not sit over the
                                // popup. FLAG_ACTIVITY_NEW_TASK is needed because context may not
                                // be an Activity.
                                currentToast?.cancel()
                                val intent = Intent(context, ShowChatPushActivity::class.java)
                                intent.putExtra(ChatNotification::class.java.simpleName, n)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                context.startActivity(intent)

                                // The cooldown is set only if no popup instance existed at this
                                // moment, and it is cleared 1000 ms later. Until then, toasts are
                                // suppressed.
                                toastCooldown = ShowChatPushActivity.activeInstance == null
                                Handler(Looper.getMainLooper()).postDelayed(
                                        { toastCooldown = false }, 1000L)
                            }
                        }
                    }
                }, { it.printStackTrace() })
    }

    /**
     * On API 26 and later, both the app-wide setting and the channel importance must allow
     * notifications. Below that, only the app-wide setting counts. channelId must name an existing
     * channel, because the lookup result is dereferenced directly.
     */
    fun isChannelEnabled(channelId: String): Boolean {
        val context = TeamUPApplication.instance.appContext

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val enabled = NotificationUtils.areNotificationsEnabled(context)
            val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = notificationManager.getNotificationChannel(channelId)
            channel.importance != NotificationManager.IMPORTANCE_NONE && enabled
        } else {
            NotificationUtils.areNotificationsEnabled(context)
        }
    }

    fun showNotification(context: Context, notification: BaseNotification) {
        val notifier = l8(context)
        val id = notification.notificationId()
        val built = notification.build(context)
        val extras = a8.a(built)
        // When the extras ask for a side channel, the notification goes to notifier.a and any
        // shade copy with this id is cancelled. Otherwise it is posted under its id with a null
        // tag.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            notifier.a(l8.b(notifier.a.packageName, id, null, built))
            notifier.b.cancel(null, id)
        } else {
            notifier.b.notify(null, id, built)
        }
    }

    @JvmField
    var currentToast: ChatToast? = null
    @JvmField
    var toastSubject = sy2<ChatToast>()
    @JvmField
    var toastCooldown = false

    @JvmField
    var feedSubscriptions = uj2()
    @JvmField
    var chatSubscriptions = uj2()
    @JvmField
    var noteSubscriptions = uj2()

    /**
     * Each pushed toast becomes currentToast and is shown. currentToast returns to null once 2000
     * ms pass with no new toast, so createToast only receives the previous toast within that
     * window.
     */
    init {
        toastSubject.observeOn(rj2.a())
                .subscribe { toast ->
                    currentToast = toast
                    toast.show()
                }
        toastSubject.debounce(2000L, TimeUnit.MILLISECONDS)
                .subscribe { currentToast = null }
    }

    /**
     * Only events that should notify at currentTime get a subscription. EventInfo is grouped by
     * type prefix. A type matching no prefix is subscribed but kept in no group.
     */
    open fun dispatchEvent(context: Context, event: Event2, currentTime: Long) {
        if (event.shouldNotify(currentTime)) {
            if (event is EventInfo) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                if (event.type().startsWith("chat"))
                    chatSubscriptions.b(disposable)
                else if (event.type().startsWith("feed"))
                    feedSubscriptions.b(disposable)
                else if (event.type().startsWith("note"))
                    noteSubscriptions.b(disposable)
            } else if (event is ChatMessagePush) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                chatSubscriptions.b(disposable)
            } else if (event is FeedPush) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                feedSubscriptions.b(disposable)
            } else if (event is FcmNote) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                noteSubscriptions.b(disposable)
            }
        }

        // FcmCounts is handled whether or not shouldNotify passed. A count of -1 leaves its group
        // alone. A count of exactly 0 passes that group's fixed id to notifier.a (100 chat, 200
        // feed, 300 note) and runs a() on its subscriptions.
        if (event is FcmCounts) {
            val notifier = l8(context)

            if (event.chatCount() != -1L && event.chatCount() == 0L) {
                notifier.a(100)
                chatSubscriptions.a()
            }

            if (event.feedCount() != -1L && event.feedCount() == 0L) {
                notifier.a(200)
                feedSubscriptions.a()
            }

            if (event.noteCount() != -1L && event.noteCount() == 0L) {
                notifier.a(300)
                noteSubscriptions.a()
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun cancelNotifications(context: Context, ids: List<Int>) {
            val notifier = l8(context)
            for (id in ids) notifier.a(id)
        }

        @JvmStatic
        fun cancelFeedNotifications(context: Context, feedIndex: Long) {
            // The feed's ids are read before its type 3 rows are deleted, so they still reach the
            // notifier. If the delete fails, the error is printed and the transaction rolls back,
            // yet the ids read earlier are still returned and passed on.
            kj2.b(Callable {
                val database = EstDatabase.instance()
                val ids = database.feedNotificationIds(feedIndex)

                database.db.beginTransaction()
                try {
                    database.db.execSQL("DELETE FROM NotiId WHERE type = " + 3 +
                            " AND feed = " + feedIndex)
                    database.db.setTransactionSuccessful()
                } catch (e: SQLException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    database.db.endTransaction()
                }

                ids
            }).a(cb2.c).a({ ids ->
                // cancel all of those IDs
                val notifier = l8(context)
                for (id in ids)
                    notifier.a(id)
            }, { it.printStackTrace() })
        }

        /** Deletes the stored type 3 notification ids and returns the ids read before. */
        @JvmStatic
        @Throws(Exception::class)
        fun clearChatNotifications(): List<Int> {
            val database = EstDatabase.instance()
            val ids = database.notificationIds()

            // If the delete fails, the transaction rolls back without throwing.
            database.db.beginTransaction()
            try {
                database.db.execSQL("DELETE FROM NotiId WHERE type = 3")
                database.db.setTransactionSuccessful()
            } catch (e: SQLException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                database.db.endTransaction()
            }

            return ids
        }
    }
}
