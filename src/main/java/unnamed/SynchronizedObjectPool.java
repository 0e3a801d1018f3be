/*
 * Object pool that runs SimplePool's acquire and release under one shared lock, so calls from
 * different threads do not overlap on the pool's internal storage.
 */
package unnamed;

import androidx.core.util.Pools;

public class SynchronizedObjectPool<T> extends Pools.SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedObjectPool(int maximumPoolSize) {
        super(maximumPoolSize);
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T obj) {
        synchronized (lock) {
            return super.release(obj);
        }
    }
}
