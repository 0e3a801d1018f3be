package unnamed

internal class StatusObserver(private val presenter: ChatMessageSender) : dk2<vj2> {

    /**
     * The received value is ignored; every emission clears the whole sending chat repository.
     */
    override fun a(t: vj2) {
        presenter.sendingChatRepository.deleteAll()
            .a(cb2.c)
            .a(0)
            .f()
    }
}
