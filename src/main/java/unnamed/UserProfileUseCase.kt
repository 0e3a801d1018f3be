/*
 * Declares a UseCase that yields UserInfo from Void input and holds the profile and user status
 * repositories.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo

class UserProfileUseCase(
    private val myProfileRepository: MyProfileRepository,
    private val userStatusRepository: UserStatusRepository
) : UseCase<UserInfo, Void>
