/*
 * Drops the first count items of the upstream and forwards the rest, while errors and completion
 * pass straight through. subscribeActual wraps the downstream in a SkipObserver, which hands
 * itself downstream as the Disposable and delegates dispose and isDisposed to the upstream
 * disposable.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.AbstractObservableWithUpstream;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

public final class ObservableSkipCount<T> extends AbstractObservableWithUpstream<T, T> {
    public final long count;

    public ObservableSkipCount(ObservableSource<T> observable, long count) {
        super(observable);
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscription gets its own SkipObserver, so the skip count starts over for every
        // subscriber.
        this.b_3.subscribe(new SkipObserver<>(observer, this.count));
    }

    public static final class SkipObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        /**
         * Number of items still to drop; it counts down to zero, after which every item is
         * forwarded.
         */
        public long remaining;
        public Disposable upstream;

        public SkipObserver(Observer<? super T> observer, long count) {
            this.downstream = observer;
            this.remaining = count;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The disposable is stored and the downstream subscribed only when DisposableHelper.a accepts it.
            if (DisposableHelper.a(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Example with count 2: items A and B lower remaining to 1 and then 0 and are dropped,
            // and C is emitted; a count of 0 forwards from the first item.
            if (this.remaining != 0) {
                this.remaining--;
            } else {
                this.downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Valid only after onSubscribe has set upstream.
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
