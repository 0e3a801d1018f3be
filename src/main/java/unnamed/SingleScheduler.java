/*
 * RxJava Scheduler whose direct tasks, periodic tasks and workers all submit to one
 * ScheduledExecutorService, kept in an AtomicReference and created through zw2.a from
 * SINGLE_THREAD_FACTORY. Workers register each task in a CompositeDisposable, so disposing a
 * worker disposes its pending tasks; direct tasks are not tracked anywhere. A
 * RejectedExecutionException at submission is passed to RxJavaPlugins.a and answered with
 * EmptyDisposable.INSTANCE instead of being thrown.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.InstantPeriodicTask;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ScheduledDirectTask;

public final class SingleScheduler extends Scheduler {
    /**
     * Pool with zero core threads that the static block shuts down right after creating it.
     */
    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
    public static final uw2 SINGLE_THREAD_FACTORY;
    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    static {
        SHUTDOWN_EXECUTOR.shutdown();
        // Thread priority comes from the rx2.single-priority system property, defaulting to 5 and
        // clamped to 1..10: a value of 20 gives 10, and a value of 0 gives 1.
        SINGLE_THREAD_FACTORY = new uw2("RxSingleScheduler", Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5).intValue())), true);
    }


    public static final class SingleWorker extends Scheduler.c {
        public final ScheduledExecutorService executor;
        public volatile boolean disposed;
        /**
         * Holds every task this worker schedules, so dispose can cancel all of them together.
         */
        public final CompositeDisposable tasks = new CompositeDisposable();



        public SingleWorker(ScheduledExecutorService scheduledExecutorService) {
            this.executor = scheduledExecutorService;
        }


        @Override
        public Disposable a(Runnable runnable, long delay, TimeUnit unit) {
            // A disposed worker schedules nothing and returns EmptyDisposable.INSTANCE.
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            runnable = RxJavaPlugins.a(runnable);
            xw2 disposableTask = new xw2(runnable, this.tasks);
            // The task joins tasks before it is submitted, so disposing the worker reaches it even
            // if it has not started yet.
            this.tasks.b(disposableTask);
            try {
                // A delay of zero or less submits the task at once; a positive delay schedules it
                // after delay in unit.
                Future future = delay <= 0 ? this.executor.submit((Callable) disposableTask) : this.executor.schedule((Callable) disposableTask, delay, unit);
                disposableTask.a(future);
                return disposableTask;
            } catch (RejectedExecutionException e) {
                // A rejection disposes the whole worker, so later calls on it return
                // EmptyDisposable.INSTANCE.
                dispose();
                RxJavaPlugins.a(e);
                return EmptyDisposable.INSTANCE;
            }
        }

        @Override
        public void dispose() {
            // Only the first call disposes the tasks; repeat calls do nothing.
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }


    public SingleScheduler() {
        // Each SingleScheduler instance creates its own executor from the shared thread factory.
        ScheduledExecutorService executorService = zw2.a(SINGLE_THREAD_FACTORY);
        this.executor.lazySet(executorService);
    }


    @Override
    public Disposable a(Runnable runnable, long delay, TimeUnit unit) {
        // Direct tasks belong to no worker, so the returned task is the only handle for disposing
        // them.
        ScheduledDirectTask task = new ScheduledDirectTask(RxJavaPlugins.a(runnable));
        try {
            // Same delay rule as in the worker: a non-positive delay means immediate submission.
            Future schedule = delay <= 0 ? executor.get().submit(task) : executor.get().schedule(task, delay, unit);
            task.a(schedule);
            return task;
        } catch (RejectedExecutionException e) {
            // Unlike the worker path, a rejection here disposes nothing else.
            RxJavaPlugins.a(e);
            return EmptyDisposable.INSTANCE;
        }
    }


    @Override
    public Disposable a(Runnable runnable, long delay, long period, TimeUnit unit) {
        runnable = RxJavaPlugins.a(runnable);
        Future scheduleAtFixedRate;
        vw2 periodicDirectTask;
        // A non-positive period runs the task repeatedly back to back on the same executor.
        if (period <= 0) {
            ScheduledExecutorService scheduledExecutorService = executor.get();
            InstantPeriodicTask periodicTask = new InstantPeriodicTask(runnable, scheduledExecutorService);
            try {
                scheduleAtFixedRate = delay <= 0 ? scheduledExecutorService.submit(periodicTask) : scheduledExecutorService.schedule(periodicTask, delay, unit);
                periodicTask.a(scheduleAtFixedRate);
                return periodicTask;
            } catch (RejectedExecutionException e) {
                RxJavaPlugins.a(e);
                return EmptyDisposable.INSTANCE;
            }
        }
        // A positive period runs at a fixed rate after the initial delay; for example, delay 0 and
        // period 100 ms start at once and then repeat every 100 ms.
        periodicDirectTask = new vw2(runnable);
        try {
            scheduleAtFixedRate = executor.get().scheduleAtFixedRate(periodicDirectTask, delay, period, unit);
            periodicDirectTask.a(scheduleAtFixedRate);
            return periodicDirectTask;
        } catch (RejectedExecutionException e2) {
            RxJavaPlugins.a(e2);
            return EmptyDisposable.INSTANCE;
        }
    }


    @Override
    public Scheduler.c a() {
        // Each call returns a new worker, but all workers share this scheduler's executor.
        return new SingleWorker(executor.get());
    }
}
