/*
 * Wraps a Runnable so an executor can run it while it can still be disposed, and removes it from a
 * parent DisposableContainer once it is finished or disposed. Slot 0 moves from the parent to
 * DISPOSED or FINISHED, and slot 1 moves from the Future to CANCELLED, INTERRUPTED or FINISHED.
 * Slot 2 holds the thread running the task. run, dispose and setFuture can race, so each updates
 * its slots in compare-and-set retry loops. The expected order is construct, submit to an
 * executor, then setFuture with the returned Future.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Slots: 0 = parent container, 1 = future, 2 = running thread.
 */
public final class DisposableTask extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {

    public static final long serialVersionUID = -6120223772001106981L;

    public final Runnable runnable;

    /**
     * Marker objects stored in slots 0 and 1 to record final states; they are compared by
     * identity.
     */
    public static final Object DISPOSED = new Object();
    public static final Object CANCELLED = new Object();
    public static final Object INTERRUPTED = new Object();
    public static final Object FINISHED = new Object();

    public DisposableTask(Runnable runnable, DisposableContainer parent) {
        super(3);
        this.runnable = runnable;
        // Slot 0 starts as the parent; with a null parent, neither dispose nor run removes
        // anything.
        this.lazySet(0, parent);
    }

    public void setFuture(Future<?> future) {
        Object o;
        // Retries until the future is stored or a final marker is seen. A dispose that came before
        // the future existed is applied to it here.
        for (;;) {
            o = this.get(1);
            // Once the task has finished, the future is left untouched.
            if (o == FINISHED) {
                return;
            }
            if (o == CANCELLED) {
                future.cancel(false);
                return;
            }
            if (o == INTERRUPTED) {
                future.cancel(true);
                return;
            }
            if (this.compareAndSet(1, o, future)) {
                return;
            }
        }
    }

    @Override
    public Object call() {
        this.run();
        return null;
    }

    @Override
    public void dispose() {
        Object o;
        do {
            o = this.get(1);

            if (o == FINISHED || o == CANCELLED || o == INTERRUPTED) {
                break;
            }

            // Interrupts only when dispose comes from a thread other than the one running the
            // task, so a task that disposes itself is not interrupted. Before run starts, slot 2
            // is null, so an outside dispose records INTERRUPTED.
            boolean interrupt = this.get(2) != Thread.currentThread();
            if (this.compareAndSet(1, o, interrupt ? INTERRUPTED : CANCELLED)) {
                // o is null when dispose comes before setFuture; setFuture then cancels the future
                // when it arrives.
                if (o != null) {
                    ((Future<?>)o).cancel(interrupt);
                }
                break;
            }
        } while (true);


        Object parent;
        do {
            parent = this.get(0);
            // A finished task has already removed itself, and a null parent has nothing to remove
            // from.
            if (parent == FINISHED || parent == DISPOSED || parent == null) {
                return;
            }
            if (this.compareAndSet(0, parent, DISPOSED)) {
                ((DisposableContainer)parent).delete(this);
                break;
            }
        } while (true);
    }

    @Override
    public boolean isDisposed() {
        Object o = this.get(0);

        // Only slot 0 is read, so a task that simply finished also reports true.
        return o == DISPOSED || o == FINISHED;
    }

    @Override
    public void run() {
        // Recording the thread lets dispose tell a self-dispose from an outside one.
        this.lazySet(2, Thread.currentThread());
        try {
            runnable.run();
        } catch (Throwable ex) {
            // Errors are routed to RxJavaPlugins and never escape run or call.
            RxJavaPlugins.onError(ex);
        } finally {
            this.lazySet(2, null);

            Object parent = this.get(0);
            // The compare-and-set fails if dispose has already swapped in DISPOSED, so only one of
            // run or dispose calls delete on the parent.
            if (parent != DISPOSED && this.compareAndSet(0, parent, FINISHED) && parent != null) {
                ((DisposableContainer)parent).delete(this);
            }

            Object o;
            // Marks slot 1 FINISHED unless a cancel marker is already there, so a later setFuture
            // returns without storing the future.
            do {
                o = this.get(1);
                if (o == CANCELLED || o == INTERRUPTED) {
                    break;
                }
                if (this.compareAndSet(1, o, FINISHED)) {
                    break;
                }
            } while (true);
        }
    }
}
