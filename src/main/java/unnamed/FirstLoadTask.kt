package unnamed

/**
 * After the first full load, the local copies of messages the server confirmed are dropped.
 */
class FirstLoadTask(private val presenter: ChatPresenter) : Runnable {
    override fun run() {
        try {
            presenter.sendingChatRepository.deleteRoomSendOkMessages().blockingGet()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
