/*
 * Holds a view and a subtractPadding flag for the ViewSizeResolver interface, and compares
 * instances by both values.
 */
package view.size

import android.view.View

/**
 * 自定义 View 尺寸解析器
 */
class ViewSizeResolverImpl<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : view.size.ViewSizeResolver<T> {

    override fun equals(other: Any?): Boolean {
        return this === other || (
                other is ViewSizeResolverImpl<*>
                        && view == other.view
                        && subtractPadding == other.subtractPadding
                )
    }

    override fun hashCode(): Int {
        // Mixes both fields with the factor 31, so resolvers that are equal under equals share a
        // hash, and the same view with the flag flipped hashes differently.
        return 31 * view.hashCode() + subtractPadding.hashCode()
    }
}
