package unnamed

import com.dorvira.teamup.api.retrofit.request.FcmTokenRequest
import io.reactivex.Completable
import io.reactivex.functions.Function

class FcmTokenSaver(
  private val manager: FcmTokenRegistrarImpl,
  private val token: String
) : Function<Boolean, Completable> {

  /**
   * An invalid token fails at once without any network request.
   */
  override fun apply(isValid: Boolean): Completable {
    return if (isValid) {
      // The stored token is dropped only after the server took the change.
      // The remaining optional fields are left at their defaults
      manager.restApi.edgeApi.putFCMToken(
          FcmTokenRequest(token, 0, null, null, null, null, null, null, 1, 1, 1, 1)
      )
          .doOnComplete { manager.deleteTokenOnPrefs() }
    } else {
      Completable.error(
          IllegalStateException("fcmToken is invalid or access token is missing")
      )
    }
  }
}
