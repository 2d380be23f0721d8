/*
 * Contract for obtaining a coil Size through a suspending call.
 */
package view.size

import coil.size.Size

/**
 * 大小解析器
 */
interface SizeResolver {

    suspend fun resolveSize(): Size
}
