package unnamed

import androidx.lifecycle.MutableLiveData

/** A LiveData that holds a value the owner sets: androidx's MutableLiveData. */
typealias LiveDataHolder<T> = MutableLiveData<T>
