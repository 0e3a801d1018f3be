/*
 * Wraps a Single source and runs a consumer on the upstream Disposable before the downstream sees
 * onSubscribe. Subscribing wraps the downstream in DoOnSubscribeObserver. If the consumer throws,
 * the upstream is disposed, the downstream gets an error, and later signals are suppressed.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableDoOnSubscribe<T> extends Single<T> {

    public final SingleSource<T> source;

    public final Consumer<? super Disposable> onSubscribe;

    public ObservableDoOnSubscribe(SingleSource<T> source, Consumer<? super Disposable> onSubscribe) {
        this.source = source;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoOnSubscribeObserver<T>(observer, onSubscribe));
    }

    public static final class DoOnSubscribeObserver<T> implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public final Consumer<? super Disposable> onSubscribe;

        /**
         * Set only when the consumer fails; after that, success values are dropped and errors go
         * to the global handler.
         */
        public boolean done;

        public DoOnSubscribeObserver(SingleObserver<? super T> actual, Consumer<? super Disposable> onSubscribe) {
            this.downstream = actual;
            this.onSubscribe = onSubscribe;
        }

        @Override
        public void onSubscribe(Disposable s) {
            try {
                onSubscribe.accept(s);
            } catch (Throwable e) {
                // Fatal errors are rethrown instead of being delivered downstream.
                Exceptions.throwIfFatal(e);
                done = true;
                s.dispose();
                // Gives the downstream an empty disposable through onSubscribe followed by
                // onError, so it still sees onSubscribe first.
                EmptyDisposable.error(e, downstream);
                return;
            }

            // Reached only when the consumer returned normally; the downstream receives the real
            // upstream disposable.
            downstream.onSubscribe(s);
        }

        @Override
        public void onSuccess(T value) {
            if (done) {
                return;
            }
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
            } else {
                downstream.onError(e);
            }
        }
    }
}
