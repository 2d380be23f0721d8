/*
 * Binary search over the first size entries of a sorted IntArray, plus shared empty arrays.
 */
package app.collections

object ArrayUtils {

    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        // A miss returns the insertion point complemented, e.g. 2 becomes -3, so it is always
        // negative.
        return lo.inv() // value not present
    }

    val EMPTY_INTS = intArrayOf()

    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
}
