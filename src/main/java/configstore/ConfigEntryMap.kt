/*
 * Maps keys to ConfigureEntry objects through two parallel arrays kept sorted by key hash code. A
 * lookup is a binary search on the hash, followed by a scan of neighbouring slots that share that
 * hash. insert finds its slot through the same search, grows the arrays when they are full and
 * shifts later slots right by one to keep the order. Null keys hash to 0. The class holds no lock;
 * it throws ConcurrentModificationException when the size or arrays turn out to change during a
 * search or insert.
 */
package configstore

import configentry.ConfigureEntry
import java.util.ConcurrentModificationException

class ConfigEntryMap<K>  {
    companion object {
        private val EMPTY_HASHES = IntArray(0)
        private val EMPTY_ENTRIES: Array<ConfigureEntry<*, *>?> = arrayOfNulls<ConfigureEntry<*, *>>(0)

        /**
         * Binary search over the first size hashes returns the matching index, or the bitwise
         * inverse of the insertion point when the hash is absent. For example, searching 8 in [3,
         * 7, 9] ends with low = 2 and returns -3.
         */
        fun binarySearch(hashes: IntArray, size: Int, hash: Int): Int {
            var low = 0
            var high = size - 1

            while (low <= high) {
                // The unsigned shift halves the sum correctly even if low + high overflows Int.
                val mid = (low + high).ushr(1)
                val midVal = hashes[mid]

                when {
                    midVal < hash -> low = mid + 1
                    midVal > hash -> high = mid - 1
                    else -> return mid
                }
            }
            return low.inv()
        }

        // An out-of-range read means the arrays were replaced while searching
        private fun safeBinarySearch(hashes: IntArray, size: Int, hash: Int): Int {
            return try {
                binarySearch(hashes, size, hash)
            } catch (e: ArrayIndexOutOfBoundsException) {
                throw ConcurrentModificationException()
            }
        }
    }

    private lateinit var mHashes: IntArray
    private lateinit var mEntries: Array<ConfigureEntry<K, Any>?>
    private var size: Int = 0



    init {
        allocate(8)
    }



    fun allocate(capacity: Int) {
        mHashes = IntArray(capacity)
        mEntries = arrayOfNulls(capacity)
    }

    fun getOrInsert(key: K, defaultValue: Any): ConfigureEntry<K, Any> {
        // Inserts only when the lookup finds no entry, and otherwise repeats the lookup to return
        // the stored entry.
        val entry = if (indexOfKey(key).let { i -> if (i >= 0 && this.size > i) this.mEntries[i] else null } == null) {
            insert(key, defaultValue)
        } else {
            indexOfKey(key).let { i -> if (i >= 0 && this.size > i) this.mEntries[i] else null }
        }
        return entry!!
    }

    fun size(): Int {
        return this.size
    }

    fun indexOfKey(key: K): Int {
        return indexOfKeyWithHash(key, key?.hashCode() ?: 0)
    }

    fun insert(key: K, defaultValue: Any): ConfigureEntry<K, Any> {
        val count = this.size
        val hashCode = key?.hashCode() ?: 0
        val found = indexOfKeyWithHash(key, hashCode)
        if (found >= 0) {
            return this.mEntries[found] as ConfigureEntry<K, Any>
        }

        // Position at which the new hash keeps the array sorted
        val i = found.inv()
        if (count >= this.mHashes.size) {
            // From 8 entries up, capacity grows to 1.5 times count (8 gives 12, 12 gives 18);
            // below that it is 8, or 4 under four entries.
            val min = if (count >= 8) count + (count shr 1) else if (count < 4) 4 else 8
            val oldHashes = this.mHashes
            val oldEntries = this.mEntries
            allocate(min)
            // allocate leaves size unchanged, so a different size here means another insert ran
            // meanwhile.
            if (count != this.size) {
                throw ConcurrentModificationException()
            }

            if (this.mHashes.isNotEmpty()) {
                oldHashes.copyInto(this.mHashes, 0, 0, oldHashes.size)
                oldEntries.copyInto(this.mEntries, 0, 0, oldEntries.size)
            }
        }
        if (i < count) {
            // Moves slots i through count - 1 one place right, which frees slot i for the new key.
            this.mHashes.copyInto(this.mHashes, i + 1, i, count)
            this.mEntries.copyInto(this.mEntries, i + 1, i, count)
        }
        if (count == this.size && i < this.mHashes.size) {
            val entry = ConfigureEntry(key, i, defaultValue)
            this.mHashes[i] = hashCode
            this.mEntries[i] = entry
            this.size++
            return entry
        }
        throw ConcurrentModificationException()
    }

    fun entryAt(index: Int): ConfigureEntry<K, Any>? {
        return this.mEntries[index]
    }
    fun indexOfKeyWithHash(key: K, hash: Int): Int {
        val count = this.size
        if (count == 0) {
            return -1
        }

        val found = safeBinarySearch(this.mHashes, count, hash)
        // A miss, or a hit whose entry key equals the key, needs no further scan.
        if (found < 0 || key == this.mEntries[found]?.key()) {
            return found
        }

        // Several keys may share a hash: scan the neighbours on both sides
        var i = found + 1
        while (i < count && this.mHashes[i] == hash) {
            if (key == this.mEntries[i]?.key()) {
                return i
            }
            i++
        }

        var i2 = found - 1
        while (i2 >= 0 && this.mHashes[i2] == hash) {
            if (key == this.mEntries[i2]?.key()) {
                return i2
            }
            i2--
        }

        // Here i is just past the run of equal hashes, so the inverse places a new key after the
        // other keys with the same hash.
        return i.inv()
    }

    override fun toString(): String {
        val count = this.size
        if (count <= 0) {
            return "{}"
        }

        // The initial capacity assumes about 28 characters per entry.
        val sb = StringBuilder(count * 28)
        sb.append('{')
        var first = true
        for (i in 0 until count) {
            if (!first) {
                sb.append(", ")
            }
            entryAt(i)?.let {
                sb.append(it.key())
                sb.append('=')
                sb.append(it.value())
                first = false
            }
        }
        sb.append('}')
        return sb.toString()
    }


}
