package unnamed;

/**
 * Forwards each accepted value to the wrapped observer's onNext.
 */
public final class NextConsumer<T> implements dk2<T> {
    public final ij2<T> observer;

    @Override
    public void a(T t) throws Exception {
        this.observer.onNext(t);
    }

    public NextConsumer(ij2<T> observer) {
        this.observer = observer;
    }
}
