/*
 * A callback that wraps each RoomInfo in a RoomMovement and hands it to the share handler's view.
 */
package unnamed

import com.dorvira.teamup.data.model.RoomInfo

internal class RoomInfoHandler(@JvmField val target: IntentShareHandler) : LambdaBase2<Unit>(1), (RoomInfo) -> Unit
{
    override fun invoke(roomInfo: RoomInfo)
    {
        target.view.handleMovement(SplashMovement.RoomMovement(roomInfo))
    }
}
