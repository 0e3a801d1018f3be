/*
 * Turns incoming push events into posted notifications, in-app chat toasts or a
 * ShowChatPushActivity launch, and cancels them again. dispatchEvent asks notificationFactory for
 * an Observable of notifications and subscribes to it through subscribeNotification. It files the
 * resulting Disposable in the chat, feed or note CompositeDisposable, so a later FcmCounts of zero
 * can dispose that group and cancel its notification. Toasts pass through toastSubject, whose init
 * subscriptions show them on the main thread and track the current one. The companion's static
 * helpers cancel ids directly, or after deleting their stored NotiId rows.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.data.model.EventInfo
import com.dorvira.teamup.data.model.fcm.FcmCounts
import com.dorvira.teamup.data.model.notification.ChatNotification
import com.dorvira.teamup.data.model.notification.ToastableNotification
import com.dorvira.teamup.ui.push.ChatToast
import com.dorvira.teamup.ui.push.ShowChatPushActivity
import net.sqlcipher.SQLException
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

open class NotificationPresenter(p: AppPreferences, @JvmField var notificationFactory: NotificationFactory) {

    /**
     * Subscribes on the io scheduler and observes on the main thread. A ToastableNotification is
     * always posted; if it alerts on an enabled channel, it is then either shown as a toast or
     * opened in ShowChatPushActivity. Errors are printed and end the subscription.
     */
    fun subscribeNotification(context: Context, notifications: Observable<out BaseNotification>): Disposable {
        return notifications.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ n: BaseNotification ->
                    if (n !is ToastableNotification) {
                        // Lib.acquireWakeLock runs before the hop to the main looper. The posted
                        // block releases ResourceUtils.wakeLock and nulls it after showing, so the lock
                        // covers the delay before posting. Non-alerting notifications are shown
                        // directly on the observing thread.
                        if (n.alert() && isChannelEnabled(n.channelId())) {
                            ResourceUtils.acquireWakeLock(context)
                            Handler(Looper.getMainLooper()).post {
                                showNotification(context, n)
                                val wakeLock = ResourceUtils.wakeLock
                                if (wakeLock != null) {
                                    wakeLock.release()
                                    ResourceUtils.wakeLock = null
                                }
                            }
                        } else {
                            showNotification(context, n)
                        }
                    } else {
                        showNotification(context, n)

                        if (n.alert() && isChannelEnabled(n.channelId())) {
                            // A toast is used only while the app is in the foreground, no cooldown
                            // is running and no ShowChatPushActivity instance exists; otherwise
                            // the activity path runs.
                            if (TeamUPApplication.instance.lifecycleTracker.inForeground
                                    && !toastCooldown && ShowChatPushActivity.activeInstance == null) {
                                toastSubject.onNext(n.createToast(context, currentToast))
                            } else {
                                // The visible toast, if any, is cancelled before launching.
                                // FLAG_ACTIVITY_NEW_TASK is required because context need not be
                                // an Activity.
                                currentToast?.cancel()
                                val intent = Intent(context, ShowChatPushActivity::class.java)
                                intent.putExtra(ChatNotification::class.java.simpleName, n)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                context.startActivity(intent)

                                // Cooldown turns on only if no ShowChatPushActivity instance is
                                // registered yet, and it is always reset one second later. While
                                // it is on, further alerting toastable notifications take this
                                // activity path instead of a toast.
                                toastCooldown = ShowChatPushActivity.activeInstance == null
                                Handler(Looper.getMainLooper()).postDelayed(
                                        { toastCooldown = false }, 1000L)
                            }
                        }
                    }
                }, { it.printStackTrace() })
    }

    /**
     * On API 26 and above, the result is true only when notifications are enabled for the app and
     * the channel's importance is not IMPORTANCE_NONE. Below API 26 channels do not exist, so only
     * the app-wide setting counts.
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
        val notifier = NotificationManagerCompat.from(context)
        val id = notification.notificationId()
        // A fresh Notification is built on every call; posting under the same id replaces the
        // earlier notification with that id.
        val built = notification.build(context)
        // Posted under its id with a null tag; NotificationManagerCompat uses a side channel when
        // the extras ask for one.
        notifier.notify(null, id, built)
    }

    /**
     * Last toast shown. It is passed to createToast for the next toast, cancelled before
     * ShowChatPushActivity is launched, and set back to null by the debounced subscription in
     * init.
     */
    @JvmField
    var currentToast: ChatToast? = null
    @JvmField
    var toastSubject = PublishSubject.create<ChatToast>()
    /**
     * True for one second after the activity path runs; during that window, alerting toastable
     * notifications go to the activity path again.
     */
    @JvmField
    var toastCooldown = false

    /**
     * Each group holds the live notification subscriptions of one kind. dispatchEvent adds to
     * them, and an FcmCounts of zero for that kind clears them.
     */
    @JvmField
    var feedSubscriptions = CompositeDisposable()
    @JvmField
    var chatSubscriptions = CompositeDisposable()
    @JvmField
    var noteSubscriptions = CompositeDisposable()

    /**
     * Both subscriptions share toastSubject. The first records and shows every toast on the main
     * thread; the second clears currentToast only after 2000 ms pass with no new toast. For toasts
     * emitted at 0 ms and 1500 ms, currentToast is cleared at 3500 ms.
     */
    init {
        toastSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { toast ->
                    currentToast = toast
                    toast.show()
                }
        toastSubject.debounce(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { currentToast = null }
    }

    /**
     * Nothing is subscribed unless shouldShow(currentTime) is true. EventInfo is grouped by its
     * type prefix; a type starting with none of chat, feed or note is still subscribed but joins
     * no group, so no FcmCounts can dispose it. The other three push classes each map to one fixed
     * group.
     */
    open fun dispatchEvent(context: Context, event: Event2, currentTime: Long) {
        if (event.shouldShow(currentTime)) {
            if (event is EventInfo) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                if (event.type().startsWith("chat"))
                    chatSubscriptions.add(disposable)
                else if (event.type().startsWith("feed"))
                    feedSubscriptions.add(disposable)
                else if (event.type().startsWith("note"))
                    noteSubscriptions.add(disposable)
            } else if (event is ChatMessagePush) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                chatSubscriptions.add(disposable)
            } else if (event is FeedPush) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                feedSubscriptions.add(disposable)
            } else if (event is FcmNote) {
                val disposable = subscribeNotification(context,
                        notificationFactory.createNotification(context, event))
                noteSubscriptions.add(disposable)
            }
        }

        // FcmCounts is handled whether or not shouldNotify passed. A count of -1 leaves its group
        // alone. A count of exactly 0 cancels that group's fixed id (100 chat, 200 feed, 300
        // note) and clears its subscriptions.
        if (event is FcmCounts) {
            val notifier = NotificationManagerCompat.from(context)

            if (event.chatCount != -1 && event.chatCount == 0) {
                notifier.cancel(100)
                // CompositeDisposable.clear disposes the group's subscriptions but keeps the
                // composite usable for later adds, so pending notifications of that kind stop
                // being shown.
                chatSubscriptions.clear()
            }

            if (event.informCount != -1 && event.informCount == 0) {
                notifier.cancel(200)
                feedSubscriptions.clear()
            }

            if (event.noteInformCount != -1 && event.noteInformCount == 0) {
                notifier.cancel(300)
                noteSubscriptions.clear()
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun cancelNotifications(context: Context, ids: List<Int>) {
            val notifier = NotificationManagerCompat.from(context)
            for (id in ids) notifier.cancel(id)
        }

        @JvmStatic
        fun cancelFeedNotifications(context: Context, feedIndex: Long) {
            // The lookup and delete run inside fromCallable, so the database work happens only
            // when the Single is subscribed, under the threading that SchedulerProvider.SINGLE()
            // sets up. The cancel calls run afterwards in the subscriber.
            Single.fromCallable(Callable {
                val database = EstDatabase.instance()
                // Ids are read before the delete, so they are still cancelled even if the delete
                // fails and is rolled back.
                val ids = database.feedNotificationIds(feedIndex)

                database.db.beginTransaction()
                try {
                    database.db.execSQL("DELETE FROM NotiId WHERE type = " + 3 +
                            " AND feed = " + feedIndex)
                    // Without setTransactionSuccessful, endTransaction in the finally block rolls
                    // the delete back. Exceptions are only printed, not rethrown.
                    database.db.setTransactionSuccessful()
                } catch (e: SQLException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    database.db.endTransaction()
                }

                ids
            }).compose(SchedulerProvider.SINGLE()).subscribe({ ids ->
                // cancel all of those IDs
                val notifier = NotificationManagerCompat.from(context)
                for (id in ids)
                    notifier.cancel(id)
            }, { it.printStackTrace() })
        }

        /** Deletes the stored type 3 notification ids and returns the ids read before. */
        @JvmStatic
        @Throws(Exception::class)
        fun clearChatNotifications(): List<Int> {
            val database = EstDatabase.instance()
            val ids = database.notificationIds()

            database.db.beginTransaction()
            // A failed delete is rolled back and only printed, so the returned ids may still have
            // rows in NotiId.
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
