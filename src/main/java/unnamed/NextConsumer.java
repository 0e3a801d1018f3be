/*
 * Adapts an RxJava Observer to a Consumer: each accepted value goes to observer.onNext, and no
 * error or completion signal is ever sent.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

public final class NextConsumer<T> implements Consumer<T> {
    public final Observer<T> observer;

    @Override
    public void accept(T t) throws Exception {
        this.observer.onNext(t);
    }

    public NextConsumer(Observer<T> observer) {
        this.observer = observer;
    }
}
