/*
 * Abstract Observer base that keeps only the first Disposable handed to onSubscribe, leaving
 * onNext, onError and onComplete to subclasses.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;

public abstract class SetOnceObserver<T> implements Observer<T> {
    public Disposable upstream;

    @Override
    public final void onSubscribe(Disposable disposable) {
        Disposable current = this.upstream;
        Class cls = getClass();
        // A null disposable throws here, before upstream is changed.
        ObjectHelper.requireNonNull(disposable, "next is null");
        // A second disposable is disposed; it is reported unless the first was DISPOSED.
        if (current != null) {
            disposable.dispose();
            if (current != DisposableHelper.DISPOSED) {
                EndConsumerHelper.reportDoubleSubscription(cls);
            }
        } else {
            // The first disposable is kept as upstream, and this method never clears it.
            this.upstream = disposable;
        }
    }
}
