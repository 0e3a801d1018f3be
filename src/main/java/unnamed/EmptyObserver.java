/*
 * Provides a single enum constant that acts as an observer for each listed RxJava consumer type
 * and also as a subscription and disposable, ignoring values and completion. Subscribing it
 * cancels or disposes the upstream at once, and it reports itself as already disposed.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.FlowableSubscriber;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public enum EmptyObserver implements FlowableSubscriber<Object>, Observer<Object>, MaybeObserver<Object>, SingleObserver<Object>, CompletableObserver, Subscription, Disposable {
    INSTANCE;

    @Override
    public void onSubscribe(Subscription s) {
        // Cancelling right away tells the upstream to send nothing further.
        s.cancel();
    }

    @Override
    public void onNext(Object t) {
    }

    @Override
    public void onError(Throwable t) {
        // Errors are not swallowed; they go to the global RxJava error handler.
        RxJavaPlugins.onError(t);
    }

    @Override
    public void onSubscribe(Disposable s) {
        s.dispose();
    }

    @Override
    public void onSuccess(Object value) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        // Reporting true lets holders treat it as already finished.
        return true;
    }
}
