package unnamed;

/**
 * Emits the mapper's result for the single success value; errors pass through unchanged.
 */
public final class SingleMapSingle<T, R> extends kj2<R> {
    public final oj2<? extends T> source;
    public final lk2<? super T, ? extends R> mapper;

    public SingleMapSingle(oj2<? extends T> source, lk2<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    /**
     * The source is cast to kj2, so it must be a kj2 instance.
     */
    @Override
    public void b(mj2<? super R> singleObserver) {
        ((kj2) this.source).a(new MapSingleObserver<>(singleObserver, this.mapper));
    }

    public static final class MapSingleObserver<T, R> implements mj2<T> {
        public final mj2<? super R> downstream;
        public final lk2<? super T, ? extends R> mapper;

        public MapSingleObserver(mj2<? super R> singleObserver, lk2<? super T, ? extends R> mapper) {
            this.downstream = singleObserver;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(vj2 disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(T t) {
            R value;
            try {
                value = this.mapper.apply(t);
                // A null mapper result becomes an error instead of being delivered.
                wk2.a(value, "The mapper function returned a null value.");
            } catch (Throwable error) {
                pv.b(error);
                // A mapper failure goes to the downstream onError, and onSuccess is not called.
                onError(error);
                return;
            }
            this.downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }
    }
}
