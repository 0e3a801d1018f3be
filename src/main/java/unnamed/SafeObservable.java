/*
 * Abstract Observable that prepares itself through RxPlugins.onAssembly. If it is a Marker, it is
 * cast to Unwrappable and its source is wrapped in SourceWrapper first. The result is then wrapped
 * in Operator.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public abstract class SafeObservable<T> extends Observable<T> {

    public Observable<T> toSafeObservable() {

        Observable<T> observable = this;
        if (this instanceof Marker) {
            observable = RxPlugins.onAssembly(new SourceWrapper(((Unwrappable) this).source));
        }
        return RxPlugins.onAssembly(new Operator(observable));
    }

    public abstract void subscribeActual(Consumer<? super Subscription> subscriber);
}
