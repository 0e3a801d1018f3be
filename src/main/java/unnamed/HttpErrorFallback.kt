/*
 * An Rx error mapper that turns any HTTP error into a default TeamLicenseInfo. It rethrows every
 * other throwable so the stream still fails.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamLicenseInfo
import io.reactivex.functions.Function
import retrofit2.HttpException

internal object HttpErrorFallback : Function<Throwable, TeamLicenseInfo> {
  override fun apply(throwable: Throwable): TeamLicenseInfo {
    when (throwable) {
      is HttpException -> {
        return TeamLicenseInfo()
      }
      else -> {
        throw throwable
      }
    }
  }
}
