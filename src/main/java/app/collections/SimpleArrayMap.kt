package app.collections

import java.util.ConcurrentModificationException

/**
 * Entries are kept sorted by key hash in hashes. Entry i keeps its key at array[2i] and its value
 * at array[2i + 1]. A zero capacity shares the empty arrays, so the first put allocates.
 */
class SimpleArrayMap<K, V>(capacity: Int = 0) {

    var hashes: IntArray
    var array: Array<Any?>
    var size = 0

    init {
        hashes = if (capacity == 0) {
            ArrayUtils.EMPTY_INTS
        } else {
            IntArray(capacity)
        }

        array = if (capacity == 0) {
            ArrayUtils.EMPTY_OBJECTS
        } else {
            // Two slots per entry: the key, then the value.
            arrayOfNulls(capacity shl 1)
        }
    }

    /**
     * Returns whether the collection contains the specified `key`.
     *
     * @param key
     * The key to search for.
     * @return `true` if this map contains the specified key,
     * `false` otherwise.
     */
    fun containsKey(key: K): Boolean {
        return indexOfKey(key) >= 0
    }

    /**
     * Returns the value of the mapping with the specified `key`.
     *
     * @param key
     * The key.
     * @return The value of the mapping with the specified `key`,
     * or `null` if no mapping for the specified `key` is
     * found.
     */
    fun get(key: K): V? {
        val index = indexOfKey(key)
        // The value sits in the odd slot just after its key.
        return if (index >= 0) array[(index shl 1) + 1] as V? else null
    }

    /**
     * Returns the entry index, or the inverted insertion point. Equal hashes form a run, scanned
     * forward and then backward. A miss points past the run, so new keys go after their
     * collisions. Example: hashes [3,5,5,7] with no match for hash 5 gives end 3 and returns -4.
     */
    fun indexOf(key: Any?, hash: Int): Int {
        val N = size
        if (N == 0) {
            return -1
        }
        var index = ArrayUtils.binarySearch(hashes, N, hash)
        // A hash miss already carries the inverted insertion point from binarySearch.
        if (index < 0) {
            return index
        }
        if (key == array[index shl 1]) {
            return index
        }
        var end = index + 1
        while (end < N && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }
        index--
        while (index >= 0 && hashes[index] == hash) {
            if (key == array[index shl 1]) return index
            index--
        }
        return end.inv()
    }

    fun indexOfKey(key: Any?): Int {
        // Null keys are stored under hash 0 and are found by identity with null.
        return if (key == null) indexOfNull() else indexOf(key, key.hashCode())
    }

    fun indexOfNull(): Int {
        val N = size
        if (N == 0) {
            return -1
        }
        var index = ArrayUtils.binarySearch(hashes, N, 0)
        if (index < 0) {
            return index
        }
        if (null == array[index shl 1]) {
            return index
        }
        var end = index + 1
        while (end < N && hashes[end] == 0) {
            if (null == array[end shl 1]) return end
            end++
        }
        index--
        while (index >= 0 && hashes[index] == 0) {
            if (null == array[index shl 1]) return index
            index--
        }
        return end.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        try {
            // Any comparison or cast that throws NullPointerException or ClassCastException ends
            // with false below.
            if (other is SimpleArrayMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val map = other as SimpleArrayMap<K, V>
                if (size != map.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = map.get(key)
                    // A null value must still be told apart from a missing key, so containsKey
                    // decides.
                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                return true
            } else if (other is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val m = other as Map<Any?, Any?>
                if (size != m.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = keyAt(i)
                    val mine = valueAt(i)
                    val theirs = m[key]
                    // Same null-versus-missing check against a plain Map.
                    if (mine == null) {
                        if (theirs != null || !m.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
                return true
            }
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }
        return false
    }

    /**
     * Returns whether this `SimpleArrayMap` is empty.
     *
     * @return `true` if this `SimpleArrayMap` is empty,
     * `false` otherwise
     */
    fun isEmpty(): Boolean {
        // An empty map and size zero are the same thing here.
        return size <= 0
    }

    /**
     * Returns a key at a certain index
     *
     * @param index
     * The index to access the collection
     * @return The key of the element specified by index.
     */
    fun keyAt(index: Int): K {
        return array[index shl 1] as K
    }

    /**
     * Adds a given key/value pair into this `SimpleArrayMap`.
     *
     * @param key
     * The key to add.
     * @param value
     * The corresponding value. Can be `null`.
     * @return The old value stored in the map for the given key, or
     * `null` if there was no such key.
     */
    fun put(key: K, value: V): V? {
        var index: Int
        val hash: Int
        val s = size
        if (key == null) {
            index = indexOfNull()
            hash = 0
        } else {
            hash = key.hashCode()
            index = indexOf(key, hash)
        }
        if (index >= 0) {
            // The key already exists, so only its value slot is replaced and the size stays the
            // same.
            index = (index shl 1) + 1
            val old = array[index] as V
            array[index] = value
            return old
        }
        // Turns the miss result back into the insertion point.
        index = index.inv()
        if (s >= hashes.size) {
            // Growth goes from below 4 to 4, from 4 to 7 up to 8, then to 1.5 times; for example,
            // s = 8 grows to 12.
            val n = if (s >= BASE_SIZE * 2) {
                (s shr 1) + s
            } else if (s >= BASE_SIZE) {
                BASE_SIZE * 2
            } else {
                BASE_SIZE
            }
            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)
            // Check if the data set was modified while allocating the arrays above.
            if (s != size) {
                throw ConcurrentModificationException()
            }
        }
        if (index < s) {
            // Shifts the entries at index and after one place right to open a gap, in both arrays.
            hashes.copyInto(hashes, index + 1, index, s)
            array.copyInto(array, (index + 1) shl 1, index shl 1, size shl 1)
        }
        // Check if the data set was modified during existing arrays updates above.
        if (s == size && index < hashes.size) {
            hashes[index] = hash
            array[index shl 1] = key
            array[(index shl 1) + 1] = value
            size++
            return null
        }
        throw ConcurrentModificationException()
    }

    /**
     * Sums value hash xor key hash per entry, so the result does not depend on entry order.
     */
    override fun hashCode(): Int {
        val hashes = hashes
        var result = 0
        var i = 0
        var v = 1
        val s = size
        while (i < s) {
            val value = array[v]
            result += (value?.hashCode() ?: 0) xor hashes[i]
            i++
            v += 2
        }
        return result
    }

    /**
     * Returns a value at a certain index
     *
     * @param index
     * The index to access the collection
     * @return The value of the element specified by index.
     */
    fun valueAt(index: Int): V {
        return array[(index shl 1) + 1] as V
    }

    override fun toString(): String {
        if (isEmpty()) {
            return "{}"
        }

        val s = size
        // Presizes for about 28 characters per entry to limit regrowth.
        val buffer = StringBuilder(s * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = keyAt(i)
            // Printing the map inside itself would recurse without end, so a placeholder is used.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }

    companion object {
        const val BASE_SIZE = 4
    }
}
