/*
 * Recycles Poolable objects through a FIFO queue, making new ones with the subclass's create()
 * when the queue is empty.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {
    private static final int MAX_POOL_SIZE = 20;
    private final Queue<T> pool = ObjectPool.createQueue(20);

    public static <T> Queue<T> createQueue(int capacity) {
        return new ArrayDeque<>(capacity);
    }

    public abstract T create();

    public T acquire() {
        Object poll = this.pool.poll();
        if (poll == null) {
            poll = this.create();
        }

        return (T) poll;
    }

    /**
     * An object released while 20 are already idle is dropped; ArrayDeque refuses null, so
     * release(null) throws.
     */
    public void release(T t) {
        // Keep at most 20 idle objects
        if (this.pool.size() < 20) {
            this.pool.offer(t);
        }

    }
}
