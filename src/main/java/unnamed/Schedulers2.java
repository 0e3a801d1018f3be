package unnamed;

import java.util.concurrent.Callable;

/**
 * Each scheduler lives in a nested holder class. The JVM initializes that class only on first
 * access, so a scheduler is built only when its task is called.
 */
public final class Schedulers2 {
    public final static Scheduler SINGLE;
    public final static Scheduler COMPUTATION;
    public final static Scheduler TRAMPOLINE;
    public final static Scheduler IO;

    static {
        // the result is not kept
        {
            NewThreadTask newThreadTask = new NewThreadTask();
            ObjectHelper.requireNonNull(newThreadTask, "Scheduler Callable can't be null");
            Function<Callable<Scheduler>, Scheduler> newThreadHandler = RxPlugins.initNewThreadHandler;
            if (newThreadHandler == null) {
                RxPlugins.callInit(newThreadTask);
            } else {
                RxPlugins.callInit(newThreadHandler, newThreadTask);
            }
        }

        {
            SingleTask singleTask = new SingleTask();
            ObjectHelper.requireNonNull(singleTask, "Scheduler Callable can't be null");
            Function<Callable<Scheduler>, Scheduler> singleHandler = RxPlugins.initSingleHandler;
            // Without an init handler, callInit calls the task directly. With one, the handler
            // decides which scheduler is stored.
            if (singleHandler == null) {
                SINGLE = RxPlugins.callInit(singleTask);
            } else {
                SINGLE = RxPlugins.callInit(singleHandler, singleTask);
            }
        }

        {
            ComputationTask computationTask = new ComputationTask();
            ObjectHelper.requireNonNull(computationTask, "Scheduler Callable can't be null");
            Function<Callable<Scheduler>, Scheduler> computationHandler = RxPlugins.initComputationHandler;
            if (computationHandler == null) {
                COMPUTATION = RxPlugins.callInit(computationTask);
            } else {
                COMPUTATION = RxPlugins.callInit(computationHandler, computationTask);
            }
        }

        {
            // The trampoline scheduler bypasses both init and runtime handlers.
            TRAMPOLINE = TrampolineScheduler.INSTANCE;
        }

        {
            IoTask ioTask = new IoTask();
            ObjectHelper.requireNonNull(ioTask, "Scheduler Callable can't be null");
            Function<Callable<Scheduler>, Scheduler> ioHandler = RxPlugins.initIoHandler;
            if (ioHandler == null) {
                IO = RxPlugins.callInit(ioTask);
            } else {
                IO = RxPlugins.callInit(ioHandler, ioTask);
            }
        }
    }

    /**
     * The runtime handler is read on every call, so a hook set later still applies. A null handler
     * returns the stored scheduler unchanged.
     */
    public static Scheduler single() {
        Scheduler singleScheduler = SINGLE;
        Function<Scheduler, Scheduler> onSingle = RxPlugins.onSingleHandler;
        if (onSingle == null) {
            return singleScheduler;
        }
        return RxPlugins.applyHandler(onSingle, singleScheduler);
    }

    public static Scheduler computation() {
        Scheduler computationScheduler = COMPUTATION;
        Function<Scheduler, Scheduler> onComputation = RxPlugins.onComputationHandler;
        if (onComputation == null) {
            return computationScheduler;
        }
        return RxPlugins.applyHandler(onComputation, computationScheduler);
    }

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
        public final static Scheduler SINGLE = new NewThreadScheduler();
    }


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
