package unnamed

/** Posts the cloud's file events to the bus the cloud screens listen on (CloudFilePresenter.eventBus). */
object EventBusFactory {
    fun post(event: Any) {
        CloudFilePresenter.eventBus.post(event)
    }
}
