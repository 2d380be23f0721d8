/*
 * Factory returning a ViewSizeResolverImpl for a view, with subtractPadding defaulting to true.
 */
package view.size

import android.view.View

/**
 * 创建新的自定义 View 尺寸解析器
 */
fun <T : View> ViewSizeResolver(view: T, subtractPadding: Boolean = true): view.size.ViewSizeResolver<T> {
    return ViewSizeResolverImpl(view, subtractPadding)
}
