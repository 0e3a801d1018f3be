/*
 * FileFeed data value holding a feed index plus its feed group's index and name.
 */
package unnamed

data class CategoryFeed(
    val feedIndex: Long,
    val feedGroupIndex: Long,
    val feedGroupName: String
) : FileFeed()
