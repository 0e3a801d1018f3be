/*
 * Bounded queue for one producer thread and one consumer thread, stored in an atomic array whose
 * size is rounded up to a power of two. Both indices only grow and are masked to a slot. A null
 * slot means free: offer fills a slot and then publishes the producer index, and poll reads a
 * slot, advances the consumer index and clears it. The producer caches a limit found by looking
 * ahead, so it checks for a full queue only once per lookahead step.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.util.Pow2;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements SimpleQueue<E> {
    public static final long serialVersionUID = -1296597691183856449L;

    public static final Integer MAX_LOOKAHEAD_STEP =
            Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    public long producerLimit;
    public final int lookAheadStep;
    public final int mask;
    public final AtomicLong consumerIndex;
    public final AtomicLong producerIndex;


    public SpscArrayQueue(final int capacity) {
        // A requested capacity of 10 becomes 16 slots, giving mask 15.
        super(Pow2.roundToPowerOfTwo(capacity));
        this.mask = length() - 1;
        this.consumerIndex = new AtomicLong();
        this.producerIndex = new AtomicLong();
        // Computed from the requested capacity, not the rounded one. For example, a capacity of 10
        // gives a step of 2, and the step is capped by the system property.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP);
    }


    @Override
    public boolean offer(final E e) {
        if (null == e) {
            throw new NullPointerException("Null is not a valid element");
        }
        // local load of field to avoid repeated loads after volatile reads
        final int mask = this.mask;
        final long producerIndex = this.producerIndex.get();
        int offset = maskedIndex(producerIndex, mask);

        // Below the cached limit the slots are known to be free. At the limit, a free slot one
        // step ahead raises the limit, because the consumer frees slots in order. Otherwise the
        // current slot alone is checked, and a filled slot means the queue is full.
        if (producerIndex >= producerLimit) {
            final long lookAheadElementOffset = producerIndex + lookAheadStep;
            if (null == getElement(maskedIndex(lookAheadElementOffset, mask))) {// LoadLoad
                producerLimit = lookAheadElementOffset;
            } else if(null != getElement(offset)) {
                return false;
            }
        }

        setElement(offset, e);// StoreStore
        setProducerIndex(producerIndex + 1);// this ensures atomic write of long on 32bit platforms
        return true;
    }

    @Override
    public boolean offer(E v1, E v2) {
        // If the first offer succeeds and the second fails, the first element stays queued.
        return offer(v1) && offer(v2);
    }

    public void setProducerIndex(final long index) {
        producerIndex.lazySet(index);
    }



    @Override
    public E poll() {

        // local load of field to avoid repeated loads after volatile reads
        final long consumerIndex = this.consumerIndex.get();
        final int offset = (int) consumerIndex & mask;

        final E e = get(offset);// LoadLoad
        if (null == e) {
            return null;
        }

        // The index advances before the slot is cleared, and the producer treats the slot as free
        // only once it reads null.
        this.consumerIndex.lazySet(consumerIndex + 1);

        setElement(offset, null); // StoreStore
        return e;
    }

    @Override
    public boolean isEmpty() {
        return(producerIndex.get() == consumerIndex.get());
    }

    /**
     * clear keeps polling until it gets null and both indices match, so it also waits out an
     * element whose index is published but whose slot was still empty when polled.
     */
    @Override
    public void clear() {
        //noinspection StatementWithEmptyBody
        while (poll() != null || !isEmpty()) ;
    }




    public void setElement(int i, E e) {
        lazySet(i, e);
    }

    public E getElement(int i) {
        return get(i);
    }

    public int maskedIndex(long index, int mask) {
        // Casting to int keeps the low 32 bits, and the mask keeps fewer than that, so index 17
        // with mask 15 maps to slot 1.
        return (int) index & mask;
    }
}
