package unnamed

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData that always holds a state, starting from the given one. */
class StateLiveData<T : Any>(initial: T) : MutableLiveData<T>(initial) {
    override fun getValue(): T = super.getValue()!!
}
