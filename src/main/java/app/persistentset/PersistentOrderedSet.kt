/*
 * Keeps insertion order in a persistent set by mapping each element to a Link naming its
 * neighbours, plus references to the first and last elements. Each change builds a new map and a
 * new set, leaving the receiver unchanged; UNSET in first and last marks the empty set. Iteration
 * starts at first and follows each link's next.
 */
package app.persistentset

import app.hashmap.PersistentHashMap
import app.immutable.PersistentSet
import app.sentinel.UNSET

class PersistentOrderedSet<E : Any>(
    private val first: Any?,
    private val last: Any?,
    private val map: PersistentHashMap<E, Link>
) : AbstractSet<E>(), PersistentSet<E> {

    companion object {

        /**
         * One shared empty instance; the unchecked cast in empty relies on it holding no elements.
         */
        private val EMPTY = PersistentOrderedSet<Any>(UNSET, UNSET, PersistentHashMap.empty())

        @Suppress("UNCHECKED_CAST")
        fun <E : Any> empty(): PersistentSet<E> {
            return EMPTY as PersistentOrderedSet<E>
        }

    }

    override fun add(element: E): PersistentSet<E> {
        // A duplicate returns this, so re-adding never moves an element to the end.
        if (map.containsKey(element)) {
            return this
        }
        if (isEmpty()) {
            val newMap = map.put(element, Link())
            return PersistentOrderedSet(element, element, newMap)
        }
        else {
            // The old last element's link is given the new element as next, and the new element's
            // link records only its previous, so its next stays UNSET.
            val lastElement = last
            @Suppress("UNCHECKED_CAST")
            val lastLink = map[lastElement as E]!!
            val newMap = map.put(lastElement, lastLink.withNext(element)).put(element, Link(lastElement))
            return PersistentOrderedSet(first, element, newMap)
        }
    }

    override fun contains(element: E): Boolean {
        return map.containsKey(element)
    }

    override val size: Int
        get() = map.size

    override fun iterator(): Iterator<E> {
        return SetIterator(first, map)
    }

    override fun remove(element: E): PersistentSet<E> {
        // Removing an absent element returns this.
        val link = map[element] ?: return this
        var newMap = map.remove(element)
        // Each neighbour is re-pointed past the removed element, looked up in the new map so
        // earlier puts are kept.
        if (link.hasPrevious()) {
            @Suppress("UNCHECKED_CAST")
            val previousLink = newMap[link.previous as E]!!
            @Suppress("UNCHECKED_CAST")
            newMap = newMap.put(link.previous as E, previousLink.withNext(link.next))
        }
        if (link.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            val nextLink = newMap[link.next as E]!!
            @Suppress("UNCHECKED_CAST")
            newMap = newMap.put(link.next as E, nextLink.withPrevious(link.previous))
        }
        // For [a, b, c], removing b gives a.next = c and c.previous = a, with first a and last c;
        // removing the only element leaves both UNSET, an empty set.
        return PersistentOrderedSet(if (!link.hasPrevious()) link.next else first,
            if (!link.hasNext()) link.previous else last, newMap)
    }

}
