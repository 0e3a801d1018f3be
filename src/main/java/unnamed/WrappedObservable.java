package unnamed;

public final class WrappedObservable<T> extends Single<T> {

    public final RxConsumer<T> source;

    public WrappedObservable(RxConsumer<T> source) {
        this.source = source;
    }

    /**
     * Subscription is delegated to source, which must be a Single or the cast fails.
     */
    @Override
    public void b(SingleObserver<? super T> observer) {
        ((Single) this.source).a(observer);
    }
}
