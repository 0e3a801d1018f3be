/*
 * Creates a Single lazily: each subscription calls the supplier for a fresh source and subscribes
 * the observer to it.
 */
package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class SingleDefer<T> extends Single<T> {

    public final Callable<? extends SingleSource<? extends T>> supplier;

    public SingleDefer(Callable<? extends SingleSource<? extends T>> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        SingleSource<? extends T> next;

        try {
            next = supplier.call();
            Object item = next;
            // A null source throws here, so it reaches the catch block and is reported to the
            // observer like any supplier failure.
            ObjectHelper.requireNonNull(item, "The singleSupplier returned a null SingleSource");
        } catch (Throwable e) {
            // Fatal JVM errors are rethrown rather than delivered to the observer.
            Exceptions.throwIfFatal(e);
            // The observer must receive onSubscribe before any other signal, so an empty
            // disposable is handed over before the error.
            observer.onSubscribe(EmptyDisposable.INSTANCE);
            observer.onError(e);
            return;
        }

        next.subscribe(observer);
    }

}
