/*
 * Wraps a Subject so that calls arriving from several threads reach it one at a time. The first
 * caller to find emitting false becomes the emitter and calls actual directly. Callers arriving
 * meanwhile store their signal as a NotificationLite entry in queue, and the emitter drains those
 * entries in drainLoop after its own call. emitting and queue are only touched under this object's
 * lock, while the volatile done flag lets terminal checks skip the lock.
 */
package unnamed;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.Subject;

public final class SerializedSubject<T> extends Subject<T> implements AppendOnlyLinkedArrayList.NonThrowingPredicate<Object> {

    public final Subject<T> actual;

    /**
     * True while one thread owns delivery to actual; guarded by the monitor of this.
     */
    public boolean emitting;

    /**
     * Signals that arrived while another thread was emitting; null when nothing is pending.
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    /**
     * Set once by onError or onComplete. Later onNext and onComplete calls are dropped, and later
     * errors go to RxJavaPlugins.
     */
    public volatile boolean done;

    public SerializedSubject(Subject<T> actual) {
        this.actual = actual;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        actual.subscribe(observer);
    }

    @Override
    public boolean hasObservers() {
        return actual.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return actual.hasThrowable();
    }

    @Override
    public Throwable getThrowable() {
        return actual.getThrowable();
    }

    @Override
    public boolean hasComplete() {
        return actual.hasComplete();
    }

    /**
     * Delivers queued batches until it finds the queue empty under the lock, and only then clears
     * emitting in that same locked block. A signal queued just before that check is therefore
     * picked up and not stranded.
     */
    public void drainLoop() {
        AppendOnlyLinkedArrayList<Object> q;
        outer:
        for (; ; ) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                // The whole batch is taken and delivered outside the lock, so other threads can
                // keep queuing meanwhile.
                queue = null;
            }

            // Walk the linked arrays; the last slot of each array links to the next one
            Object[] array = q.head;
            int capacity = q.capacity;
            for (; array != null; array = (Object[]) array[capacity]) {
                for (int i = 0; i < capacity; i++) {
                    Object o = array[i];
                    // A null slot marks the unfilled end of the last array.
                    if (o == null) {
                        break;
                    }
                    // acceptFull returns true for a terminal entry. The drain then stops reading
                    // this batch and rechecks the queue.
                    if (NotificationLite.acceptFull(o, actual)) {
                        continue outer;
                    }
                }
            }
        }
    }

    @Override
    public boolean test(Object o) {
        return NotificationLite.acceptFull(o, actual);
    }

    @Override
    public void onSubscribe(Disposable d) {
        boolean needDispose = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    // Another thread is emitting, so the Disposable is queued and handed to
                    // actual.onSubscribe when drained.
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            q = new AppendOnlyLinkedArrayList<Object>(4);
                            queue = q;
                        }
                        q.add(NotificationLite.disposable(d));
                        return;
                    }
                    emitting = true;
                    needDispose = false;
                }
            }
        }

        // Once the subject has terminated, a new Disposable is disposed instead of being passed
        // on.
        if (needDispose) {
            d.dispose();
        } else {
            actual.onSubscribe(d);
            drainLoop();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Called outside the lock; drainLoop then delivers whatever other threads queued during
        // this call.
        actual.onNext(t);
        drainLoop();
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    // The error is written into the first slot rather than appended, so the drain
                    // meets it first and stops there.
                    q.head[0] = NotificationLite.error(e);
                    return;
                }
                emitting = true;
                reportError = false;
            }
        }

        // A terminal signal that lost the race under the lock goes to RxJavaPlugins, not to
        // actual.
        if (reportError) {
            RxJavaPlugins.onError(e);
        } else {
            actual.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            done = true;

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                // The current emitter's drain delivers this. No drain follows the direct call
                // below because nothing may come after completion.
                q.add(NotificationLite.COMPLETE);
                return;
            }
            emitting = true;
        }

        actual.onComplete();
    }
}
