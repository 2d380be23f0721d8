package app.channel

/**
 * 简单的泛型类，用于存储一对值
 *
 * @param <A> 第一个值的类型
 * @param <B> 第二个值的类型
 *
 * @property first 第一个值
 * @property second 第二个值
 */
class Pair<A, B> private constructor(val first: A, val second: B) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (Pair::class.java != other.javaClass) {
            return false
        }
        val pair = other as Pair<*, *>
        // A null component equals only null; otherwise the component's own equals decides.
        if (first == null) {
            if (pair.first != null) {
                return false
            }
        } else if (first != pair.first) {
            return false
        }
        if (second == null) {
            if (pair.second != null) {
                return false
            }
        } else if (second != pair.second) {
            return false
        }
        return true
    }

    /**
     * Equal pairs hash equal because null counts as 0, e.g. (null, null) gives 31 * (31 * 1 + 0) +
     * 0 = 961.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        result = prime * result + (first?.hashCode() ?: 0)
        result = prime * result + (second?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * 创建一个 Pair 对象，用于存储两个值 A 和 B
         *
         * @param first 第一个值
         * @param second 第二个值
         *
         * @return 返回一个 Pair 对象，其中 A 是第一个值，B 是第二个值
         */
        @JvmStatic
        fun <A, B> of(first: A, second: B): Pair<A, B> {
            // The constructor is private, so this is the only way to build one; inside app.channel
            // this Pair shadows kotlin.Pair.
            return Pair(first, second)
        }
    }
}
