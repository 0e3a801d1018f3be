/*
 * Thread factory that names each thread with a prefix and a running count, and gives it a fixed
 * priority. The AtomicLong it extends is the counter, so concurrent newThread calls still get
 * distinct numbers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import io.reactivex.internal.schedulers.NonBlockingThread;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    public static final long serialVersionUID = -7789753024099756196L;

    public final String prefix;

    public final int priority;

    // true 이면 NonBlockingThread 를 구현한 CustomThread 를 생성한다.
    public final boolean daemon;

    /**
     * Thread subclass tagged with RxJava's NonBlockingThread interface.
     */
    public static final class CustomThread extends Thread implements NonBlockingThread {

        public CustomThread(Runnable r, String name) {
            super(r, name);
        }
    }

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        this.priority = Thread.NORM_PRIORITY;
        this.daemon = false;
    }

    public NamedThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
        this.daemon = false;
    }

    public NamedThreadFactory(String prefix, int priority, boolean daemon) {
        this.prefix = prefix;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet makes the first thread prefix-1, then prefix-2, and so on.
        String name = prefix + '-' + incrementAndGet();
        Thread t;
        if (daemon) {
            t = new CustomThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        t.setPriority(priority);
        // The daemon field only picks the thread class; every thread returned here is marked
        // daemon.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RxThreadFactory[");
        return sb.append(prefix).append("]").toString();
    }
}
