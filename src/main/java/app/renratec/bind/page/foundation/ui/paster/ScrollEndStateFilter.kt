/*
 * Passes when the end is visible or the last index isn't the target: 5 items, target 4, end
 * hidden, fails.
 */
package app.renratec.bind.page.foundation.ui.paster

import kotlin.jvm.internal.Ref

internal class ScrollEndStateFilter(
    private val targetIndex: Ref.IntRef,
) {
    suspend operator fun invoke(state: Pair<Int, Boolean>): Boolean =
        state.second || state.first - 1 != targetIndex.element
}
