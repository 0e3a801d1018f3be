/*
 * When run, refreshes the room whose index the owner's presenter holds, through that presenter's
 * room repository.
 */
package unnamed

class RunnableTask(val owner: RunnableOwner) : Runnable {

  override fun run() {
    val presenter = owner.presenter
    presenter.roomRepository.refreshRoom(presenter.roomIndex)
  }

}
