/*
 * Holds one fixed composable slot for the chat photo transition, and that slot draws nothing.
 */
package app.page.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object ChatMessagePhotoTransitionSingletons {
    val photoTransitionContent: @Composable BoxScope.() -> Unit = {
        // 无内容
    }
}
