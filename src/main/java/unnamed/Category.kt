/*
 * Enum of four categories keyed by id; fromId returns null for an unknown id.
 */
package unnamed

enum class Category(val id: Long) {
    FeedGroup(1), Conversation(2), Stash(3), Cloud(4);

    companion object {
        fun fromId(id: Long) = values().find {
            it.id == id
        }
    }
}
