/*
 * Runs the wrapped Runnable while runnerThread records the running thread and clears it
 * afterwards. A thrown error also marks the task FINISHED and is passed to RxPlugins.onError.
 */
package unnamed;

public final class ThreadTrackingTask extends TaskBase implements Runnable {
    public static final long serialVersionUID = 1811839108042568751L;

    public ThreadTrackingTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        this.runnerThread = Thread.currentThread();
        try {
            this.runnable.run();
            this.runnerThread = null;
        } catch (Throwable error) {
            this.runnerThread = null;
            lazySet(FINISHED);
            RxPlugins.onError(error);
        }
    }
}
