package concurrent.lock

/**
 * 可通过 [unlock] 方法释放资源
 */
interface Unlocker {
    /**
     * Call once for each acquire, because extra calls release locks not held.
     */
    fun unlock()
}
