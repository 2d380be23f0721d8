/*
 * SizeResolver that always resolves to the size passed in at construction, and compares instances
 * by that size.
 */
package view.size

import coil.size.Size

/**
 * 固定大小解析器
 */
class FixedSizeResolver(
    private val size: Size
) : SizeResolver {

    override suspend fun resolveSize(): Size {
        return size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Equality by size alone matches hashCode, which also uses only size.
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
