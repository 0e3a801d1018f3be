/*
 * Discards the received UserInfo and returns an already completed Completable.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Completable
import io.reactivex.functions.Function

object UserInfoEmptier : Function<UserInfo, Completable> {
  override fun apply(responseUserInfo: UserInfo): Completable {
    return Completable.complete()
  }
}
