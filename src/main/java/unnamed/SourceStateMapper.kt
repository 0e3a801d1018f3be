package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

/** The load state of a list's current data source, followed as the source is replaced. */
class SourceStateMapper<T> : Function<AbstractLoadDispatcher<T>, LiveData<LoadState>> {
    override fun apply(source: AbstractLoadDispatcher<T>): LiveData<LoadState> = source.state
}
