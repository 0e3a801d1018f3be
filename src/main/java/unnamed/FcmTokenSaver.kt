package unnamed

import com.dorvira.teamup.api.retrofit.request.FcmTokenRequest
import io.reactivex.Completable
import io.reactivex.functions.Function

class FcmTokenSaver(
  private val deleter: FcmTokenManager.TokenDeleter,
  private val token: String
) : Function<Boolean, Completable> {

  /**
   * An invalid token fails at once without any network request.
   */
  override fun apply(isValid: Boolean): Completable {
    return if (isValid) {
      // Prefs handling through b only runs on the valid path.
      val manager = deleter.manager
      // The remaining optional fields are left at their defaults
      manager.api.edgeApi.putFCMToken(
          FcmTokenRequest(token, 0, null, null, null, null, null, null, 1, 1, 1, 1)
      )
          .b { manager.deleteTokenOnPrefs() }
    } else {
      Completable.error(
          IllegalStateException("fcmToken is invalid or access token is missing")
      )
    }
  }
}
