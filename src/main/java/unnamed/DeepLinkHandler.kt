/*
 * Turns a tapped link into navigation and reports through its Boolean result whether handling
 * finished without an exception. The id-based routes and the UriOpener fallback both count as
 * handled.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.feed.FeedActivity
import com.dorvira.teamup.ui.profile.UserProfileActivity

/**
 * url 형식에 따라 회원 프로필이나 피드 화면을 열고, 그 외의 url은 UriOpener로 연다.
 */
class DeepLinkHandler(currentUserId: Long, context: Context) {
    val currentUserId: Long
    val context: Context

    init {
        this.currentUserId = currentUserId
        this.context = context
    }

    fun handleUrl(url: String): Boolean {
        try {
            if (url.startsWith("http://member_tag/") || url.startsWith("http://nomember_tag/")) {
                val memberId = java.lang.Long.parseLong(url.substring(url.lastIndexOf("/") + 1))
                UserProfileActivity.launchFromApplication(currentUserId, memberId)
            } else if (url.startsWith("http://feed_tag/") || url.startsWith("http://nofeed_tag/")) {
                val feedSeq = java.lang.Long.parseLong(url.substring(url.lastIndexOf("/") + 1))
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra("FeedSeq", feedSeq)
                // NEW_TASK is required because context need not be an Activity, and starting an
                // activity from a non-Activity context without this flag throws.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                val uri = Uri.parse(url)
                // A false return from UriOpener still leads to true below, so only the toast tells
                // the user that opening failed.
                if (!UriOpener.open(context, uri)) {
                    Toast.makeText(context, R.string.wrong_web_url, Toast.LENGTH_SHORT).show()
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }

    }
}
