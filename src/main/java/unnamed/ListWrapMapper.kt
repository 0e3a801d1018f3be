package unnamed

import io.reactivex.functions.Function

object ListWrapMapper : Function<List<*>, Any> {
    /**
     * Wraps the whole list unchanged as user tags, with no per-element mapping.
     */
    override fun apply(t: List<*>): GetPostTags.TagResult.UserTags {
        return GetPostTags.TagResult.UserTags(t)
    }
}
