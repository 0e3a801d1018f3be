/*
 * Wraps a SingleSource so that its success value passes through mapper before reaching the
 * subscriber, while errors and the disposable go downstream unchanged. Each subscription creates a
 * MapSingleObserver that holds the downstream and the mapper.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

public final class SingleMapSingle<T, R> extends Single<R> {
    public final SingleSource<? extends T> source;
    public final Function<? super T, ? extends R> mapper;

    public SingleMapSingle(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    /**
     * Subscription is delegated to source; its success value is mapped on the way.
     */
    @Override
    public void subscribeActual(SingleObserver<? super R> singleObserver) {
        this.source.subscribe(new MapSingleObserver<>(singleObserver, this.mapper));
    }

    public static final class MapSingleObserver<T, R> implements SingleObserver<T> {
        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends R> mapper;

        public MapSingleObserver(SingleObserver<? super R> singleObserver, Function<? super T, ? extends R> mapper) {
            this.downstream = singleObserver;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The upstream disposable is handed on unchanged, so disposing from downstream
            // disposes the source directly.
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(T t) {
            R value;
            try {
                value = this.mapper.apply(t);
                // A null mapping result becomes a NullPointerException and is then reported as an
                // error.
                ObjectHelper.requireNonNull(value, "The mapper function returned a null value.");
            } catch (Throwable error) {
                // Fatal errors are rethrown; any other mapper failure, or a null result, goes to
                // onError and the success signal is skipped.
                Exceptions.throwIfFatal(error);
                onError(error);
                return;
            }
            // Called outside the try block, so an exception thrown by the downstream is not routed
            // back into its own onError.
            this.downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }
    }
}
