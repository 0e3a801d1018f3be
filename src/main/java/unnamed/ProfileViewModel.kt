/*
 * Holds what a profile screen shows about a user, with the UserInfo it came from, in read-only
 * properties. As a data class it gets field-wise equals, hashCode, copy and componentN.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * All properties are non-null, so missing text must be an empty string rather than null.
 */
data class ProfileViewModel (
        val teamIndex: Long,
        val userIndex: Long,
        val orgIndex: Long,
        val isSelfProfile: Boolean,
        val active: Boolean,
        val profileImageAddress: String,
        val convertedProfileImageAddress: String,
        val name: String,
        val memo: String,
        val status: String,
        val state: String,
        val departmentName: String,
        val departmentPath: String,
        val message: String,
        val phoneNumber: String,
        val mobileNumber: String,
        val emailAddress: String,
        val birthday: String,
        val position: String,
        val pcStatus: String,
        val mobileStatus: String,
        val isExistRoomWith: Boolean,
        val account : String,
        val unknownUser : Boolean,
        val userInfo : UserInfo
)
