package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends jj2 {
    /**
     * Shut down right after creation, so any task submitted to it is rejected.
     */
    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
    public static final uw2 SINGLE_THREAD_FACTORY;
    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    static {
        SHUTDOWN_EXECUTOR.shutdown();
        // Thread priority comes from the system property rx2.single-priority, default 5, clamped
        // to 1..10; for example, 15 gives 10 and 0 gives 1.
        SINGLE_THREAD_FACTORY = new uw2("RxSingleScheduler", Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5).intValue())), true);
    }


    public static final class SingleWorker extends jj2.c {
        public final ScheduledExecutorService executor;
        public volatile boolean disposed;
        public final uj2 tasks = new uj2();



        public SingleWorker(ScheduledExecutorService scheduledExecutorService) {
            this.executor = scheduledExecutorService;
        }


        @Override
        public vj2 a(Runnable runnable, long delay, TimeUnit unit) {
            // A disposed worker schedules nothing and returns rk2.INSTANCE.
            if (this.disposed) {
                return rk2.INSTANCE;
            }
            runnable = gy2.a(runnable);
            xw2 disposableTask = new xw2(runnable, this.tasks);
            // The task joins the worker's set before submission, so dispose also reaches tasks
            // still pending.
            this.tasks.b(disposableTask);
            try {
                // A delay of zero or less uses submit to run as soon as possible instead of
                // schedule.
                Future future = delay <= 0 ? this.executor.submit((Callable) disposableTask) : this.executor.schedule((Callable) disposableTask, delay, unit);
                disposableTask.a(future);
                return disposableTask;
            } catch (RejectedExecutionException e) {
                // A rejected submission disposes the whole worker, so later calls on it schedule
                // nothing.
                dispose();
                gy2.a(e);
                return rk2.INSTANCE;
            }
        }

        @Override
        public void dispose() {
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
        ScheduledExecutorService executorService = zw2.a(SINGLE_THREAD_FACTORY);
        // The reference is written only here, in the constructor.
        this.executor.lazySet(executorService);
    }


    @Override
    public vj2 a(Runnable runnable, long delay, TimeUnit unit) {
        ww2 task = new ww2(gy2.a(runnable));
        try {
            Future schedule = delay <= 0 ? executor.get().submit(task) : executor.get().schedule(task, delay, unit);
            task.a(schedule);
            return task;
        } catch (RejectedExecutionException e) {
            gy2.a(e);
            return rk2.INSTANCE;
        }
    }


    @Override
    public vj2 a(Runnable runnable, long delay, long period, TimeUnit unit) {
        runnable = gy2.a(runnable);
        Future scheduleAtFixedRate;
        vw2 periodicDirectTask;
        // A non-positive period runs the task repeatedly back to back on the same executor.
        if (period <= 0) {
            ScheduledExecutorService scheduledExecutorService = executor.get();
            pw2 periodicTask = new pw2(runnable, scheduledExecutorService);
            try {
                scheduleAtFixedRate = delay <= 0 ? scheduledExecutorService.submit(periodicTask) : scheduledExecutorService.schedule(periodicTask, delay, unit);
                periodicTask.a(scheduleAtFixedRate);
                return periodicTask;
            } catch (RejectedExecutionException e) {
                gy2.a(e);
                return rk2.INSTANCE;
            }
        }
        periodicDirectTask = new vw2(runnable);
        try {
            // A positive period uses fixed-rate scheduling, so runs are spaced by start time, not
            // end time.
            scheduleAtFixedRate = executor.get().scheduleAtFixedRate(periodicDirectTask, delay, period, unit);
            periodicDirectTask.a(scheduleAtFixedRate);
            return periodicDirectTask;
        } catch (RejectedExecutionException e2) {
            gy2.a(e2);
            return rk2.INSTANCE;
        }
    }


    @Override
    public jj2.c a() {
        // Every worker shares this scheduler's executor. Disposing a worker disposes only its own
        // tasks and never shuts the executor down.
        return new SingleWorker(executor.get());
    }
}
