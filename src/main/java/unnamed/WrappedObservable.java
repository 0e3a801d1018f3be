/*
 * Single that adapts any SingleSource, passing each observer straight to the stored source with no
 * added behavior.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public final class WrappedObservable<T> extends Single<T> {

    public final SingleSource<T> source;

    public WrappedObservable(SingleSource<T> source) {
        this.source = source;
    }

    /**
     * Subscription is delegated to source.
     */
    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(observer);
    }
}
