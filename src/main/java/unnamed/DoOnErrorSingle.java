/*
 * Wraps a Single source so that a Consumer runs on each error before the error reaches the
 * subscriber, while subscription and success signals pass straight through. subscribeActual
 * subscribes the source with a DoOnErrorObserver tied to the downstream observer, so the action
 * runs once for each subscription that ends in error.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.exceptions.Exceptions;

public final class DoOnErrorSingle<T> extends Single<T> {

    public final SingleSource<T> source;

    /**
     * May throw; onError then combines its throwable with the original error.
     */
    public final Consumer<? super Throwable> onErrorAction;

    public DoOnErrorSingle(SingleSource<T> source, Consumer<? super Throwable> onErrorAction) {
        this.source = source;
        this.onErrorAction = onErrorAction;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DoOnErrorObserver(observer));
    }

    public final class DoOnErrorObserver implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public DoOnErrorObserver(SingleObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onError(Throwable e) {
            try {
                // If the action throws, Exceptions.throwIfFatal sees that throwable first.
                // Otherwise downstream gets a CompositeException holding both the original error
                // and the action's.
                onErrorAction.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                e = new CompositeException(e, ex);
            }
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Passes the source's Disposable on unchanged, so disposing downstream disposes the
            // source directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }
}
