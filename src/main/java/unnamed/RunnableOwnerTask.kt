/*
 * Each run reads the owner's presenter afresh and asks its chat repository to refresh the room at
 * roomIndex.
 */
package unnamed

class RunnableOwnerTask(private val owner: RunnableOwner) : Runnable {

    override fun run() {
        val presenter = owner.presenter
        val chatRepository = presenter.chatRepository
        val roomIndex = presenter.roomIndex
        chatRepository.refreshRoom(roomIndex)
    }
}
