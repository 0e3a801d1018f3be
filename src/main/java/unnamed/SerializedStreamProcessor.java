/*
 * Wraps another StreamProcessor so that two threads never enter its signal methods at once. The
 * first caller sets emitting under the lock and calls actual outside it. Callers arriving
 * meanwhile append to queue and return, and the emitting thread replays those entries through
 * drainQueue until the queue is empty. done is volatile, so a terminated processor can be detected
 * before taking the lock.
 */
package unnamed;

/**
 * 직렬화된 스트림 프로세서입니다
 *
 * @param <T> 아이템 타입
 */
public final class SerializedStreamProcessor<T> extends StreamProcessor<T> {

    /**
     * Receives every signal; subscribeActual passes subscribers straight to it.
     */
    public final StreamProcessor<T> actual;

    /** 완료 상태 */
    public volatile boolean done;

    /** 처리 중 상태 */
    public boolean emitting;

    /** 큐 */
    public LinkedArrayQueue<Object> queue;

    public SerializedStreamProcessor(StreamProcessor<T> actual) {
        this.actual = actual;
    }

    @Override
    public void subscribeActual(StreamSubscriber<? super T> s) {
        actual.subscribe(s);
    }

    @Override
    public void onSubscribe(final StreamSubscription s) {
        // Once done, the incoming subscription is cancelled instead of forwarded; done is checked
        // both before and inside the lock.
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        LinkedArrayQueue<Object> q = queue;
                        if (q == null) {
                            q = new LinkedArrayQueue<>(4);
                            queue = q;
                        }
                        q.add(StreamNotification.subscription(s));
                        return;
                    }

                    emitting = true;
                } else {
                    s.cancel();
                    return;
                }
            }

            actual.onSubscribe(s);
            drainQueue();
        } else {
            s.cancel();
        }
    }

    /**
     * Only the thread holding emitting runs this. Each pass takes the whole queue under the lock
     * and hands it to actual outside the lock, so new calls can queue meanwhile. emitting is
     * cleared only when a pass finds no queue, within the same lock, so no entry is left behind.
     */
    public void drainQueue() {
        for (;;) {
            LinkedArrayQueue<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.accept(actual);
        }
    }

    @Override
    public void onNext(T value) {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                LinkedArrayQueue<Object> q = queue;
                if (q == null) {
                    q = new LinkedArrayQueue<>(4);
                    queue = q;
                }
                StreamNotification.next(value);
                q.add(value);
                return;
            }
            emitting = true;
        }

        actual.onNext(value);
        drainQueue();
    }

    @Override
    public void onError(Throwable ex) {
        // A second error after termination is reported to StreamPlugins.onError instead of being
        // delivered to actual.
        if (done) {
            StreamPlugins.onError(ex);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;

                if (emitting) {
                    LinkedArrayQueue<Object> q = queue;
                    if (q == null) {
                        q = new LinkedArrayQueue<>(4);
                        queue = q;
                    }
                    q.head[0] = StreamNotification.error(ex);
                    return;
                }
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            StreamPlugins.onError(ex);
            return;
        }

        // A terminal signal that arrives while nothing is emitting goes straight to actual without
        // calling drainQueue.
        actual.onError(ex);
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

            // If another thread is emitting, completion is queued and that thread delivers it
            // while draining.
            if (emitting) {
                LinkedArrayQueue<Object> q = queue;
                if (q == null) {
                    q = new LinkedArrayQueue<>(4);
                    queue = q;
                }
                q.add(StreamNotification.COMPLETE);
                return;
            }

            emitting = true;
        }

        actual.onComplete();
    }
}
