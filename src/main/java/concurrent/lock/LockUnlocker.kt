/*
 * Adapts a Lock to Unlocker, so calling unlock releases that lock.
 */
package concurrent.lock

import java.util.concurrent.locks.Lock

/**
 * 锁解锁器
 */
class LockUnlocker(
    private val mLock: Lock,
) : Unlocker {

    override fun unlock() {
        mLock.unlock()
    }
}
