package unnamed

import android.net.Uri

import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.internal.Share

/**
 * Sealed, so a `when` over movements must handle every subclass listed here.
 */
internal sealed class SplashMovement() {
    internal class BrowserMovement private constructor() : SplashMovement() {
        /**
         * Reading uri before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var uri: Uri
            private set
    }
    internal class RoomMovement(val roomInfo: RoomInfo) : SplashMovement()
    internal class ShareMovement(val share: Share) : SplashMovement()
    internal object LockMovement : SplashMovement()
    internal class ChatMovement(val serverIndex: Long, val teamIndex: Long, val roomIndex: Long) :
        SplashMovement()
    internal class FeedMovement(val teamIndex: Long) : SplashMovement()
    internal class LoginMovement private constructor() : SplashMovement()
}
