package unnamed

import com.dorvira.teamup.data.model.UserInfo

/**
 * Who of a feed's group read the feed and who did not: holds the repositories the lookup goes
 * through, its parameter and its result.
 */
class GetFeedReadAndUnreadUsers(val feedRepository: FeedRepository, val userRepository: UserRepository) {

    class Parameter(val teamIndex: Long, val feedIndex: Long, val feedGroupIndex: Long, val userIndex: Long)

    /** A member who read the feed, with the time of the read. */
    class ReadUserInfo(val user: UserInfo, val created: Long?)

    /** A member of the group who has not read the feed. */
    class UnReadUserInfo(val user: UserInfo)

    class Result(val reads: List<ReadUserInfo>, val unreads: List<UnReadUserInfo>)
}
