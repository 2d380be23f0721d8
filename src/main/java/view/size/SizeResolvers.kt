package view.size

import coil.size.Size

/**
 * 固定大小解析器
 */
fun SizeResolver(size: Size): SizeResolver = FixedSizeResolver(size)
