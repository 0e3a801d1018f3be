package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * 프로필 정보 내에서 부가 정보를 담고 있는 클래스.
 */
sealed class UserProfileAdditionalData {

    /**
     * As an object, None is one shared instance and carries no fields.
     */
    object None : UserProfileAdditionalData()

    data class HSHIUserProfileAdditionalData(val userInfo: UserInfo) : UserProfileAdditionalData()
}
