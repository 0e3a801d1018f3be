package unnamed

/** A SingleLiveEvent that is sent with emit. */
class EventLiveData<T> : SingleLiveEvent<T>() {
    fun emit(event: T) {
        value = event
    }
}
