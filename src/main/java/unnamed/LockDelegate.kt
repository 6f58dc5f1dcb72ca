/*
 * Adapts a java.util.concurrent Lock to the SimpleLock interface by forwarding lock and unlock,
 * and uses a new ReentrantLock when no lock is given.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock as on4
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockDelegate(val lock: Lock = ReentrantLock()) : on4 {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
