/*
 * Builds shared RxJava schedulers once in the static initializer, passing Callable tasks through
 * RxJavaPlugins init hooks. The single and computation schedulers are handed out through accessors
 * that also apply the plugins' runtime hooks. Each task reads an instance from a nested holder
 * class, so a holder's scheduler is created only when its task is first called, through JVM lazy
 * class initialization. TRAMPOLINE comes straight from the library's shared instance without
 * hooks, and IO is initialized like the others but has no accessor here.
 */
package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class Schedulers2 {
    public final static Scheduler SINGLE;
    public final static Scheduler COMPUTATION;
    public final static Scheduler TRAMPOLINE;
    public final static Scheduler IO;

    static {
        // the result is not kept
        {
            // Initializing it still runs the new-thread init hook and, when no handler is set,
            // loads NewThreadHolder.
            NewThreadTask newThreadTask = new NewThreadTask();
            // requireNonNull throws a NullPointerException with this message when its argument is
            // null.
            ObjectHelper.requireNonNull(newThreadTask, "Scheduler Callable can't be null");
            Function<? super Callable<Scheduler>, ? extends Scheduler> newThreadHandler = RxJavaPlugins.getInitNewThreadSchedulerHandler();
            if (newThreadHandler == null) {
                RxJavaPlugins.initNewThreadScheduler(newThreadTask);
            } else {
                RxJavaPlugins.initNewThreadScheduler(newThreadTask);
            }
        }

        {
            SingleTask singleTask = new SingleTask();
            ObjectHelper.requireNonNull(singleTask, "Scheduler Callable can't be null");
            Function<? super Callable<Scheduler>, ? extends Scheduler> singleHandler = RxJavaPlugins.getInitSingleSchedulerHandler();
            // Without an init handler, the task is called directly. With one, the handler
            // decides which scheduler is stored.
            if (singleHandler == null) {
                SINGLE = RxJavaPlugins.initSingleScheduler(singleTask);
            } else {
                SINGLE = RxJavaPlugins.initSingleScheduler(singleTask);
            }
        }

        {
            ComputationTask computationTask = new ComputationTask();
            ObjectHelper.requireNonNull(computationTask, "Scheduler Callable can't be null");
            Function<? super Callable<Scheduler>, ? extends Scheduler> computationHandler = RxJavaPlugins.getInitComputationSchedulerHandler();
            if (computationHandler == null) {
                // Follows the same pattern as SINGLE: the computation init hook, if set, decides
                // what COMPUTATION stores.
                COMPUTATION = RxJavaPlugins.initComputationScheduler(computationTask);
            } else {
                COMPUTATION = RxJavaPlugins.initComputationScheduler(computationTask);
            }
        }

        {
            // The trampoline scheduler runs work on the calling thread, so the library's shared
            // instance is used and no init hook applies.
            TRAMPOLINE = TrampolineScheduler.instance();
        }

        {
            IoTask ioTask = new IoTask();
            ObjectHelper.requireNonNull(ioTask, "Scheduler Callable can't be null");
            Function<? super Callable<Scheduler>, ? extends Scheduler> ioHandler = RxJavaPlugins.getInitIoSchedulerHandler();
            if (ioHandler == null) {
                // An exception from the task or the handler aborts class initialization with
                // ExceptionInInitializerError.
                IO = RxJavaPlugins.initIoScheduler(ioTask);
            } else {
                IO = RxJavaPlugins.initIoScheduler(ioTask);
            }
        }
    }

    /**
     * The runtime hook is looked up on every call, so a hook registered after class loading still
     * applies, while the init-time choice in SINGLE stays fixed.
     */
    public static Scheduler single() {
        Scheduler singleScheduler = SINGLE;
        Function<? super Scheduler, ? extends Scheduler> onSingle = RxJavaPlugins.getSingleSchedulerHandler();
        if (onSingle == null) {
            return singleScheduler;
        }
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    /**
     * Works like single() for the computation scheduler: when a runtime hook is present, its
     * result replaces the stored scheduler.
     */
    public static Scheduler computation() {
        Scheduler computationScheduler = COMPUTATION;
        Function<? super Scheduler, ? extends Scheduler> onComputation = RxJavaPlugins.getComputationSchedulerHandler();
        if (onComputation == null) {
            return computationScheduler;
        }
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    /**
     * Holder classes delay building each scheduler until their field is first read, which the JVM
     * does once under its class-initialization lock.
     */
    public final static class NewThreadHolder {
        public final static Scheduler INSTANCE = new SingleScheduler();
    }

    public final static class IoHolder {
        public final static Scheduler INSTANCE = new IoScheduler();
    }

    public final static class ComputationHolder {
        public final static Scheduler INSTANCE = new ComputationScheduler();
    }

    public final static class SingleHolder {
        public final static Scheduler SINGLE = new SingleScheduler();
    }


    /**
     * Each task only reads its holder, so calling it builds that scheduler; an init handler that
     * never calls the task leaves the holder unloaded.
     */
    public final static class IoTask implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    public final static class ComputationTask implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }

    public final static class SingleTask implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.SINGLE;
        }
    }

    public final static class NewThreadTask implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }
}
