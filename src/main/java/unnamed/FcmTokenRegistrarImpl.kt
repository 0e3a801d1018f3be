/*
 * Registers and unregisters this device's Firebase messaging token with the backend through
 * restApi.edgeApi. Both flows start from a Firebase instance ID lookup and end by handing a
 * FcmPushResult to the caller's onResult. Registration goes on only when isCurrentTokenValid
 * holds. It then either posts a full device record through postToken or puts a shorter update,
 * depending on a postSuccess flag read from fcmPref. fcmPref also holds the stored token, and
 * deleteTokenOnPrefs resets both.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.dorvira.teamup.api.retrofit.request.FcmTokenRequest
import com.dorvira.teamup.hshi.R
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import unnamed.FcmTokenPusher.Result as FcmPushResult

class FcmTokenRegistrarImpl(
    val restApi: ApiClient,
    val fcmPref: FcmTokenStore,
    private val authPref: TokenStorage,
    val context: Context
) : FcmTokenPusher {

    val tag = FcmTokenRegistrarImpl::class.java.simpleName

    override fun unregister(onResult: (FcmPushResult) -> Unit) {
        // Work starts only on a successful instance ID lookup; a failed or unavailable lookup
        // reports a failure, so a logout still goes on.
        val lookup = try { FirebaseInstanceId.getInstance().instanceId } catch (e: IllegalStateException) { return onResult(FcmPushResult.Failure(e)) }
        lookup.addOnFailureListener { onResult(FcmPushResult.Failure(it)) }.addOnSuccessListener {
            val token = it.token
            // The handlers hand the outcome to onResult.
            Single.fromCallable(ValidateTokenTask(this, token))
                .flatMapCompletable(FcmTokenSaver(this, token))
                .compose(SchedulerProvider.ioToMainThread)
                .subscribeBy(
                    onError = UnregisterFailureHandler(this, onResult),
                    onComplete = UnregisterSuccessHandler(this, onResult)
                )
        }
    }

    override fun register(onResult: (FcmPushResult) -> Unit) {
        // A failed lookup (no token to be had) reports a failure, so whoever waits goes on.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            // This calls the private register(InstanceIdResult, onResult) overload with the lookup
            // result; it is not a recursive call to this method.
            register(it, onResult)
        }.addOnFailureListener { onResult(FcmPushResult.Failure(it)) }
    }

    /**
     * The uid field is read from Settings.Secure.ANDROID_ID, which is why the HardwareIds lint
     * check is suppressed.
     */
    @SuppressLint("HardwareIds")
    fun postToken(token: String): Completable {
        // Builds the full record: the token, with status, alert, badge, sound and display all set
        // to 1. It adds the device name, model, OS release, app label and installed version name.
        return restApi.edgeApi.postFCMToken(
            FcmTokenRequest(
                token = token,
                status = 1,
                uid = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                name = Build.DEVICE,
                model = Build.MODEL,
                version = Build.VERSION.RELEASE,
                appname = context.getString(R.string.app_name),
                appversion = context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionName,
                alert = 1,
                badge = 1,
                sound = 1,
                display = 1

            )
        )
    }

    @SuppressLint("CheckResult")
    private fun register(
        it: InstanceIdResult,
        onResult: (FcmPushResult) -> Unit
    ) {
        val token = it.token
        // The validity check runs inside fromCallable, so it is evaluated when the chain is
        // subscribed below, not when register is entered.
        Single.fromCallable { isCurrentTokenValid(token) }
            .flatMapCompletable {
                if (it) {
                    // A false or missing postSuccess flag leads to the full POST. Otherwise a PUT
                    // sends only the token, status and display, and ForbiddenRetryHandler supplies
                    // the Completable that replaces a failed PUT.
                    if (!fcmPref.getPreferences(context).getBoolean("postSuccess", false)) {
                        postToken(token)
                    } else {
                        restApi.edgeApi.putFCMToken(
                            FcmTokenRequest(
                                token = token,
                                status = 1,
                                display = 1
                            )
                        ).onErrorResumeNext(
                            ForbiddenRetryHandler(
                                this,
                                token
                            )
                        )
                    }.doOnComplete(RenameAction(this, token))
                        .doOnError(FileErrorHandler(this))
                } else {
                    // For example, a token with no stored access token fails the check. The chain
                    // then errors, and onResult receives Failure carrying this exception.
                    Completable.error(IllegalStateException("fcmToken is invalid or access token is missing"))
                }
            }
            .compose(SchedulerProvider.ioToMainThread)
            .subscribeBy(
                onError = {
                    onResult(FcmPushResult.Failure(it))
                },
                onComplete = {
                    onResult(FcmPushResult.Success)
                }
            )
    }

    /**
     * True only when token is non-null and the stored access token is neither null nor empty.
     */
    fun isCurrentTokenValid(token: String?): Boolean {
        return token != null && !authPref.getAccessToken().isNullOrEmpty()
    }

    /**
     * Overwrites the stored token with an empty string and saves postSuccess as false through
     * fcmPref.
     */
    fun deleteTokenOnPrefs() {
        fcmPref.saveToken(context, "")
        fcmPref.savePostSuccess(context, false)
    }
}
