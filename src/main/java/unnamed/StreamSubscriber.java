package unnamed;

import org.reactivestreams.Subscription;

/**
 * Receives a subscription, then elements, and ends with one of the terminal onError or onComplete.
 */
public interface StreamSubscriber<T> {

    /**
     * Provides the StreamSubscriber with its subscription.
     *
     * @param s the subscription
     */
    void onSubscribe(Subscription s);

    /**
     * Data notification.
     *
     * @param t the element signaled
     */
    void onNext(T t);

    /**
     * Failed terminal state.
     *
     * @param t the throwable signaled
     */
    void onError(Throwable t);

    /**
     * Successful terminal state.
     */
    void onComplete();
}
