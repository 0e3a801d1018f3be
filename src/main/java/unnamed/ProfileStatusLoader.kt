package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** The profile with the states each of its teams offers (kept in the status repository). */
class ProfileStatusLoader(val myProfileRepository: MyProfileRepository, val userStatusRepository: UserStatusRepository)

/**
 * Loads the states of each team of the profile, so that a state picked later is known by its
 * index when saved; gives the profile on.
 */
class ProfileStatusMerger(private val loader: ProfileStatusLoader) : Function<UserInfo, SingleSource<UserInfo>> {
    override fun apply(profile: UserInfo): SingleSource<UserInfo> =
        Observable.fromIterable(profile.teams)
            .concatMapSingle { loader.userStatusRepository.loadStatuses(it.index) }
            .ignoreElements()
            .andThen(Single.just(profile))
}
