/*
 * Walks the linked order from a start element, stopping by counting steps against the map size
 * instead of testing for an UNSET next.
 */
package app.persistentset

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

open class SetIterator<E>(
    private var next: Any?,
    private val map: Map<E, Link>
) : Iterator<E> {

    private var index = 0

    private fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    override fun hasNext(): Boolean = index < map.size

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        ensureHasNext()
        // A missing map entry for the current element means it can no longer be found by hash,
        // which is reported as ConcurrentModificationException.
        val result = next
        index++
        val link = map[result as E] ?: throw ConcurrentModificationException(
            "Hash code of an element (" + result + ") has changed " +
                    "after it was added to the persistent set."
        )
        next = link.next
        return result
    }

}
