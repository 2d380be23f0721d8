/*
 * Wraps a reentrant read-write lock; readers take it through acquireRead or withReadLock, and the
 * returned Unlocker releases the read lock.
 */
package concurrent.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class ReadWriteGuard {

    val readWriteLock: ReadWriteLock = ReentrantReadWriteLock()

    /**
     * 识别为读锁
     */
    val mReadLock: Lock = readWriteLock.readLock()

    /**
     * 识别为写锁
     */
    val mWriteLock: Lock = readWriteLock.writeLock()

    /**
     * 访问读锁
     */
    private val readGuard = LockUnlocker(mReadLock)

    /**
     * 访问写锁
     */
    private val writeGuard = LockUnlocker(mWriteLock)

    /**
     * 获取读锁
     */
    fun acquireRead(): Unlocker {
        // The lock is taken before the shared readGuard is returned, so each call holds the read
        // lock once and needs exactly one unlock.
        mReadLock.lock()
        return readGuard
    }

    /**
     * 使用读锁
     */
    inline fun <R> withReadLock(
        block: () -> R,
    ): R {
        val unlocker = acquireRead()
        try {
            return block()
        } finally {
            unlocker.unlock()
        }
    }
}
