package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps a success value of the source to a completable and passes that completable's outcome
 * downstream. An empty source completes at once.
 */
public final class CompletableFromMaybe<T> extends BaseCompletable {

    public final RxConsumer<T> source;
    public final Mapper<? super T, ? extends CompletionSource> mapper;

    public CompletableFromMaybe(RxConsumer<T> source, Mapper<? super T, ? extends CompletionSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {

        MappingObserver<T> parent = new MappingObserver<>(observer, mapper);
        // The observer is handed downstream before subscribing upstream, so downstream can dispose
        // before any signal arrives.
        observer.onSubscribe(parent);

        ((BaseMaybe) source).subscribe(parent);
    }

    /**
     * One object observes both the source and the mapped completable. Errors and completion from
     * either stage therefore go straight downstream.
     */
    public static final class MappingObserver<T> extends AtomicReference<DisposableResource>
            implements ValueObserver<T>, CompletionObserver, DisposableResource {

        public static final long serialVersionUID = -2177128922851101253L;

        public final CompletionObserver downstream;

        public final Mapper<? super T, ? extends CompletionSource> mapper;

        public MappingObserver(CompletionObserver downstream, Mapper<? super T, ? extends CompletionSource> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            DisposeHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposeHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(DisposableResource d) {
            DisposeHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            CompletionSource cs;

            try {
                cs = mapper.apply(value);
                NullChecks.requireNonNull(cs, "The mapper returned a null CompletableSource");
            } catch (Throwable e) {
                // Fatal errors are rethrown. Any other mapper failure, or a null result, ends the
                // stream through onError.
                ResourceUtils.rethrowIfFatal(e);
                onError(e);
                return;
            }

            // The inner subscription is skipped if downstream disposed while the mapper was
            // running.
            if (!isDisposed()) {
                ((BaseCompletable) cs).subscribe(this);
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
