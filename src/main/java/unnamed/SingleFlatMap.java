/*
 * Single that waits for the source's success value, turns it into a second SingleSource with
 * mapper, and relays that second single's result downstream. FlatMapSingleObserver subscribes to
 * the source and is the Disposable downstream holds. Its AtomicReference slot first holds the
 * source's Disposable and is then switched to the inner single's, so one dispose call cancels
 * whichever stage is running. Errors from either stage, or thrown by mapper, go straight to
 * downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

public final class SingleFlatMap<T, R> extends Single<R> {
    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;
    public final SingleSource<? extends T> source;

    public SingleFlatMap(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> s) {
        this.source.subscribe(new FlatMapSingleObserver(s, this.mapper));
    }

    public static final class FlatMapSingleObserver<T, R> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {
        /**
         * Present because the class extends AtomicReference, which is Serializable.
         */
        public static final long serialVersionUID = 3258103020495908596L;
        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        public FlatMapSingleObserver(SingleObserver<? super R> downstream, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable s) {
            // setOnce accepts only the first Disposable, so downstream is told of the subscription
            // once.
            if (DisposableHelper.setOnce(this, s)) {
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onSuccess(T value) {
            SingleSource next;
            try {
                // A null result from mapper becomes a NullPointerException with this message and
                // takes the error path.
                next = (SingleSource) ObjectHelper.requireNonNull(this.mapper.apply(value), "The single returned by the mapper is null");
            } catch (Throwable e) {
                // Fatal errors are rethrown; anything else reaches downstream as onError.
                Exceptions.throwIfFatal(e);
                this.downstream.onError(e);
                return;
            }

            // If downstream disposed while mapper ran, the second single is never subscribed.
            if (!this.isDisposed()) {
                // The inner observer gets this AtomicReference as its parent, so the inner
                // Disposable takes the finished source's place.
                next.subscribe(new InnerSingleObserver(this, this.downstream));
            }

        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        public static final class InnerSingleObserver<R> implements SingleObserver<R> {
            public final AtomicReference<Disposable> parent;
            public final SingleObserver<? super R> downstream;

            public InnerSingleObserver(AtomicReference<Disposable> parent, SingleObserver<? super R> downstream) {
                this.parent = parent;
                this.downstream = downstream;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // replace swaps in the inner Disposable without disposing the old one. From then
                // on, disposing the outer observer cancels the inner single.
                DisposableHelper.replace(this.parent, d);
            }

            @Override
            public void onSuccess(R value) {
                this.downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                this.downstream.onError(e);
            }
        }
    }
}
