/*
 * Maps a failed HTTP call to the app's typed exceptions by reading its error body once and
 * checking it in a fixed order. applyDefaults applies this mapping on a Single's error path. An
 * error that is not an HttpException, has no readable body, is not JSON or matches no known key
 * comes back as the original error.
 */
package unnamed

import com.dorvira.teamup.data.model.error.OTPDescription
import com.dorvira.teamup.data.model.error.OTPRequireError
import com.dorvira.teamup.domain.login.InactiveAccountException
import com.dorvira.teamup.domain.login.InvalidAccountException
import com.dorvira.teamup.domain.login.OTPExpiredException
import com.dorvira.teamup.domain.login.OTPMismatchException
import com.dorvira.teamup.domain.login.PasswordExpiredException
import com.dorvira.teamup.domain.login.PasswordMatchCountException
import com.dorvira.teamup.domain.login.PasswordMismatchException
import com.dorvira.teamup.util.CloudSizeLimitExceeded
import com.dorvira.teamup.util.InvalidUserException
import com.dorvira.teamup.util.OTPRequiredException
import com.dorvira.teamup.util.TooManyUserException
import io.reactivex.Single
import io.reactivex.functions.Function
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Turns a server error reply into the app's exception: invalid_users, max_usercount, an OTP
 * challenge (error_description object), "size_limit_exceeded", or a login failure named by the
 * Token "exception" key. Any other error is returned unchanged (callers still read HttpException).
 */
object HttpErrorMapper : Function<Throwable, Throwable> {
    override fun apply(error: Throwable): Throwable {
        // Errors that are not HttpExceptions pass through untouched.
        if (error !is HttpException) return error
        // The error body can be read only once, so it is kept in body. A failed read or a missing
        // body returns the original error.
        val body = try { error.response()?.errorBody()?.string() } catch (e: Exception) { null } ?: return error
        // This check runs on the raw text before JSON parsing, so the marker is found anywhere in
        // the body, even when the body is not valid JSON.
        if (body.contains("size_limit_exceeded")) return CloudSizeLimitExceeded(error)
        val json = try { JSONObject(body) } catch (e: Exception) { return error }
        // The order of checks decides the result: a body with both invalid_users and max_usercount
        // gives InvalidUserException. For example, {"invalid_users":[3,7]} yields user ids [3, 7].
        json.optJSONArray("invalid_users")?.let { users ->
            return InvalidUserException(error, (0 until users.length()).map { users.getLong(it) })
        }
        if (json.has("max_usercount")) return TooManyUserException(error, json.getInt("max_usercount"))
        // expires stays null when its key is absent, and otp_to falls back to null instead of an
        // empty string.
        json.optJSONObject("error_description")?.let { otp ->
            val expires = if (otp.has("expires")) otp.getLong("expires") else null
            return OTPRequiredException(error, OTPRequireError(json.optString("error"), OTPDescription(otp.optString("otp_to", null), expires)))
        }
        // A missing exception key gives an empty string, which matches no branch and returns the
        // original error.
        return when (json.optString("exception")) {
            "InactiveAccountException" -> InactiveAccountException()
            "InvalidAccountException" -> InvalidAccountException()
            "OTPExpiredException" -> OTPExpiredException()
            "OTPMismatchException" -> OTPMismatchException()
            "PasswordExpiredException" -> PasswordExpiredException()
            "PasswordMatchCountException" -> PasswordMatchCountException()
            "PasswordMismatchException" -> PasswordMismatchException()
            else -> error
        }
    }
}

/** The request's errors as the app's exceptions (HttpErrorMapper). */
fun <T> Single<T>.applyDefaults(): Single<T> = onErrorResumeNext { error: Throwable -> Single.error(HttpErrorMapper.apply(error)) }
