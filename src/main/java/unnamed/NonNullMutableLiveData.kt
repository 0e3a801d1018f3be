package unnamed

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData that starts with a value and never holds null, so value needs no null check. */
class NonNullMutableLiveData<T : Any>(initial: T) : MutableLiveData<T>(initial) {
    override fun getValue(): T = super.getValue()!!
}
