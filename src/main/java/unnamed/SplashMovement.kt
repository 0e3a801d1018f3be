/*
 * Sealed set of navigation targets, each carrying only its own data, so a when over it can be
 * exhaustive.
 */
package unnamed

import android.net.Uri

import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.internal.Share

sealed class SplashMovement() {
    /**
     * This class and LoginMovement have private constructors, so neither can be created outside
     * its own class body.
     */
    class BrowserMovement private constructor() : SplashMovement() {
        lateinit var uri: Uri
            private set
    }
    class RoomMovement(val roomInfo: RoomInfo?) : SplashMovement()
    class ShareMovement(val share: Share) : SplashMovement()
    object LockMovement : SplashMovement()
    class FeedMovement(val serverIndex: Long, val teamIndex: Long, val roomIndex: Long) :
        SplashMovement()
    class NoteMovement(val teamIndex: Long) : SplashMovement()
    class LoginMovement private constructor() : SplashMovement()
}
