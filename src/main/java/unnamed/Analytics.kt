/*
 * Gates a Google Analytics Tracker behind a resource flag and Play Services availability, then
 * sends screen views and events through it. It also creates notification channels and checks
 * whether notifications are enabled. init sets the shared context and flag, and getTracker builds
 * the single cached tracker lazily. Every send method gets its tracker from getTracker and does
 * nothing when it returns null. resetTracker clears the cache so that the next call builds a fresh
 * tracker.
 */
package unnamed

import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.TextUtils
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.hshi.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.lang.reflect.Field
import java.lang.reflect.Method

object Analytics
{
    // Set only by init from a boolean resource; while it is false, getTracker returns null before
    // it touches context.
    @JvmField
    var analyticsEnabled = false
    lateinit var context: Context
    // Cached by getTracker and cleared by resetTracker; callers go through getTracker rather than
    // reading this directly.
    @JvmField
    var tracker: Tracker? = null

    @JvmStatic
    fun logIfNotNull(value: Any?)
    {
        if (value != null)
        {
            value.toString()
        }
    }

    @JvmStatic
    fun init(context: Context)
    {
        this.context = context
        analyticsEnabled = context.resources.getBoolean(R.bool.ga_enabled)
    }

    // The next getTracker call builds a new tracker, so a changed user id is applied.
    @JvmStatic
    fun resetTracker()
    {
        tracker = null
    }

    // Synchronized so that concurrent callers cannot each build a tracker; later calls return the
    // cached one.
    @JvmStatic
    @Synchronized
    fun getTracker(): Tracker?
    {
        if (analyticsEnabled == false) return null
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) return null
        if (tracker == null)
        {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.ga_tracker)
            val appPreferences = AppPreferences.getInstance()
            val uid = appPreferences.id
            // Without a user id, the new tracker is dropped and nothing is sent, so the next call
            // tries again.
            if (TextUtils.isEmpty(uid) == true) { tracker = null; return null }
            tracker?.setAppVersion(
                "${context.getString(R.string.ga_appversion_suffix)} : v${TeamUPApplication.getVersionName(context)}")

            // The tracker is tagged with the encoded id under "&uid", not the raw id.
            val hashedUid = ResourceUtils.encodeUid(uid)
            tracker!!
                .set("&uid", hashedUid)

        }
        return tracker
    }

    @JvmStatic
    fun sendGroupFeedScreenView()
    {
        getTracker()?.run {
            setScreenName("Groupfeed_New")
            send(HitBuilders.ScreenViewBuilder().build())
            // A screen name set on the tracker carries over to later hits, so it is cleared after
            // the hit.
            setScreenName(null)
        }
    }

    @JvmStatic
    fun sendPostDeleteEvent()
    {
        getTracker()?.run {
            // The event values and this tracker are passed to StringBuilders.sendEvent.
            StringBuilders.sendEvent("02_Groupfeed", "0203_Posts_Delete", "020301_All", this)
        }
    }

    @JvmStatic
    fun sendSharedFilesScreen(roomId: Long)
    {
        getTracker()?.run {
            setScreenName("SharedFiles")
            // Custom dimension 1 carries the room id as a string.
            send(HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, roomId.toString())
                .build())
            setScreenName(null)
        }
    }

    @JvmStatic
    fun sendDetailViewScreen(messageIndex: Long)
    {
        getTracker()?.run {
            setScreenName("DetailViewer")
            // Custom dimension 1 carries the message index as a string.
            send(HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, messageIndex.toString())
                .build())
            setScreenName(null)
        }
    }

    /**
     *  Creates every notification channel that does not exist yet (API 26+).
     */
    @JvmStatic
    fun createNotificationChannels(context: Context)
    {
        // Channels exist only from API 26, so nothing happens on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            val nm: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            for (type in NotificationChannelType.values())
            {
                // Only missing channels are created, so repeated calls add just the new
                // NotificationChannelType entries.
                if (nm.getNotificationChannel(type.label) == null)
                {
                    nm.createNotificationChannel(NotificationChannel(type.label,
                        context.getString(type.titleResId),
                        type.importance))
                }
            }
        }
    }

    /**
     *  Below API 24 the notification state is read from AppOpsManager via reflection.
     */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean
    {
        val compat: NotificationHelper = NotificationHelper(context)
        if (Build.VERSION.SDK_INT >= 24)
        {
            // From API 24, NotificationManager reports the state directly.
            return compat.notificationManager.areNotificationsEnabled()
        }
        else
        {
            if (Build.VERSION.SDK_INT >= 19)
            {
                val appOps: AppOpsManager? = (compat.context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?)

                val appInfo: ApplicationInfo = compat.context.applicationInfo
                val pkg: String = compat.context.applicationContext.packageName
                val uid: Int = appInfo.uid

                try
                {
                    // Calls AppOpsManager.checkOpNoThrow(op, uid, package) by reflection with the
                    // OP_POST_NOTIFICATION value; a MODE_ALLOWED result means enabled.
                    val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod: Method? = appOpsClass.getMethod("checkOpNoThrow", *arrayOf(Integer.TYPE, *arrayOf(Integer.TYPE, *arrayOf(String::class.java))))
                    val opPostNotificationValue: Field? = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                    val value: Int = opPostNotificationValue?.get(Int::class.javaObjectType) as Int

                    return (checkOpNoThrowMethod?.invoke(appOps, value, uid, pkg) as Int) == AppOpsManager.MODE_ALLOWED

                }
                catch (e: ReflectiveOperationException)
                {
                    // ignore
                }
                catch (e: RuntimeException)
                {
                    // ignore
                }
            }

            // Below API 19, or when the reflective call throws, notifications count as enabled.
            return true
        }
    }
}
