package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * The network items, and before them the local ones until the network answers.
 */
public class MergeWithLocalSelector<T> implements Function<Observable<T>, ObservableSource<T>> {
    public final Observable<T> local;

    public MergeWithLocalSelector(Observable<T> local) {
        this.local = local;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> network) {
        return Observable.merge(network, local.takeUntil(network));
    }
}
