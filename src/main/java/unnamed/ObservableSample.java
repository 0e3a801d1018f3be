/*
 * Limits an Observable to at most one value per period. The first value after a quiet spell goes
 * out at once, later values overwrite a single pending slot, and the latest one is emitted when
 * the timer fires. Upstream signals and timer ticks all call drain, whose AtomicInteger counter
 * lets only one thread emit at a time. On completion, delayError decides whether the pending value
 * is emitted first; an error always discards it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public final class ObservableSample<T> extends ObservableOperatorSub<T, T> {

    public final long period;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final boolean delayError;

    public ObservableSample(ObservableSource<T> source, long period, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SampleTimedObserver<T>(observer, period, unit, scheduler.createWorker(), delayError));
    }

    /**
     * The inherited int counts drain requests: the caller that raises it from 0 runs the loop, and
     * other callers only increment it and leave.
     */
    public static final class SampleTimedObserver<T> extends AtomicInteger implements Observer<T>, Disposable, Runnable {
        public static final long serialVersionUID = -8296689127439125014L;

        public final Observer<? super T> downstream;

        public final long period;

        public final TimeUnit unit;

        public final Scheduler.Worker worker;

        /**
         * Holds only the latest undelivered value; null means nothing is pending, so a newer
         * onNext replaces an older one.
         */
        public final AtomicReference<T> value;

        public final boolean delayError;

        public Disposable upstream;

        public volatile boolean done;
        public Throwable error;

        public volatile boolean cancelled;

        /**
         * notified stays true while a timer started by an emission is pending, and run sets
         * timerFired when that timer elapses.
         */
        public boolean notified;
        public volatile boolean timerFired;

        public SampleTimedObserver(Observer<? super T> actual, long period, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {

            this.downstream = actual;
            this.period = period;
            this.unit = unit;
            this.worker = worker;
            this.delayError = delayError;
            this.value = new AtomicReference<>();
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            final AtomicReference<T> value = this.value;
            final Observer<? super T> downstream = this.downstream;

            int missed = 1;

            while (!cancelled) {
                boolean d = done;
                // error is checked before the pending value, so a pending value is discarded and
                // onError goes out regardless of delayError.
                if (d && error != null) {
                    value.lazySet(null);
                    downstream.onError(error);
                    worker.dispose();
                    return;
                }

                boolean empty = value.get() == null;

                if (d) {
                    T v = value.getAndSet(null);
                    // On completion, the pending value is delivered before onComplete only when
                    // delayError is true; otherwise it is dropped.
                    if (!empty && delayError) {
                        downstream.onNext(v);
                    }
                    downstream.onComplete();
                    worker.dispose();
                    return;
                }

                // If the timer fires with nothing pending, the window closes and no new timer is
                // scheduled, so the next onNext is emitted immediately.
                if (empty) {
                    if (timerFired) {
                        notified = false;
                        timerFired = false;
                    }
                } else if (!notified || timerFired) {
                    downstream.onNext(value.getAndSet(null));
                    timerFired = false;
                    notified = true;
                    worker.schedule(this, period, unit);
                    // re-check the state without consuming a missed count
                    continue;
                }

                // Subtracts the requests handled in this pass; a nonzero result means more arrived
                // meanwhile, so the loop runs again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }

            // Reached only after cancellation, which releases the pending value.
            value.lazySet(null);
        }

        @Override
        public void dispose() {
            cancelled = true;
            upstream.dispose();
            worker.dispose();
            // If no drain is running, this call takes the counter and clears the slot itself;
            // otherwise the running drain sees cancelled and clears it.
            if (getAndIncrement() == 0) {
                value.lazySet(null);
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            value.set(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void run() {
            // Runs on the worker when the scheduled period elapses.
            timerFired = true;
            drain();
        }
    }
}
