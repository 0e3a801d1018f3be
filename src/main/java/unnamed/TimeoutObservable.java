/*
 * Observable operator that fails with TimeoutException, or switches to a fallback source, when the
 * upstream goes longer than timeout without an item. subscribeActual picks TimeoutObserver when no
 * fallback is given and FallbackTimeoutObserver otherwise. Both keep a counter of items passed on.
 * Every onNext bumps it, cancels the pending timer and arms a TimeoutTask tagged with the new
 * count, and a timer only acts if the counter still equals its tag. Long.MAX_VALUE in the counter
 * means the stream has ended by a terminal signal or timeout, and it turns later signals into
 * no-ops.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.operators.observable.AbstractObservableWithUpstream;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class TimeoutObservable<T> extends AbstractObservableWithUpstream<T, T> {
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final ObservableSource<? extends T> fallback;

    public TimeoutObservable(Observable<T> source, long timeout, TimeUnit unit,
                             Scheduler scheduler, ObservableSource<? extends T> fallback) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.fallback = fallback;
    }

    /**
     * The order matters. Downstream gets its Disposable before anything can be emitted. The first
     * timer, tagged 0, is armed before subscribing upstream, so a source that never emits still
     * times out.
     */
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        if (fallback == null) {
            TimeoutObserver<T> parent = new TimeoutObserver<T>(observer, timeout, unit, scheduler.createWorker());

            observer.onSubscribe(parent);

            parent.scheduleTimeout(0L);

            this.source.subscribe(parent);
        } else {
            FallbackTimeoutObserver<T> parent = new FallbackTimeoutObserver<T>(observer, timeout, unit, scheduler.createWorker(), fallback);

            observer.onSubscribe(parent);

            parent.scheduleTimeout(0L);

            this.source.subscribe(parent);
        }
    }

    /**
     * timeoutIndex is the counter value the timer was armed for.
     */
    public interface TimeoutListener {

        void onTimeout(long timeoutIndex);
    }

    /**
     * Binds a timer to the index it was armed with, so a stale timer can be recognized when it
     * fires.
     */
    public static final class TimeoutTask implements Runnable {
        public final TimeoutListener listener;

        public final long index;

        public TimeoutTask(long index, TimeoutListener listener) {
            this.index = index;
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onTimeout(index);
        }
    }

    /**
     * The AtomicLong value is the count of items passed on so far, or Long.MAX_VALUE once
     * finished.
     */
    public static final class TimeoutObserver<T>
            extends AtomicLong
            implements Observer<T>, Disposable, TimeoutListener {

        public static final long serialVersionUID = 3764492702657003550L;

        public final Observer<? super T> downstream;

        public final long timeout;

        public final TimeUnit unit;

        public final Scheduler.Worker worker;

        /**
         * Holds the pending timer's Disposable. replace swaps in the new one without disposing the
         * old one, which onNext has already disposed.
         */
        public final SequentialDisposable task;

        public final AtomicReference<Disposable> upstream;

        public TimeoutObserver(Observer<? super T> actual, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.task = new SequentialDisposable();
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void onTimeout(long timeoutIndex) {
            // Succeeds only if no item and no terminal signal came since this timer was armed. For
            // example, timer A is armed at 0, then an item moves the counter to 1 and arms B. If A
            // still fires, CAS(0, MAX) fails, and only B can act.
            if (compareAndSet(timeoutIndex, Long.MAX_VALUE)) {
                // Upstream is cut before the error goes down, so no late item follows it.
                DisposableHelper.dispose(upstream);

                downstream.onError(new TimeoutException(ExceptionHelper.timeoutMessage(timeout, unit)));

                // Disposing the worker cancels any timer still pending.
                worker.dispose();
            }
        }

        public void scheduleTimeout(long nextIndex) {
            task.replace(worker.schedule(new TimeoutTask(nextIndex, this), timeout, unit));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(upstream.get());
        }

        @Override
        public void onComplete() {
            // getAndSet lets only the first terminal signal or timeout through; anything after it
            // sees MAX_VALUE.
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onComplete();

                worker.dispose();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onError(e);

                worker.dispose();
            } else {
                // An error after the stream ended cannot go downstream, so it is reported to
                // RxJavaPlugins.
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onNext(T t) {
            long current = get();
            if (current != Long.MAX_VALUE) {
                long next = current + 1;
                // If a timeout or terminal signal changed the counter first, the item is dropped.
                if (compareAndSet(current, next)) {
                    // The timer is cancelled before emitting and rearmed after, so time spent in
                    // downstream's onNext does not count towards the next gap.
                    task.get().dispose();

                    downstream.onNext(t);

                    scheduleTimeout(next);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable s) {
            DisposableHelper.setOnce(upstream, s);
        }
    }

    public static final class FallbackTimeoutObserver<T>
            extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, TimeoutListener {

        public static final long serialVersionUID = 3764492702657003550L;
        public final Observer<? super T> downstream;

        public final long timeout;

        public final TimeUnit unit;

        public final Scheduler.Worker worker;

        public final SequentialDisposable task;

        public final AtomicLong index;

        public final AtomicReference<Disposable> upstream;

        /**
         * Not final: onTimeout takes it and clears the field when switching over.
         */
        public ObservableSource<? extends T> fallback;

        public FallbackTimeoutObserver(Observer<? super T> actual, long timeout, TimeUnit unit, Scheduler.Worker worker, ObservableSource<? extends T> fallback) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.fallback = fallback;
            this.task = new SequentialDisposable();
            this.index = new AtomicLong();
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void onTimeout(long timeoutIndex) {
            // The same index check as TimeoutObserver; success means the fallback takes over.
            if (index.compareAndSet(timeoutIndex, Long.MAX_VALUE)) {
                DisposableHelper.dispose(upstream);

                ObservableSource<? extends T> f = fallback;
                fallback = null;
                // The forwarder is given this observer's own AtomicReference slot, so the
                // fallback's Disposable lands there and dispose() cancels it. The counter stays at
                // MAX_VALUE, so late signals from the old upstream are ignored.
                f.subscribe(new UpstreamForwarder<T>(downstream, this));

                // No more timers are armed after the switch, so the fallback runs without a
                // timeout.
                worker.dispose();
            }
        }

        public void scheduleTimeout(long nextIndex) {
            task.replace(worker.schedule(new TimeoutTask(nextIndex, this), timeout, unit));
        }

        @Override
        public void dispose() {
            // Disposes the original upstream, then the fallback slot, then the timers.
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Checks the fallback slot, which dispose() marks, not upstream.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onComplete();

                worker.dispose();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                task.dispose();

                downstream.onError(e);

                worker.dispose();
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onNext(T t) {
            long current = index.get();
            if (current != Long.MAX_VALUE) {
                long next = current + 1;
                if (index.compareAndSet(current, next)) {
                    task.get().dispose();

                    downstream.onNext(t);

                    scheduleTimeout(next);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(upstream, d);
        }
    }

    /**
     * Passes the fallback's signals straight downstream.
     */
    public static final class UpstreamForwarder<T> implements Observer<T> {

        public final Observer<? super T> downstream;

        public final AtomicReference<Disposable> upstream;

        public UpstreamForwarder(Observer<? super T> downstream, AtomicReference<Disposable> upstream) {
            this.downstream = downstream;
            this.upstream = upstream;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Places the fallback's Disposable into the parent's slot so disposing the parent
            // reaches it.
            DisposableHelper.replace(upstream, d);
        }
    }
}
