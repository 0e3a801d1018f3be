/*
 * Splits the upstream into consecutive windows, each a UnicastSubject emitted downstream, and
 * starts a new window whenever the boundary source emits. Items and window markers from both
 * sources go into one queue, which drain processes on one thread at a time, using the observer's
 * own AtomicInteger value as a missed-work counter. windowCount holds one share for the main
 * subscription plus one per open window, and the upstream is disposed only when every share is
 * released. A terminal signal from either source disposes the other, sets finished, and lets drain
 * close the current window and the downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.AbstractObservableWithUpstream;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.UnicastSubject;

public final class ObservableWindowBoundary<T, B> extends AbstractObservableWithUpstream<T, Observable<T>> {
    public final ObservableSource<B> boundary;
    public final int size;

    public ObservableWindowBoundary(ObservableSource<T> source, ObservableSource<B> boundary, int size) {
        super(source);
        this.boundary = boundary;
        this.size = size;
    }

    @Override
    public void subscribeActual(Observer<? super Observable<T>> observer) {
        // The downstream receives the disposable before either source is subscribed, and the
        // boundary is subscribed before the main source, so boundary markers can reach the queue
        // before the first item.
        WindowMainObserver windowMainObserver = new WindowMainObserver(observer, this.size);
        observer.onSubscribe(windowMainObserver);
        this.boundary.subscribe(windowMainObserver.boundaryObserver);
        this.b_3.subscribe(windowMainObserver);
    }

    public static final class WindowMainObserver<T, B> extends AtomicInteger implements Observer<T>, Disposable, Runnable {
        /**
         * Sentinel compared by identity in the queue, meaning close the current window and open a
         * new one.
         */
        public static final Object WINDOW_MARKER = new Object();
        public static final long serialVersionUID = 2233020065421370272L;
        public final AtomicBoolean cancelled;
        public final Observer<? super Observable<T>> downstream;
        public volatile boolean finished;
        public final AtomicThrowable errors;
        public final WindowBoundaryObserver<T, B> boundaryObserver;
        public final MpscLinkedQueue<Object> queue;
        public final int size;
        /**
         * Current open window; it is read and replaced only inside drain, which one thread runs at
         * a time.
         */
        public UnicastSubject<T> window;
        /**
         * Starts at 1 for the main subscription; each opened window adds one, and dispose and run
         * each take one away.
         */
        public final AtomicInteger windowCount;
        public final AtomicReference<Disposable> upstream;

        public WindowMainObserver(Observer<? super Observable<T>> observer, int size) {
            this.downstream = observer;
            this.size = size;
            this.boundaryObserver = new WindowBoundaryObserver(this);
            this.upstream = new AtomicReference();
            this.windowCount = new AtomicInteger(1);
            this.queue = new MpscLinkedQueue<>();
            this.errors = new AtomicThrowable();
            this.cancelled = new AtomicBoolean();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.c(this.upstream, disposable)) {
                // The marker queued here comes before every upstream item, so a window is already
                // open when the first item is polled.
                this.queue.offer(WINDOW_MARKER);
                drain();
            }
        }

        @Override
        public void onNext(T t) {
            // Items never reach a window directly; they wait in the queue so their order relative
            // to markers is kept.
            this.queue.offer(t);
            drain();
        }

        @Override
        public void onError(Throwable error) {
            // Stops the boundary first. If errors.a refuses the error, it goes to RxJavaPlugins.a instead of
            // the downstream.
            DisposableHelper.a(this.boundaryObserver.b_3);
            if (this.errors.a(error)) {
                this.finished = true;
                drain();
                return;
            }
            RxJavaPlugins.a(error);
        }

        @Override
        public void onComplete() {
            // Stops the boundary; drain then completes the current window and the downstream once
            // the queue is empty.
            DisposableHelper.a(this.boundaryObserver.b_3);
            this.finished = true;
            drain();
        }

        @Override
        public void dispose() {
            // compareAndSet makes the main share be released once, however often dispose is
            // called. With one window open, windowCount goes from 2 to 1 and the upstream keeps
            // feeding that window; it is disposed only when run brings the count to 0.
            if (this.cancelled.compareAndSet(false, true)) {
                DisposableHelper.a(this.boundaryObserver.b_3);
                if (this.windowCount.decrementAndGet() == 0) {
                    DisposableHelper.a(this.upstream);
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return this.cancelled.get();
        }

        @Override
        public void run() {
            // Passed to each window through UnicastSubject.a as its callback; releases one share of
            // windowCount, and the last release disposes the upstream.
            if (this.windowCount.decrementAndGet() == 0) {
                DisposableHelper.a(this.upstream);
            }
        }

        public void drain() {
            // Only the caller that raises the counter from 0 drains; later callers just increment
            // it and the active drainer loops again for them. Example: two calls arrive during a
            // drain and the counter goes from 1 to 3; the next empty poll does addAndGet(-1),
            // giving 2, so the loop continues, and the following empty poll subtracts 2 to reach 0
            // and returns.
            if (getAndIncrement() == 0) {
                Observer actual = this.downstream;
                MpscLinkedQueue<Object> simplePlainQueue = this.queue;
                AtomicThrowable atomicThrowable = this.errors;
                int i = 1;
                // Once every share of windowCount is released the loop ends, and pending items and
                // the window reference are dropped.
                while (this.windowCount.get() != 0) {
                    UnicastSubject current = this.window;
                    boolean done = this.finished;
                    // An error after finished skips whatever is still queued, while a plain finish
                    // empties the queue first and only then completes.
                    if (!done || atomicThrowable.get() == null) {
                        Object poll = simplePlainQueue.poll();
                        boolean empty = poll == null;
                        if (!done || !empty) {
                            if (empty) {
                                i = addAndGet(-i);
                                if (i == 0) {
                                    return;
                                }
                            } else if (poll != WINDOW_MARKER) {
                                current.onNext(poll);
                            } else {
                                if (current != null) {
                                    this.window = null;
                                    current.onComplete();
                                }
                                // After cancellation a marker still closes the current window but
                                // opens no new one.
                                if (!this.cancelled.get()) {
                                    // This observer is passed as the second argument, and
                                    // windowCount is raised before the downstream sees the window,
                                    // so the new window's share is counted before its run can
                                    // release it.
                                    current = UnicastSubject.a(this.size, this);
                                    this.window = current;
                                    this.windowCount.getAndIncrement();
                                    actual.onNext(current);
                                }
                            }
                        } else {
                            // Finished with an empty queue: a null error means normal completion,
                            // otherwise the error closes the open window and then the downstream.
                            Throwable error = atomicThrowable.a();
                            if (error == null) {
                                if (current != null) {
                                    this.window = null;
                                    current.onComplete();
                                }
                                actual.onComplete();
                            } else {
                                if (current != null) {
                                    this.window = null;
                                    current.onError(error);
                                }
                                actual.onError(error);
                            }
                            return;
                        }
                        continue;
                    }
                    // The error path discards pending items and signals the terminal error to the
                    // open window first, then downstream.
                    simplePlainQueue.clear();
                    Throwable terminalError = ExceptionHelper.a(atomicThrowable);
                    if (current != null) {
                        this.window = null;
                        current.onError(terminalError);
                    }
                    actual.onError(terminalError);
                    return;
                }
                simplePlainQueue.clear();
                this.window = null;
            }
        }
    }

    public static final class WindowBoundaryObserver<T, B> extends DisposableObserver<B> {
        /**
         * Set on the first terminal signal; later onNext calls are ignored and later errors go to
         * RxJavaPlugins.a.
         */
        public boolean done;
        public final WindowMainObserver<T, B> parent;

        public WindowBoundaryObserver(WindowMainObserver<T, B> windowMainObserver) {
            this.parent = windowMainObserver;
        }

        @Override
        public void onNext(B b) {
            // Each boundary item becomes a marker in the parent's queue, so window switches stay
            // ordered with upstream items.
            if (!this.done) {
                WindowMainObserver windowMainObserver = this.parent;
                windowMainObserver.queue.offer(WindowMainObserver.WINDOW_MARKER);
                windowMainObserver.drain();
            }
        }

        @Override
        public void onError(Throwable error) {
            // Signals after termination go to RxJavaPlugins.a rather than the parent.
            if (this.done) {
                RxJavaPlugins.a(error);
                return;
            }
            this.done = true;
            WindowMainObserver windowMainObserver = this.parent;
            // A boundary error disposes the main upstream and ends the whole sequence through the
            // parent's error path.
            DisposableHelper.a(windowMainObserver.upstream);
            if (windowMainObserver.errors.a(error)) {
                windowMainObserver.finished = true;
                windowMainObserver.drain();
                return;
            }
            RxJavaPlugins.a(error);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                WindowMainObserver windowMainObserver = this.parent;
                // Boundary completion also ends the whole sequence: the main upstream is disposed
                // and the parent finishes normally.
                DisposableHelper.a(windowMainObserver.upstream);
                windowMainObserver.finished = true;
                windowMainObserver.drain();
            }
        }
    }
}
