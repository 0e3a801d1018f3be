/*
 * Turns a Maybe into a Completable by mapping its success value to a CompletableSource and
 * completing when that source does. One MappingObserver observes both the Maybe and the inner
 * source, and is also the Disposable handed downstream; its atomic reference holds whichever
 * upstream is current. An empty Maybe completes downstream directly, and errors from either stage
 * pass straight through.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

public final class CompletableFromMaybe<T> extends Completable {

    public final MaybeSource<T> source;
    public final Function<? super T, ? extends CompletableSource> mapper;

    public CompletableFromMaybe(MaybeSource<T> source, Function<? super T, ? extends CompletableSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {

        // The downstream gets its Disposable before the source is subscribed, so a dispose can
        // arrive before any upstream exists.
        MappingObserver<T> parent = new MappingObserver<>(observer, mapper);
        observer.onSubscribe(parent);

        source.subscribe(parent);
    }

    public static final class MappingObserver<T> extends AtomicReference<Disposable>
            implements MaybeObserver<T>, CompletableObserver, Disposable {

        public static final long serialVersionUID = -2177128922851101253L;

        public final CompletableObserver downstream;

        public final Function<? super T, ? extends CompletableSource> mapper;

        public MappingObserver(CompletableObserver downstream, Function<? super T, ? extends CompletableSource> mapper) {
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
        public void onSubscribe(Disposable d) {
            // replace swaps the Maybe's disposable for the inner source's without disposing the
            // old one; if the observer is already disposed, the incoming one is disposed instead.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void onSuccess(T value) {
            CompletableSource cs;

            try {
                cs = mapper.apply(value);
                ObjectHelper.requireNonNull(cs, "The mapper returned a null CompletableSource");
            } catch (Throwable e) {
                // Fatal errors are rethrown; any other mapper failure, including a null result,
                // goes downstream as an error.
                Exceptions.throwIfFatal(e);
                onError(e);
                return;
            }

            // Skips subscribing the inner source once downstream has disposed.
            if (!isDisposed()) {
                cs.subscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
