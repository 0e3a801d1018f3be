package unnamed

class CacheClearAction(private val owner: FeedGroupSettingPresenter) : Task {
    override fun run() {
        (this.owner.view as TaskDispatcher).onCacheCleared()
    }
}
