/*
 * A stateless singleton subscription with nothing to deliver: requests are only validated, cancel
 * does nothing, the fused queue is always empty and offering to it throws. error() uses it to hand
 * a subscriber the subscription it must get before a failure is reported.
 */
package unnamed;

import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * 빈 구독
 */
public enum EmptySubscription implements QueueSubscription<Object> {
    INSTANCE;

    @Override
    public void request(long n) {
        SubscriptionHelper.validate(n);
    }

    @Override
    public void cancel() {
        // no-op
    }

    @Override
    public boolean offer(Object o) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * 구독자에 에러를 발생시킵니다
     *
     * @param e   예외
     * @param s   구독자
     */
    public static void error(Throwable e, StreamSubscriber<?> s) {
        // The subscriber must receive onSubscribe before onError, so this order matters.
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    /**
     * QueueFuseable defines SYNC as 1 and ASYNC as 2, so ANY (3) yields 2 and SYNC alone yields 0.
     */
    @Override
    public int requestFusion(int mode) {
        // 요청된 모드 중 2번 비트만 허용
        return mode & 2;
    }

    @Override
    public Object poll() {
        // always empty
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
        // nothing to do
    }

    @Override
    public String toString() {
        return "EmptySubscription";
    }
}
