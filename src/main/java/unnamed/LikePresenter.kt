package unnamed

/**
 * The presenter of a list of people (likes, readers): it starts and stops its loading with the
 * screen.
 */
interface LikePresenter {
    fun subscribe()
    fun unsubscribe()
}
